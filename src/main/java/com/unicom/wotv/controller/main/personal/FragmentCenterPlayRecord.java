/*
 * Shows the signed-in user's play history in three grids (today, yesterday, earlier) and lets the
 * user play or delete entries. Pull-to-refresh fetches the "recent" batch into the today and
 * yesterday lists. One load-more fetches the "earlier" batch, and load-more is then switched off.
 * Long-pressing an item enters edit mode: taps toggle an item's chosen flag, and a bottom bar
 * offers select-all, cancel and delete, where delete asks for confirmation, posts the chosen
 * record keys, leaves edit mode and reloads. The lists, adapters and edit flag are shared by the
 * grid listeners, network callbacks and bar handlers.
 */
package com.unicom.wotv.controller.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.PlayRecordAdapter;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.PlayRecordCallback;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.PlayRecordDatas;
import com.unicom.wotv.bean.network.PlayRecordItem;
import com.unicom.wotv.controller.main.VideoDetailsHotPartActivity;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的-播放记录
 */
@ContentView(R.layout.person_info_item_play_record)
public class FragmentCenterPlayRecord extends WOTVBaseFragment implements View.OnClickListener{

    @ViewInject(R.id.play_record_scrollview)
    private ScrollView playRecordScrollView;

    @ViewInject(R.id.play_record_refresh_view)
    private MaterialRefreshLayout playRecordRefreshView;

    @ViewInject(R.id.play_record_delete_gesture)
    private LinearLayout playRecordDeleteGesture;

    @ViewInject(R.id.person_info_play_record_tips_tv)
    private TextView playRecordTipsTv;

    @ViewInject(R.id.btn_know)
    private ImageView knowBtn;

    @ViewInject(R.id.today_play_record)
    private GridView todayGrid;

    @ViewInject(R.id.yesterday_play_record)
    private GridView yesterdayGrid;

    @ViewInject(R.id.earlier_play_record)
    private GridView earlierGrid;

    @ViewInject(R.id.op_btn_layout)
    private LinearLayout opBtnLayout;

    @ViewInject(R.id.delete_btn)
    private TextView deleteBtn;

    @ViewInject(R.id.choose_all_btn)
    private TextView chooseAllBtn;

    @ViewInject(R.id.cancel_btn)
    private TextView cancelBtn;

    @ViewInject(R.id.today_tips)
    private LinearLayout todayTips;

    @ViewInject(R.id.yesterday_tips)
    private LinearLayout yesterdayTips;

    @ViewInject(R.id.earlier_tips)
    private LinearLayout earlierTips;
    private String logTag = FragmentCenterPlayRecord.class.getSimpleName();
    /**
     * Slide animations for the bottom operation bar, loaded once in initAdapters and reused each
     * time the bar is shown or hidden.
     */
    private Animation pushUpInAnim;
    private Animation pushUpOutAnim;

    /**
     * Built lazily on the first delete tap and reused afterwards, so its listener is created only
     * once.
     */
    private AlertView deleteDialog;

    private PlayRecordAdapter todayAdapter;
    private PlayRecordAdapter yesterdayAdapter;
    private PlayRecordAdapter earlierAdapter;

    /**
     * The three lists are cleared and refilled in place, never replaced, because the click
     * listeners were given these same instances and index into them by grid position.
     */
    private ArrayList<PlayRecordItem> todayList = new ArrayList<>();

    private ArrayList<PlayRecordItem> yesterdayList = new ArrayList<>();
    private ArrayList<PlayRecordItem> earlierList = new ArrayList<>();

    /**
     * Sent to the server as the dateType parameter, and also compared in showRecords to pick which
     * lists a response fills.
     */
    private String recentType = "recent";
    private String earlierType = "earlier";

    /**
     * True between a long-press and exitEditMode; it decides whether a tap toggles selection or
     * opens the video.
     */
    private boolean isEditMode = false;
    /**
     * Starts true and becomes false after the first earlier batch is shown, so load-more fetches
     * that batch at most once per fragment.
     */
    private boolean hasMore = true;

    private VideoDetailLauncher videoJumpHelper;

