/*
 * Shows the stored playback history as a three-column grid, revealed six records at a time.
 * loadRecords copies every stored record into allRecords and the first six into records, which is
 * the list the adapter draws. Each load-more appends the next slice of allRecords to records. A
 * long press turns on edit mode and slides in the button bar. In edit mode a tap picks a record
 * for the delete dialog; otherwise a tap resumes playback. Deletions change records, allRecords
 * and the store together, so the slice offsets used for paging stay in step.
 */
package com.unicom.wotv.controller.main.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.PlayVideoRecordAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.cache.PlayVideoDao;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_play_video_record_fragment_v2)
public class FragmentCenterPlayRecordV2 extends WOTVBaseFragment implements View.OnClickListener {

    @ViewInject(R.id.delete_btn)
    private TextView deleteBtn;
    @ViewInject(R.id.choose_all_btn)
    private TextView chooseAllBtn;
    @ViewInject(R.id.cancel_btn)
    private TextView cancelBtn;
    @ViewInject(R.id.video_data_errer_default_layout)
    private LinearLayout errorDefaultLayout;
    @ViewInject(R.id.op_btn_layout)
    private LinearLayout opBtnLayout;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.play_record_list)
    private RecyclerView playRecordList;
    private PlayVideoRecordAdapter recordAdapter;
    /**
     * Visible prefix of allRecords, handed to the adapter by reference, so it is changed in place
     * and each change is followed by a notify call.
     */
    private ArrayList<PlayVideoRecord> records = new ArrayList<>();
    /**
     * Every record returned by the store, in the order getAllByActionTime gives; paging copies
     * slices from here into records.
     */
    private ArrayList<PlayVideoRecord> allRecords = new ArrayList<>();
    private VideoDetailLauncher playHelper;
    private PlayVideoDao recordStore;
    /**
     * Chooses what a tap does: resume playback when false, select for deletion when true. A long
     * press sets it and exitEditMode clears it.
     */
    private boolean editMode = false;
    /**
     * Written by a tap in edit mode and read when the delete dialog is confirmed.
     */
    private PlayVideoRecord selectedRecord;
    private Animation showAnimation;
    private Animation hideAnimation;
    private AlertView deleteRecordDialog;
    private AlertView clearAllDialog;
    private String tag = "PlayVideoRecordFragmentV2";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The launcher and store are built first because the adapter listeners and loadRecords use
        // them, and the adapter must exist before loadRecords notifies it.
        this.playHelper = new VideoDetailLauncher(getActivity());
        this.recordStore = new PlayVideoDao();
        this.initRecyclerView();
        this.initListeners();
        this.loadRecords();
        this.showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
        this.hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
        // A position of -1 is handled as cancel and only dismisses the dialog; any other position
        // runs the removal of selectedRecord.
        this.deleteRecordDialog = new AlertView("温馨提示", "确定要删除所有播放记录吗？", "取消", new String[]{"确定" }, null, this.getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object item, int position) {
                if(position == -1) {
                    if(FragmentCenterPlayRecordV2.this.deleteRecordDialog.isShowing()) {
                        FragmentCenterPlayRecordV2.this.deleteRecordDialog.dismiss();
                    }
                } else {
                    try {
                        // ArrayList.remove(Object) drops the first equal element. Removing from
                        // both lists keeps allRecords.size() - records.size() equal to the count
                        // not yet shown, which load-more relies on.
                        FragmentCenterPlayRecordV2.this.records.remove(FragmentCenterPlayRecordV2.this.selectedRecord);
                        FragmentCenterPlayRecordV2.this.allRecords.remove(FragmentCenterPlayRecordV2.this.selectedRecord);
                        FragmentCenterPlayRecordV2.this.recordStore.delete(FragmentCenterPlayRecordV2.this.selectedRecord);
                        FragmentCenterPlayRecordV2.this.recordAdapter.notifyDataSetChanged();
                        if(FragmentCenterPlayRecordV2.this.records.size() == 0) {
                            FragmentCenterPlayRecordV2.this.errorDefaultLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // On failure only a log line is written, so the lists and the store may be
                        // left partly updated.
                        LogUtils.e(FragmentCenterPlayRecordV2.this.tag, e.toString());
                    }
                }

            }
        });
        // On confirm, both lists and the store are emptied and the placeholder is always shown.
        this.clearAllDialog = new AlertView("温馨提示", "确定要删除所有直播记录吗？", "取消", new String[]{"确定" }, null, this.getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object item, int position) {
                if(position == -1) {
                    if(FragmentCenterPlayRecordV2.this.clearAllDialog.isShowing()) {
                        FragmentCenterPlayRecordV2.this.clearAllDialog.dismiss();
                    }
                } else {
                    try {
                        FragmentCenterPlayRecordV2.this.records.clear();
                        FragmentCenterPlayRecordV2.this.allRecords.clear();
                        FragmentCenterPlayRecordV2.this.recordStore.clear();
                        FragmentCenterPlayRecordV2.this.recordAdapter.notifyDataSetChanged();
                        FragmentCenterPlayRecordV2.this.errorDefaultLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        LogUtils.e(FragmentCenterPlayRecordV2.this.tag, e.toString());
                    }
                }

            }
        });
    }

    private void initRecyclerView() {
        this.recordAdapter = new PlayVideoRecordAdapter(getActivity(), R.layout.video_record_item_layout, records);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        playRecordList.setLayoutManager(gridLayoutManager);
        // Position-based taps index into records, the displayed list, not allRecords.
        recordAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!editMode) {
                    playHelper.resumePlayRecord(records.get(position));
                } else {
                    selectedRecord = records.get(position);
                    deleteRecordDialog.show();
                }
            }
        });
        // Second tap path that receives the record itself; it branches on editMode the same way as
        // the position-based listener.
        recordAdapter.setClickListener(new PlayVideoRecordAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(PlayVideoRecord record) {
                if(!editMode) {
                    playHelper.resumePlayRecord(record);
                } else {
                    selectedRecord = record;
                    deleteRecordDialog.show();
                }
            }
        });

        recordAdapter.setLongClickListener(new PlayVideoRecordAdapter.OnRecordLongClickListener() {
            @Override
            public void onRecordLongClick(PlayVideoRecord record) {
                // Any record's long press enters edit mode. The bar animates in only while it is
                // GONE, so repeated long presses do not replay the animation.
                editMode = true;
                recordAdapter.setEditMode(editMode);
                if(opBtnLayout.getVisibility() == View.GONE) {
                    opBtnLayout.startAnimation(showAnimation);
                    opBtnLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        playRecordList.setAdapter(recordAdapter);
    }

    private void initListeners() {
        this.deleteBtn.setOnClickListener(this);
        this.chooseAllBtn.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);
        // Pull-to-refresh just ends at once because data is read only in loadRecords; load-more
        // does the paging.
        this.refreshLayout.setLoadMore(true);
        this.refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            public void onRefresh(MaterialRefreshLayout layout) {
                FragmentCenterPlayRecordV2.this.refreshLayout.finishRefresh();
            }

            // Shows the next page of at most 6 records
            public void onRefreshLoadMore(MaterialRefreshLayout layout) {
                super.onRefreshLoadMore(layout);
                // Example: 14 stored and 6 shown gives remaining 8 and count 6, adding subList(6,
                // 12) and inserting 6 items at 6. The next call gives remaining 2, adding
                // subList(12, 14) at 12. After that, count is 0 and nothing is added.
                int remaining = FragmentCenterPlayRecordV2.this.allRecords.size() - FragmentCenterPlayRecordV2.this.records.size();
                int count = remaining >= 6?6:remaining;
                if(count > 0) {
                    FragmentCenterPlayRecordV2.this.records.addAll(FragmentCenterPlayRecordV2.this.allRecords.subList(FragmentCenterPlayRecordV2.this.records.size(), FragmentCenterPlayRecordV2.this.records.size() + count));
                    FragmentCenterPlayRecordV2.this.recordAdapter.notifyItemRangeInserted(FragmentCenterPlayRecordV2.this.records.size() - count, count);
                }

                // Called on every path, so the indicator stops even when nothing is left.
                FragmentCenterPlayRecordV2.this.refreshLayout.finishRefreshLoadMore();
            }
        });
    }

    private void loadRecords() {
        List<PlayVideoRecord> storedRecords = this.recordStore.getAllByActionTime();
        // A null or empty result shows the placeholder and leaves both lists empty.
        if(storedRecords != null && storedRecords.size() > 0) {
            this.allRecords.addAll(storedRecords);
            // With 8 stored, the first page takes subList(0, 6); with 6 or fewer, all are shown at
            // once.
            if(this.allRecords.size() > 6) {
                this.records.addAll(FragmentCenterPlayRecordV2.this.allRecords.subList(0, 6));
            } else {
                this.records.addAll(this.allRecords);
            }

            this.recordAdapter.notifyDataSetChanged();
        } else {
            this.errorDefaultLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the bar with the exit animation and returns the adapter to normal taps.
     */
    public void exitEditMode() {
        this.opBtnLayout.startAnimation(this.hideAnimation);
        this.opBtnLayout.setVisibility(View.GONE);
        this.editMode = false;
        this.recordAdapter.setEditMode(false);
    }

    @Override
    public void onClick(View v) {
        // The delete button hides the bar without animation and opens the clear-all dialog unless
        // it is already showing; the choose-all button opens the same dialog without that check;
        // cancel leaves edit mode.
        switch(v.getId()) {
            case R.id.delete_btn:
                this.opBtnLayout.setVisibility(View.GONE);
                if(!this.clearAllDialog.isShowing()) {
                    this.clearAllDialog.show();
                }
                break;
            case R.id.choose_all_btn:
                this.clearAllDialog.show();
                break;
            case R.id.cancel_btn:
                this.exitEditMode();
        }

    }
}
