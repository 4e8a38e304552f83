/*
 * Shows the user's most recent play record and up to eight collected live stations, with links to
 * the full lists and confirm dialogs that clear either one. onActivityCreated sets up the DAO,
 * launcher and database manager, binds the clicks, and loads the latest record. It then builds the
 * four-column grid adapter over the shared collections list before loadCollections fills that list
 * and notifies the adapter. Last, it creates the two dialogs that onClick shows. Clearing records
 * goes through PlayVideoDao; clearing collections drops the TvStationCollection table through the
 * xUtils DbManager.
 */
package com.unicom.wotv.controller.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.unicom.wotv.R;
import com.unicom.wotv.cache.DatabaseManager;
import com.unicom.wotv.cache.PlayVideoDao;
import com.unicom.wotv.adapter.TvStationAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.bean.network.TvStationCollection;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_love)
public class FragmentMyLove extends WOTVBaseFragment implements View.OnClickListener {
    
    @ViewInject(R.id.more_play_record)
    private TextView moreRecordText;
    
    @ViewInject(R.id.more_alive_collection)
    private TextView moreCollectionText;
    
    @ViewInject(R.id.video_poster)
    private ImageView videoPoster;
    
    @ViewInject(R.id.video_title)
    private TextView videoTitle;
    
    @ViewInject(R.id.video_des)
    private TextView videoDes;
    
    @ViewInject(R.id.alive_collections_list)
    private RecyclerView collectionsList;
    
    /**
     * Wraps the same collections list object that loadCollections and the clear dialog change in
     * place, so notifyDataSetChanged is enough to refresh the grid.
     */
    private TvStationAdapter collectionAdapter;
    
    @ViewInject(R.id.clear_play_record)
    private TextView clearRecordText;
    
    @ViewInject(R.id.clear_collections)
    private TextView clearCollectionsText;
    
    /**
     * Set only by loadLatestRecord, and only when at least one record exists; otherwise it stays
     * null and is still handed to resumePlayRecord on a poster tap.
     */
    private PlayVideoRecord currentRecord;
    
    private PlayVideoDao playVideoDao;
    
    private VideoDetailLauncher videoDetailLauncher;
    
    private DatabaseManager databaseManager;
    
    private AlertView collectionDialog;
    
    private AlertView recordDialog;
    
    private String tag = FragmentMyLove.class.getSimpleName();
    
    /**
     * Backing list shared with collectionAdapter; after loadCollections it holds at most eight
     * entries.
     */
    private ArrayList<TvStationCollection> collections = new ArrayList<>();
    