    /**
     * initAdapters must run before initListeners, because the listeners are built around the
     * adapters and lists, and initListeners also starts the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        videoJumpHelper = new VideoDetailLauncher(getActivity());
        initAdapters();
        initListeners();
    }

    /**
     * All three adapters start with the edit flag as false; later changes go through
     * setAdaptersEditMode.
     */
    private void initAdapters() {
        todayAdapter = new PlayRecordAdapter(getActivity(),todayList,isEditMode);
        yesterdayAdapter = new PlayRecordAdapter(getActivity(),yesterdayList,isEditMode);
        earlierAdapter = new PlayRecordAdapter(getActivity(),earlierList,isEditMode);
        todayGrid.setAdapter(todayAdapter);
        yesterdayGrid.setAdapter(yesterdayAdapter);
        earlierGrid.setAdapter(earlierAdapter);
        pushUpInAnim = AnimationUtils
                .loadAnimation(getActivity(), R.anim.push_up_in);
        pushUpOutAnim = AnimationUtils
                .loadAnimation(getActivity(), R.anim.push_up_out);
    }

    private void initListeners() {
        deleteBtn.setOnClickListener(this);
        chooseAllBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Each grid gets its own listener pair bound to its own list, so a grid position always
        // indexes the list behind that grid.
        todayGrid.setOnItemClickListener(new PlayRecordItemClickListener(todayAdapter,todayList));
        todayGrid.setOnItemLongClickListener(new PlayRecordLongClickListener(todayAdapter,todayList));
        yesterdayGrid.setOnItemClickListener(new PlayRecordItemClickListener(yesterdayAdapter,yesterdayList));
        yesterdayGrid.setOnItemLongClickListener(new PlayRecordLongClickListener(yesterdayAdapter,yesterdayList));
        earlierGrid.setOnItemClickListener(new PlayRecordItemClickListener(earlierAdapter,earlierList));
        earlierGrid.setOnItemLongClickListener(new PlayRecordLongClickListener(earlierAdapter,earlierList));

        playRecordRefreshView.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadRecords(recentType);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Once the earlier batch is in, there is nothing more to fetch, so the load-more
                // spinner is just stopped.
                if(hasMore){
                    loadRecords(earlierType);
                }else{
                    materialRefreshLayout.finishRefreshLoadMore();
                }
                super.onRefreshLoadMore(materialRefreshLayout);
            }
        });
        // Load-more is on at first; showRecords turns it off after the earlier batch arrives.
        playRecordRefreshView.setLoadMore(true);
        // The initial load fetches only the recent batch; the earlier batch waits for the first
        // load-more.
        loadRecords(recentType);
        knowBtn.setOnClickListener(this);
    }

    /**
     * Handles a tap on a grid item: in edit mode it toggles selection, otherwise it opens the
     * video if it is still online.
     */
    private class PlayRecordItemClickListener implements AdapterView.OnItemClickListener{

        private ArrayList<PlayRecordItem> records;
        private CommonAdapter<PlayRecordItem> adapter;

        public PlayRecordItemClickListener(CommonAdapter<PlayRecordItem> adapter,ArrayList<PlayRecordItem> records) {
            this.records = records;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(isEditMode){
                records.get(position).setChoosed(!records.get(position).isChoosed());

                // The label switches to the cancel-all text only when this tap selected an item
                // and every item in all three lists is now chosen; any other tap resets it to
                // choose-all. The adapters are not notified here.
                if(records.get(position).isChoosed() && isAllChoosed()){
                    chooseAllBtn.setText(getResources().getString(R.string.cancel_choose_all));
                }else{
                    chooseAllBtn.setText(getResources().getString(R.string.choose_all));
                }
            }else{
                // A video status of "1" is treated as playable; any other status only shows the
                // offline toast.
                if(records.get(position).getVideoStatus().equals("1")) {

                    // The video type code picks the launch path: "5" and "6" go through two
                    // different launcher methods with the same arguments, "8" opens the detail
                    // activity directly, and any other code does nothing.
                    if ("5".equals(records.get(position).getVideoType())) {
                        videoJumpHelper.setTeleplayInfoAndPlay(records.get(position).getCid(),
                                records.get(position).getColumnid(),

                                records.get(position).getNeedStatus(),

                                records.get(position).getPayStatus(),

                                records.get(position).getServiceType(),
                                records.get(position).getColumnServiceId(),
                                records.get(position).getColumnServiceType());
                    } else if ("6".equals(records.get(position).getVideoType())) {
                        videoJumpHelper.setMovieInfoAndPlay(records.get(position).getCid(),
                                records.get(position).getColumnid(),

                                records.get(position).getNeedStatus(),

                                records.get(position).getPayStatus(),
                                records.get(position).getServiceType(),
                                records.get(position).getColumnServiceId(),
                                records.get(position).getColumnServiceType());
                    } else if ("8".equals(records.get(position).getVideoType())) {
                        // The detail activity gets the content id, column id and need and pay
                        // status as extras, with a fixed title string.
                        Intent newIntent = new Intent(getActivity(), VideoDetailsHotPartActivity.class);
                        newIntent.putExtra("title", "热映");
                        newIntent.putExtra("contentId", records.get(position).getCid());
                        newIntent.putExtra("columnid", records.get(position).getColumnid());
                        newIntent.putExtra("needStatus", records.get(position).getNeedStatus());
                        newIntent.putExtra("payStatus", records.get(position).getPayStatus());
                        getActivity().startActivity(newIntent);
                    }
                }else{
                    Toast.makeText(getActivity(), "亲，影片已经下线啦！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles a long-press on a grid item: enters edit mode for all grids and pre-selects the
     * pressed item.
     */
    private class PlayRecordLongClickListener implements AdapterView.OnItemLongClickListener{
        private ArrayList<PlayRecordItem> records;
        private CommonAdapter<PlayRecordItem> adapter;

        public PlayRecordLongClickListener(CommonAdapter<PlayRecordItem> adapter,ArrayList<PlayRecordItem> records) {
            this.adapter = adapter;
            this.records = records;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            isEditMode = true;
            setAdaptersEditMode(isEditMode);
            // The bar is animated in only when it is hidden, so repeated long-presses do not
            // replay the slide.
            if(opBtnLayout.getVisibility()==View.GONE){
                opBtnLayout.startAnimation(pushUpInAnim);
                opBtnLayout.setVisibility(View.VISIBLE);
            }
            records.get(position).setChoosed(true);
            notifyAllAdapters();
            // Returning true consumes the long-press, so the grid does not also deliver a normal
            // click for it.
            return true;
        }
    }

    /**
     * 判断当前编辑状态
     */
    public boolean isEditMode(){
        return isEditMode;
    }

    /**
     * Fetches one batch of play records, "recent" or "earlier", and hands the response to
     * showRecords together with the same dateType.
     */
    private void loadRecords(final String dateType){
        // Without a user id or a login, the empty-history tip is shown and both refresh spinners
        // are stopped, because no callback will run to stop them.
        if(TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserId())||!WOTVApplication.getInstance().getUserInfo().isLogin()){
            playRecordTipsTv.setVisibility(View.VISIBLE);
            playRecordRefreshView.finishRefresh();
            playRecordRefreshView.finishRefreshLoadMore();
            return;
        }
        String url = "http://tv.videoservice.example:8090/wovideo/1.1.4/gainUserPlayRecords";

        // Names and values are matched by index: userId, dateType and mobile.
        String[] paramNames = new String[]{"userId", "dateType", "mobile"};
        String[] paramValues = new String[]{WOTVApplication.getInstance().getUserInfo().getUserId(),
                dateType, WOTVApplication.getInstance().getUserInfo().getMobile()};
        try {
            new HttpRequester<PlayRecordDatas>(getActivity()).postSignedParams(url,paramNames,paramValues,true,new PlayRecordCallback() {
                @Override
                public void onResponse(PlayRecordDatas response) {
                    parseRecords(response);
                }

                // Any exception while filling the lists is passed to the crash handler instead of
                // reaching the network callback.
                public void parseRecords(PlayRecordDatas response) {
                    try {
                        showRecords(response, dateType);
                    }catch (Exception e){
                        CrashHandler.getInstance().recordException(logTag,e);
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    playRecordRefreshView.finishRefresh();
                    playRecordRefreshView.finishRefreshLoadMore();
                }

                @Override
                public void onError(Call call, Exception e) {
                    playRecordTipsTv.setVisibility(View.VISIBLE);
                    LogUtils.error(logTag, e.toString());
                }
            });
        } catch (Exception e) {
            playRecordTipsTv.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Fills the lists for the given batch and sets the section headers and tips. A non-null
     * response is assumed to contain the needed lists, and a null one just empties the batch.
     */
    private void showRecords(PlayRecordDatas response,String dateType)throws Exception {
        // The recent batch replaces today and yesterday but leaves the earlier list untouched.
        if(dateType.equals(recentType)){
            todayList.clear();
            yesterdayList.clear();
            // For example, today empty and yesterday with 3 items: the tip is hidden, the today
            // header is hidden, and the yesterday header is shown over 3 items.
            if(response!=null&&(response.getData().getToday().size()>0||response.getData().getYestoday().size()>0)) {
                playRecordTipsTv.setVisibility(View.GONE);
                if(response.getData().getToday().size()>0){
                    todayList.addAll(response.getData().getToday());
                    todayTips.setVisibility(View.VISIBLE);
                }else{
                    todayTips.setVisibility(View.GONE);
                }
                if(response.getData().getYestoday().size()>0){
                    yesterdayList.addAll(response.getData().getYestoday());
                    yesterdayTips.setVisibility(View.VISIBLE);
                }else{
                    yesterdayTips.setVisibility(View.GONE);
                }
                playRecordTipsTv.setVisibility(View.GONE);
            }else{
                todayTips.setVisibility(View.GONE);
                yesterdayTips.setVisibility(View.GONE);
            }
            todayAdapter.notifyDataSetChanged();
            yesterdayAdapter.notifyDataSetChanged();
            playRecordRefreshView.finishRefresh();
        }else {
            // The earlier batch replaces only the earlier list, so a recent refresh and this batch
            // can arrive in either order.
            earlierList.clear();
            if(response!=null&&response.getData().getEarlier().size()>0){
                earlierList.addAll(response.getData().getEarlier());
                earlierTips.setVisibility(View.VISIBLE);
                playRecordTipsTv.setVisibility(View.GONE);
            }else{
                earlierTips.setVisibility(View.GONE);
            }
            // Even an empty earlier batch ends paging, because no more batches are requested.
            hasMore = false;
            earlierAdapter.notifyDataSetChanged();
            playRecordRefreshView.finishRefreshLoadMore();
            playRecordRefreshView.setLoadMore(false);
        }
        // The tip is shown only when all three lists are empty, whichever batch just arrived.
        if(todayList.size()==0&&yesterdayList.size()==0&&earlierList.size()==0){
            playRecordTipsTv.setVisibility(View.VISIBLE);
        }
        updateDeleteButtonVisibility();
    }

    /**
     * Shows the delete-gesture guide only while the app's guide flag is "1" and at least one
     * record is listed; the know button sets the flag to "0".
     */
    private void updateDeleteButtonVisibility() {
        WOTVApplication.getInstance().getAppInfo().getDeleteGuideFlag();
        if(WOTVApplication.getInstance().getAppInfo().getDeleteGuideFlag().equals("1")
                &&(todayList.size()>0||yesterdayList.size()>0||earlierList.size()>0)){
            playRecordDeleteGesture.setVisibility(View.VISIBLE);
        }else{
            playRecordDeleteGesture.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the chosen keys and, whatever the result, leaves edit mode; a success reloads what was
     * on screen.
     */
    private void deleteRecords(String keysJson){
        String url = "http://tv.videoservice.example:8090/wovideo/1.1.3/deletePlayRecord";
        String[] paramNames = new String[]{"data"};
        String[] paramValues = new String[]{keysJson};
        try {
            new HttpRequester<BaseBean>(getActivity()).postSignedParams(url, paramNames, paramValues, true, new BaseBeanCallback() {
                @Override
                public void onResponse(BaseBean response) {
                    try {
                        exitEditMode();
                        // A status of "0" counts as success; any other status shows the server's
                        // message, or a fixed failure text if the response is null.
                        if (response != null && response.getStatus().equals("0")) {
                            Toast.makeText(getActivity(), "删除记录成功！", Toast.LENGTH_SHORT).show();
                            loadRecords(recentType);
                            // If the earlier batch was already loaded, it is fetched again so
                            // deleted entries also vanish from that grid; otherwise it stays for
                            // load-more.
                            if(!hasMore){
                                loadRecords(earlierType);
                            }
                        } else {
                            Toast.makeText(getActivity(), response != null ? response.getMessage() : "删除记录失败！", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.error(logTag, e.toString());
                    exitEditMode();
                }
            });
        }catch (Exception e){
            LogUtils.error(logTag, e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                exitEditMode();
                break;
            case R.id.choose_all_btn:
                // Acts as a toggle: when every item is already chosen it clears all, otherwise it
                // chooses all. With all lists empty, isAllChoosed is true, so it clears.
                if(isAllChoosed()){
                    selectAll(false);
                }else {
                    selectAll(true);
                }
                break;
            case R.id.delete_btn:
                // The bar is hidden before the dialog opens; edit mode and selections stay until
                // the dialog result.
                opBtnLayout.setVisibility(View.GONE);
                if(deleteDialog == null){
                    deleteDialog = new AlertView("温馨提示", "确定要删除播放记录吗？", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int index) {
                            switch (index){
                                // Index -1 is handled as the cancel button: the dialog is closed
                                // and edit mode ends with selections cleared.
                                case -1:
                                    if(deleteDialog.isShowing()){
                                        deleteDialog.dismiss();
                                    }
                                    exitEditMode();
                                    break;
                                // Any other index is the single confirm button; keys are collected
                                // before deleteRecords, whose callbacks later call exitEditMode.
                                default:
                                    String keysJson = buildDeleteKeysJson();
                                    LogUtils.error(logTag,keysJson);
                                    deleteRecords(keysJson);
                                    break;
                            }
                        }
                    });
                }
                // Showing is guarded so repeated taps do not stack the same dialog.
                if(!deleteDialog.isShowing()){
                    deleteDialog.show();
                }
                break;
            case R.id.btn_know:
                playRecordDeleteGesture.setVisibility(View.GONE);
                WOTVApplication.getInstance().getAppInfo().setDeleteGuideFlag("0");
                break;
            default:
                break;
        }
    }
    /**
     * Slides the bar out, clears every selection and resets the select-all label, then turns edit
     * mode off in all three adapters.
     */
    public void exitEditMode(){
        opBtnLayout.startAnimation(pushUpOutAnim);
        opBtnLayout.setVisibility(View.GONE);
        selectAll(false);
        isEditMode = false;
        setAdaptersEditMode(isEditMode);
    }

    /**
     * Sets every item in all three lists to the same chosen flag, updates the select-all label to
     * match, and redraws all grids.
     */
    private void selectAll(boolean select){
        for(int i=0;i<todayList.size();i++){
            todayList.get(i).setChoosed(select);
        }
        for(int i=0;i<yesterdayList.size();i++){
            yesterdayList.get(i).setChoosed(select);
        }
        for(int i=0;i<earlierList.size();i++){
            earlierList.get(i).setChoosed(select);
        }
        if(select){
            chooseAllBtn.setText(getResources().getString(R.string.cancel_choose_all));
        }else {
            chooseAllBtn.setText(getResources().getString(R.string.choose_all));
        }
        notifyAllAdapters();
    }

    /**
     * Returns false at the first unchosen item in today, yesterday or earlier order. For example,
     * today has 2 chosen items and yesterday 1 unchosen: the check returns false on yesterday's
     * item. With no items at all it returns true.
     */
    private boolean isAllChoosed(){
        for(int i=0;i<todayList.size();i++){
            if(!todayList.get(i).isChoosed()){
                return false;
            }
        }
        for(int i=0;i<yesterdayList.size();i++){
            if(!yesterdayList.get(i).isChoosed()){
                return false;
            }
        }
        for(int i=0;i<earlierList.size();i++){
            if(!earlierList.get(i).isChoosed()){
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the record key of each chosen item across all three lists, in today, yesterday and
     * earlier order.
     */
    private String buildDeleteKeysJson(){
        String keysJson = null;
        ArrayList<JSONObject> keysArray = new ArrayList<>();
        try{

            for (int i=0; i<todayList.size(); i++){
                if(todayList.get(i).isChoosed()) {
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("key", todayList.get(i).getRecordKey());
                    keysArray.add(itemJson);
                }
            }
            for (int i=0; i<yesterdayList.size(); i++){
                if(yesterdayList.get(i).isChoosed()) {
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("key", yesterdayList.get(i).getRecordKey());
                    keysArray.add(itemJson);
                }
            }
            for (int i=0; i<earlierList.size(); i++){
                if(earlierList.get(i).isChoosed()) {
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("key", earlierList.get(i).getRecordKey());
                    keysArray.add(itemJson);
                }
            }
            // With chosen keys a and b this gives {"keys":[{"key":"a"}, {"key":"b"}]}, and with
            // nothing chosen it gives {"keys":[]}. The list's toString puts a comma and a space
            // between the entries.
            keysJson = "{\"keys\":"+keysArray.toString()+"}";
        }catch (Exception e){
            LogUtils.error(logTag, e.toString());
        }
        return keysJson;
    }

    /**
     * Redraws all three grids so selection and edit-mode changes show in every section at once.
     */
    private void notifyAllAdapters(){
        todayAdapter.notifyDataSetChanged();
        yesterdayAdapter.notifyDataSetChanged();
        earlierAdapter.notifyDataSetChanged();
    }

    /**
     * Edit mode always changes in all three adapters together, followed by a full redraw, so no
     * grid is left in the other mode.
     */
    private void setAdaptersEditMode(boolean isEditMode){
        todayAdapter.setEditMode(isEditMode);
        yesterdayAdapter.setEditMode(isEditMode);
        earlierAdapter.setEditMode(isEditMode);
        notifyAllAdapters();
    }
}
