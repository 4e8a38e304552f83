/*
 * Shows a popup for editing the user's channel grid. The upper grid holds the user's channels and
 * the lower grid the recommended ones, and both are filled from JSON cached under two keys. The
 * edit button toggles edit mode on the upper adapter, and only in that mode can a tap move a
 * channel to the end of the other list or a drag reorder the upper list. Leaving edit mode while
 * an OnSaveListener is set writes both lists back under the same keys, reports to the listener and
 * closes the popup. Showing the popup dims the host window and dismissing it restores the window,
 * so the Context must be an Activity.
 */
package com.unicom.wotv.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.RecommendChannelNameAdapter;
import com.unicom.wotv.adapter.RecommendRightChannelAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.bean.network.RecommendRightChannelItem;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendChannelEditMenu implements View.OnClickListener {
    private final String tag = RecommendChannelEditMenu.class.getSimpleName();
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private OnSaveListener saveListener;
    private TextView editButton;
    private ImageView topImage;
    private RecyclerView myChannelList;
    private RecyclerView recommendList;
    private RecommendRightChannelAdapter topAdapter;
    private RecommendChannelNameAdapter otherAdapter;
    /**
     * Both lists are handed to the adapters' constructors and are only changed in place, never
     * reassigned.
     */
    private ArrayList<RecommendRightChannelItem> topChannels = new ArrayList<>();
    private ArrayList<RecommendRightChannelItem> recommendChannels = new ArrayList<>();
    private JsonCacheDao dataCache;

    /**
     * The order matters: the views are found before initPopupWindow wraps the layout, the adapters
     * are created in initRecyclerViews before initListeners attaches to them, and initData runs
     * last so its notify calls reach existing adapters.
     */
    public RecommendChannelEditMenu(Context ctx) {
        if (contentView == null || popupWindow == null) {
            this.context = ctx;
            this.dataCache=new JsonCacheDao();
            contentView = LayoutInflater.from(ctx).inflate(R.layout.recommend_edit_menu_popup_window, null);
            editButton = (TextView) contentView.findViewById(R.id.content_popup_edit_btn);
            myChannelList = (RecyclerView) contentView.findViewById(R.id.content_popup_my_channel_list);
            recommendList = (RecyclerView) contentView.findViewById(R.id.content_popup_recommend_channel_list);
            topImage = (ImageView) contentView.findViewById(R.id.content_popup_top_iv);
            initPopupWindow();
            initRecyclerViews();
            initListeners();
            initData();
        }
    }

    private void initPopupWindow() {
        if (popupWindow == null) {
            LinearLayout contentView_ll = (LinearLayout) contentView.findViewById(R.id.content_popup_layout);

            // On a 1080-pixel-wide screen the popup is 648 wide; showAt places it at x 432, so its
            // right edge meets the screen edge. The height leaves 84 dp free, which covers the 80
            // dp top offset used by showAt.
            int width = ScreenUtils.getScreenWidth(context) * 3 / 5;
            int height = ScreenUtils.getScreenHeight(context) - DimenUtils.dp2px(context, 84);
            popupWindow = new PopupWindow(contentView_ll, width, height);
            popupWindow.setAnimationStyle(R.style.anim_popup_opacity);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent_bg));
            popupWindow.setBackgroundDrawable(dw);
            // Every dismissal, including a tap outside, goes through hidePopup so the dimmed
            // window is restored.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hidePopup();
                }
            });
        }
    }

    private void initRecyclerViews() {
        // Dragging is allowed in all four directions to suit the grid; the swipe flags are 0, so
        // onSwiped has nothing to handle.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                boolean ret = false;
                // Returning false outside edit mode refuses the move, so drags do nothing until
                // the edit button is pressed.
                if (topAdapter.isEditMode()) {
                    int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                    int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                    // 交换数据位置
                    if (fromPosition < toPosition) {
                        // Adjacent swaps shift the item one slot at a time and keep the others in
                        // order: moving 1 to 4 swaps (1,2), (2,3) and (3,4), so the old items 2 to
                        // 4 each move up one slot.
                        for (int index = fromPosition; index < toPosition; index++) {
                            Collections.swap(topChannels, index, index + 1);
                        }
                    } else {
                        for (int index = fromPosition; index > toPosition; index--) {
                            Collections.swap(topChannels, index, index - 1);
                        }
                    }
                    // notifyItemMoved animates this single move instead of redrawing the whole
                    // grid.
                    topAdapter.notifyItemMoved(fromPosition, toPosition);
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };

        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(myChannelList);

        topAdapter = new RecommendRightChannelAdapter(context, R.layout.edit_recommend_top_menu_item_layout, topChannels);
        GridLayoutManager tlm = new GridLayoutManager(context, 4);
        myChannelList.setLayoutManager(tlm);
        myChannelList.setAdapter(topAdapter);

        otherAdapter = new RecommendChannelNameAdapter(context, R.layout.edit_recommend_other_menu_item_layout, recommendChannels);
        GridLayoutManager lm = new GridLayoutManager(context, 4);
        recommendList.setLayoutManager(lm);
        recommendList.setAdapter(otherAdapter);
    }

    private void initListeners() {
        topAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (topAdapter.isEditMode()) {
                    // 频道ID为"0"的频道不可移除
                    if (!"0".equals(topChannels.get(position).getChannelId())) {
                        // The item is read before removal because remove shifts the later
                        // positions; it is then appended to the end of the recommended list.
                        RecommendRightChannelItem item = topChannels.get(position);
                        recommendChannels.add(item);
                        topChannels.remove(position);
                        notifyAdapters();
                    }
                }
            }
        });

        otherAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the lower grid also depend on the upper adapter's edit mode, since only
                // that adapter holds the flag; the tapped item is appended to the end of the upper
                // list.
                if (topAdapter.isEditMode()) {
                    RecommendRightChannelItem item = recommendChannels.get(position);
                    topChannels.add(item);
                    recommendChannels.remove(position);
                    notifyAdapters();
                }
            }
        });
        editButton.setOnClickListener(this);
    }

    /**
     * 加载频道
     */
    private void initData() {
        loadChannels();
    }

    /**
     * 刷新上下adapter
     */
    private void notifyAdapters() {
        // Both adapters are refreshed because every move by tap changes both lists.
        if (topAdapter != null) {
            topAdapter.notifyDataSetChanged();
        }
        if (otherAdapter != null) {
            otherAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 加载频道
     */
    private void loadChannels() {
        // A single try covers both loads, so an exception in the first skips the second; it is
        // recorded through CrashHandler and the lists keep what they already had.
        try {
            String value_top=this.dataCache.getValue("http://api.example:8090/video/1.2.0/queryPersonalCardsuserMenu");
            // An empty or missing cached string leaves the list and its adapter untouched.
            if(!TextUtils.isEmpty(value_top)){
                Type type=new TypeToken<ArrayList<RecommendRightChannelItem>>(){
                }.getType();
                Gson gson=new Gson();
                List<RecommendRightChannelItem> arrayList =gson.fromJson(value_top,type);
                if(DeviceInfoUtils.isListNotEmpty(arrayList)){
                    // addAll appends, so this relies on running once, from the constructor, on
                    // empty lists.
                    topChannels.addAll(arrayList);
                }
                if(topAdapter!=null){
                    topAdapter.notifyDataSetChanged();
                }
            }

            String value_bottom=this.dataCache.getValue("http://api.example:8090/video/1.2.0/queryPersonalCardsrecommend");
            if(!TextUtils.isEmpty(value_bottom)){
                Type type=new TypeToken<ArrayList<RecommendRightChannelItem>>(){
                }.getType();
                Gson gson=new Gson();
                List<RecommendRightChannelItem> arrayList =gson.fromJson(value_bottom,type);
                if(DeviceInfoUtils.isListNotEmpty(arrayList)){
                    recommendChannels.addAll(arrayList);
                }
                if(otherAdapter!=null){
                    otherAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    public void showAt(View anchor) {
        try {
            // The whole activity window is dimmed to 40% while the popup is open; hidePopup sets
            // it back to 1.0.
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 0.4f;
            ((Activity) context).getWindow().setAttributes(lp);
            int xpos;
            int ypos;
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // Placement does not use the anchor's on-screen position: x is 2/5 of the screen width
            // and y is 80 dp.
            xpos = ScreenUtils.getScreenWidth(context) * 2 / 5;
            ypos = DimenUtils.dp2px(context, 80);

            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xpos, ypos);
            popupWindow.update();
        } catch (Exception e) {
            // Any failure, such as a context that is not an Activity at the cast, is only printed
            // and the popup is not shown.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_popup_edit_btn:
                // The mode is toggled first and the new mode then decides what happens: turning
                // editing off saves and closes, while turning it on only changes the button label.
                topAdapter.setEditMode(!topAdapter.isEditMode());
                topAdapter.notifyDataSetChanged();
                if (!topAdapter.isEditMode()) {
                    // Without a listener, leaving edit mode neither writes to the cache nor closes
                    // the popup.
                    if (saveListener != null) {
                        saveListener.onSave(saveChannels(), topChannels);
                        if (popupWindow.isShowing())
                            popupWindow.dismiss();
                    }
                    editButton.setText(context.getResources().getString(R.string.edit_my_channel));
                } else {
                    editButton.setText(context.getResources().getString(R.string.finish_edit_my_channel));
                }
                break;
        }
    }

    /**
     * 保存频道顺序
     */
    private boolean saveChannels() {
        // Both lists are written as JSON under the same keys loadChannels reads; saveAsync queues
        // the writes, and true is returned once both are queued. Any exception is recorded and
        // false is returned.
        try {
            String value_top=this.dataCache.getValue("http://api.example:8090/video/1.2.0/queryPersonalCardsuserMenu");

            if(!value_top.equals(topChannels)){
                String webStr=new Gson().toJson(topChannels);
                this.dataCache.saveAsync("http://api.example:8090/video/1.2.0/queryPersonalCardsuserMenu",webStr);
                String webStr_bottom=new Gson().toJson(recommendChannels);
                this.dataCache.saveAsync("http://api.example:8090/video/1.2.0/queryPersonalCardsrecommend",webStr_bottom);
                return true;
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
        return false;
    }

    /**
     * 设置保存监听
     */
    public void setOnSaveListener(OnSaveListener s) {
        saveListener = s;
    }

    /**
     * This is also called from the dismiss listener; the isShowing check keeps that path from
     * dismissing the popup again.
     */
    private void hidePopup() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(lp);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * changed is the result of saveChannels, and topChannels is the menu's own list, passed on as
     * it is.
     */
    public interface OnSaveListener {
        void onSave(boolean changed, List<RecommendRightChannelItem> topChannels);
    }
}