    /**
     * 绑定响应事件
     */
    private void bindClicks() {
        // All five views dispatch to this fragment's onClick, which tells them apart by view id.
        moreRecordText.setOnClickListener(this);
        moreCollectionText.setOnClickListener(this);
        clearCollectionsText.setOnClickListener(this);
        clearRecordText.setOnClickListener(this);
        videoPoster.setOnClickListener(this);
    }
    
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The intent is built on every click but started only for the two "more" entries, with a
        // title extra and type code 7 for play records or 6 for live collections.
        Intent intent = new Intent(getActivity(), PersonalCenterDetailActivity.class);
        switch (v.getId()) {
            case R.id.more_play_record:
                intent.putExtra("title", "播放记录");
                intent.putExtra("type", 7);
                startActivity(intent);
                break;
            case R.id.more_alive_collection:
                intent.putExtra("title", "直播收藏");
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.video_poster:
                //继续播放
                videoDetailLauncher.resumePlayRecord(currentRecord);
                break;
            case R.id.clear_play_record:
                //弹出确认对话框
                recordDialog.show();
                break;
            case R.id.clear_collections:
                collectionDialog.show();
                break;
            default:
                break;
        }
    }
    
    /**
     * 初始化相关事物
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These objects must exist before bindClicks and the loaders run, since loadLatestRecord
        // uses playVideoDao and loadCollections uses databaseManager.
        playVideoDao = new PlayVideoDao();
        videoDetailLauncher = new VideoDetailLauncher(getActivity());
        databaseManager = new DatabaseManager();
        bindClicks();
        //加载记录
        loadLatestRecord();
        //加载收藏列表
        initCollectionList();
        //加载收藏
        loadCollections();
        //删除播放记录
        recordDialog = new AlertView("温馨提示", "确定要删除播放记录吗？", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
            // Index -1 is the cancel or close path and only dismisses the dialog; any other index
            // is the single confirm button.
            @Override
            public void onItemClick(Object sender, int index) {
                //取消或关闭
                if (index == -1) {
                    if (recordDialog.isShowing()) {
                        recordDialog.dismiss();
                    }
                } else {
                    // The record store is cleared first, then the title, description and poster
                    // are reset to blanks and the default drawable. If clear throws, the views are
                    // left as they were and the error is only logged.
                    try {
                        //清空播放记录
                        playVideoDao.clear();
                        //更新UI
                        videoTitle.setText("");
                        videoDes.setText("");
                        videoPoster.setImageResource(R.drawable.alive_collection_bg);
                        
                    } catch (Exception e) {
                        LogUtils.log(tag, e.toString());
                    }
                }
            }
        });
        collectionDialog = new AlertView("温馨提示", "确定要删除直播收藏记录吗？", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object sender, int index) {
                //取消或关闭
                if (index == -1) {
                    if (collectionDialog.isShowing()) {
                        collectionDialog.dismiss();
                    }
                } else {
                    // The in-memory list and grid are emptied before the table is dropped, so the
                    // grid shows nothing even when dropTable throws and the error is only logged.
                    try {
                        //清空收藏
                        collections.clear();
                        collectionAdapter.notifyDataSetChanged();
                        databaseManager.getDbManager().dropTable(TvStationCollection.class);
                    } catch (Exception e) {
                        LogUtils.log(tag, e.toString());
                    }
                }
            }
        });
    }
    
    /**
     * 加载最近观看的视频
     */
    private void loadLatestRecord() {
        //取得所有的记录
        List<PlayVideoRecord> all = playVideoDao.getAllByActionTime();
        // With a null or empty result the layout's own title, description and poster stay, and
        // currentRecord keeps its previous value.
        if (null != all && all.size() > 0) {
            // Element 0 of the list from getAllByActionTime is taken as the latest record.
            currentRecord = all.get(0);
            //更新View
            videoTitle.setText(currentRecord.getVideoName());
            videoDes.setText(currentRecord.getVideoDes());
            ImageLoader.load(currentRecord.getVideoPoster(), videoPoster);
        }
    }
    
    /**
     * 初始化收藏列表
     */
    private void initCollectionList() {
        collectionAdapter = new TvStationAdapter(getActivity(), R.layout.alive_collection_item, collections);
        // Four columns combined with the eight-item cap from loadCollections give at most two
        // rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        collectionsList.setLayoutManager(gridLayoutManager);
        //点击监听
        collectionAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            // The position indexes the collections list directly. typeId is stored as a string and
            // parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException
            // here.
            @Override
            public void onItemClick(View view, int position) {
                //播放
                videoDetailLauncher.launchChannelRecord(Integer.valueOf(collections.get(position).getTypeId()),
                        collections.get(position).getChannelId());
            }
        });
        collectionsList.setAdapter(collectionAdapter);
    }
    
    /**
     * 加载收藏列表，最多显示8条
     */
    private void loadCollections() {
        // Any database error is logged and the list is left unchanged.
        try {
            List<TvStationCollection> storeds = databaseManager.getDbManager().selector(TvStationCollection.class).findAll();
            // A null result skips both the add and the notify.
            if (null != storeds) {
                // The list is appended to without clearing. For example, 11 stored rows add the
                // first 8 via subList(0, 8), while 5 stored rows add all 5.
                if (storeds.size() > 8) {
                    collections.addAll(storeds.subList(0, 8));
                } else {
                    collections.addAll(storeds);
                }
                collectionAdapter.notifyDataSetChanged();
            }
            
        } catch (Exception e) {
            LogUtils.log(tag, e.toString());
        }
    }
}
