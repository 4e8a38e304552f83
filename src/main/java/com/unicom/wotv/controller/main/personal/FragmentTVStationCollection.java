/*
 * Lists every collected live station stored in the local database, in a swipe-to-delete list with
 * a one-time gesture hint. A tap on a row opens SopcastTVListInfoActivityV2 for the station's
 * category, with the station preselected. A tap on a row's delete button stores the row position
 * in the shared position field, closes the slide and shows a confirm dialog. On confirm, the
 * dialog deletes that entity from the database and reloads the whole list. The collections list is
 * the adapter's backing data; it is cleared and refilled from the database on each load.
 */
package com.unicom.wotv.controller.main.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.TvStationCollection;
import com.unicom.wotv.cache.DatabaseManager;
import com.unicom.wotv.controller.main.sopcast.SopcastTVListInfoActivityV2;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.DelSlideListView.DelSlideListView;
import com.unicom.wotv.view.DelSlideListView.ScrollLinerLayout;
import com.unicom.wotv.view.DelSlideListView.SlideListAdapter;
import com.unicom.wotv.view.DelSlideListView.SlideTapListener;
import com.unicom.wotv.view.DelSlideListView.SlideDeleteCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tv_station_collection)
public class FragmentTVStationCollection extends WOTVBaseFragment implements
        DialogInterface.OnCancelListener, SlideDeleteCallback,
        SlideListAdapter.SlideDeleteListener, SlideTapListener {
    
    @ViewInject(R.id.collectionList)
    private DelSlideListView collectionList;
    
    @ViewInject(R.id.no_collection_layout)
    private RelativeLayout noCollectionLayout;
    
    /** 收藏列表Adapter */
    private CommonAdapter<TvStationCollection> adapter;
    
    /** 删除手势提示布局 */
    @ViewInject(R.id.collection_delete_gesture)
    private LinearLayout deleteGestureLayout;
    
    /** 知道了按钮 */
    @ViewInject(R.id.btn_know)
    private ImageView knowButton;
    
    /**
     * 当前待删除位置
     */
    private int position;

    /**
     * 删除提示
     */
    private AlertView deleteDialog;
    
    /** 本地数据库操作对象 */
    private DatabaseManager databaseManager;
    
    /** 收藏列表 */
    private ArrayList<TvStationCollection> collections = new ArrayList<>();
    
    /**
     * Log tag used for database and delete errors.
     */
    private String tag = "FragmentTvStationCollection";
    
    /**
     * 初始化数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化数据库操作对象
        databaseManager = new DatabaseManager();
        //初始化收藏列表
        initList();
    }
    
    /**
     * 初始化收藏列表
     */
    private void initList() {
        //初始化Adapter
        adapter = new CommonAdapter<TvStationCollection>(getActivity(), collections, R.layout.tv_station_collection_item_layout) {
            // Called for each row the adapter binds. The listeners are recreated on every bind, so
            // they carry the position the row is currently bound to.
            @Override
            public void convert(BaseListViewHolder holder, TvStationCollection item, int position) {
                bindItem(holder, item, position);
            }
            
            /**
             * 绑定事件
             */
            public void bindItem(BaseListViewHolder holder, TvStationCollection item, int position) {
                //绑定删除和点击事件
                holder.setOnClickListener(R.id.delete_collection_btn, new DeleteClickListener((ScrollLinerLayout) holder.getView(R.id.slideItemView), position));
                // The delete listener also receives this row's slide layout so it can close the
                // row before confirming. The station icon is loaded from the entity's logo URL.
                holder.setOnClickListener(R.id.alive_layout, new ChannelClickListener(position));
                holder.setText(R.id.tvStationName, item.getChannelName());
                ImageLoader.load(item.getLogoUrl(), (ImageView) holder.getView(R.id.tvStationIcon));
            }
        };
        // Whole-row clicks and clicks on alive_layout both lead to openChannelList, using the same
        // typeId parsing as ChannelClickListener.
        collectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //查看频道列表
                openChannelList(Integer.valueOf(collections.get(position).getTypeId()), collections.get(position).getChannelId());
            }
        });
        // The fragment itself receives the list's slide-delete and single-tap callbacks.
        collectionList.setAdapter(adapter);
        collectionList.setDeleteListioner(this);
        collectionList.setSingleTapUpListenner(this);
        //加载全部收藏
        loadCollections();
        //知道了按钮点击事件
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不再提示
                deleteGestureLayout.setVisibility(View.GONE);
                // Setting the flag to "0" stops updateGestureVisibility from showing the hint,
                // since it shows only for "1".
                WOTVApplication.getInstance().getAppInfo().setShowDeleteGesture("0");
            }
        });
    }
    
    /**
     * 加载收藏列表
     */
    private void loadCollections() {
        try {
            // The list is cleared first because this method also runs after each deletion, and
            // appending would duplicate rows.
            collections.clear();
            List<TvStationCollection> all = databaseManager.getDbManager().selector(TvStationCollection.class).findAll();
            // With no rows, the list is hidden and the placeholder layout is shown instead; the
            // adapter is not notified in that branch.
            if (null != all && all.size() > 0) {
                collections.addAll(all);
                //刷新
                adapter.notifyDataSetChanged();
            } else {
                //显示默认背景图
                collectionList.setVisibility(View.GONE);
                noCollectionLayout.setVisibility(View.VISIBLE);
            }
            //根据收藏数量和设置更新手势提示
            updateGestureVisibility();
        } catch (Exception e) {
            LogUtils.log(tag, e.toString());
        }
    }
    
    /**
     * 是否显示手势提示
     */
    private void updateGestureVisibility() {
        // The hint needs both the app flag set to "1" and at least one collection. An empty list
        // or any other flag value hides it.
        if (WOTVApplication.getInstance().getAppInfo().getShowDeleteGesture().equals("1") && collections.size() > 0) {
            deleteGestureLayout.setVisibility(View.VISIBLE);
        } else {
            deleteGestureLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 打开频道列表页面
     */
    private void openChannelList(int typeId, String defaultChannelId) {
        // typeId values outside 1 to 4 give a null name, and then no activity is started.
        String name = channelNameForType(typeId);
        if (null != name) {
            //打开新的activity
            Intent intent = new Intent(getActivity(), SopcastTVListInfoActivityV2.class);
            // For example, typeId 3 sends name "卫视", type 3 and the collection's channelId.
            intent.putExtra("name", name);
            intent.putExtra("type", typeId);
            intent.putExtra("channelId", defaultChannelId);
            getActivity().startActivity(intent);
        }
    }
    
    /**
     * 根据typeId获得Name
     */
    private String channelNameForType(int typeId) {
        String name = null;
        // Maps the four known category ids to their display names; every other id falls to default
        // and returns null.
        switch (typeId) {
            case 1:
                name = "全国";
                break;
            case 2:
                name = "央视";
                break;
            case 3:
                name = "卫视";
                break;
            case 4:
                name = "地方";
                break;
            default:
                break;
        }
        return name;
    }
    
    /**
     * A cancelled slide leaves the stored position as onSlideStart set it.
     */
    @Override
    public void onSlideCancel() {
    
    }
    
    /**
     * 点击事件回调
     */
    @Override
    public void onClick(int position) {
    
    }
    
    /**
     * 监听对话框取消
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    
    }
    
    /**
     * 开始滑动删除时记录待删除位置
     */
    @Override
    public boolean onSlideStart(int position) {
        // Converts the row index among visible rows into an adapter index. For example, with first
        // visible position 5 and a slide on visible row 1, the stored position is 6.
        this.position = collectionList.getFirstVisiblePosition() + position;
        // Returns true in every case.
        return true;
    }
    
    @Override
    public void onSlideDone(int position) {
    }
    
    @Override
    public void onTapUp() {
    
    }
    
    /**
     * 删除按钮点击事件
     */
    private class DeleteClickListener implements View.OnClickListener {
        
        int position;
        
        ScrollLinerLayout itemLayout;
        
        public DeleteClickListener(ScrollLinerLayout layout, int position) {
            itemLayout = layout;
            this.position = position;
        }
        
        /**
         * The row removed is this listener's own row: its position is stored in the fragment's
         * position field, which the delete dialog reads.
         */
        @Override
        public void onClick(View v) {
            FragmentTVStationCollection.this.position = position;
            //隐藏删除按钮
            itemLayout.slideTo(0);
            // The row is slid back to 0 and the list's slide state reset before the dialog
            // appears, so no row stays open behind it.
            collectionList.resetSlide();
            //删除数据
            if (null == deleteDialog) {
                // The dialog is built on the first delete tap and then reused by every row's
                // listener; only the fragment's position field changes between uses.
                deleteDialog = new AlertView("温馨提示", "确定删除直播收藏吗？", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object sender, int index) {
                        //取消或者关闭对话框
                        if (index == -1) {
                            if (deleteDialog.isShowing()) {
                                deleteDialog.dismiss();
                            }
                        } else {
                            //确定点击，删除数据
                            try {
                                LogUtils.log(tag, "所在位子：" + FragmentTVStationCollection.this.position);
                                // Deletes the entity at the stored position and logs any failure.
                                // loadCollections runs after the try in both cases, so the list is
                                // rebuilt from the database whether or not the delete succeeded.
                                databaseManager.getDbManager().delete(collections.get(FragmentTVStationCollection.this.position));
                            } catch (Exception e) {
                                LogUtils.log(tag, e.toString());
                            }
                            //从本地获取收藏列表
                            loadCollections();
                        }
                    }
                });
            }
            // Checking isShowing keeps a second tap from showing the dialog while it is already
            // open.
            if (!deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        }
    }
    
    /**
     * 频道点击事件
     */
    private class ChannelClickListener implements View.OnClickListener {
        
        int position;
        
        public ChannelClickListener(int position) {
            // Keeps the position from bind time; openChannelList then reads that collections entry
            // and parses its typeId with Integer.valueOf.
            this.position = position;
        }
        
        @Override
        public void onClick(View v) {
            //查看频道列表
            openChannelList(Integer.valueOf(collections.get(position).getTypeId()), collections.get(position).getChannelId());
        }
    }
}
