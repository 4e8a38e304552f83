/*
 * Lets the user rearrange channel menus in a popup that dims its host, using two grids: the user's
 * own channels and the remaining recommended ones. The constructor inflates the layout, builds the
 * window, attaches adapters to the two shared lists, wires clicks and then fills the lists from a
 * per-user JSON cache. It does these steps in that order because each step uses what the one
 * before set up. Edit mode, toggled by the edit button, gates drag reordering and moving items
 * between grids. Leaving edit mode writes both lists back to the same cache entry and reports to
 * the listener whether the saved menus differ from what was cached.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.MenuAdapter;
import com.unicom.wotv.adapter.MenuAdapter2;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.Menu;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ChannelEditPopupWindow implements View.OnClickListener {
    private final String TAG = ChannelEditPopupWindow.class.getSimpleName();

    private Context context;

    private View rootView;

    private PopupWindow popupWindow;

    private RecyclerView myChannelList;

    private RecyclerView recommendList;

    private TextView editButton;

    private ImageView topImage;

    /**
     * Backing list of the my-channel grid. Its order is the order that gets saved, and its entries
     * carry love set to true.
     */
    private ArrayList<Menu> myChannels = new ArrayList<>();

    /**
     * Backing list of the recommended grid, holding entries whose love flag is false.
     */
    private ArrayList<Menu> recommendChannels = new ArrayList<>();

    private MenuAdapter myChannelAdapter;

    private MenuAdapter2 recommendAdapter;

    /**
     * Told after each save whether the menus changed. While it is null, finishing an edit does not
     * dismiss the popup.
     */
    private OnMenusChangedListener listener;

    /**
     * Used by saveMenus to read the previous cache entry and then write the new one.
     */
    private JsonCacheDao menuApi;

    /**
     * Receives true only when a previous cache entry existed and the newly saved JSON differs from
     * it.
     */
    public interface OnMenusChangedListener {
        void onMenusChanged(boolean menusChanged);
    }

    public ChannelEditPopupWindow(Context context) {
        // Both fields are null in a fresh instance, so the setup runs on each construction.
        if (rootView == null || popupWindow == null) {
            this.context = context;

            menuApi = new JsonCacheDao();

            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.popup_window_bottom_layout_index_menu, null);

            editButton = (TextView) rootView.findViewById(R.id.content_popup_edit_btn);
            myChannelList = (RecyclerView) rootView.findViewById(R.id.content_popup_my_channel_list);
            recommendList = (RecyclerView) rootView.findViewById(R.id.content_popup_recommend_channel_list);
            topImage = (ImageView) rootView.findViewById(R.id.content_popup_top_iv);

            createPopup();
            initLists();
            bindListeners();
            initData();
        }
    }

    private void createPopup() {
        if (popupWindow == null) {
            LinearLayout menuPopupLayout = (LinearLayout) rootView.findViewById(R.id.content_popup_layout);

            // Width is two thirds of the screen and height is the screen less 32dp. For example, a
            // 1080 by 1920 screen at density 3 gives 720 by 1824 pixels.
            popupWindow = new PopupWindow(menuPopupLayout, ScreenUtils.getScreenWidth(context) * 2 / 3,
                    ScreenUtils.getScreenHeight(context) - DimenUtils.dp2px(context, 32.0F));
            popupWindow.setAnimationStyle(R.style.anim_popup_opacity);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable drawable = new ColorDrawable(context.getResources().getColor(R.color.transparent_bg));
            popupWindow.setBackgroundDrawable(drawable);
            // Whenever the popup closes, this restores the activity window's full alpha, undoing
            // the dimming done in show.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissAndRestoreAlpha();
                }
            });
        }
    }

    private void initLists() {
        // Drag is enabled in all four directions for the grid, and passing zero swipe flags turns
        // swiping off.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.DOWN |
                        ItemTouchHelper.UP |
                        ItemTouchHelper.LEFT |
                        ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target) {
                // Reordering is only allowed while in edit mode
                if (myChannelAdapter.isEditMode()) {
                    int start = viewHolder.getAdapterPosition();
                    int end = target.getAdapterPosition();
                    // Adjacent swaps shift the dragged item one slot at a time. For example, start
                    // 1 and end 3 swaps 1 with 2, then 2 with 3, so the item lands at 3 and the
                    // two items in between move up one.
                    if (start < end) {
                        for (int i = start; i < end; i++) {
                            Collections.swap(myChannels, i, i + 1);
                        }
                    } else {
                        for (int i = start; i > end; i--) {
                            Collections.swap(myChannels, i, i - 1);
                        }
                    }
                    myChannelAdapter.notifyItemMoved(start, end);
                    return true;
                }

                // Returning false outside edit mode makes the helper refuse the move.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        // Only the my-channel grid gets drag support, so the recommended grid cannot be reordered.
        itemTouchHelper.attachToRecyclerView(myChannelList);

        // The adapters wrap the same list instances that loadMenus and the click handlers change,
        // so later notify calls display those changes.
        myChannelAdapter = new MenuAdapter(context, R.layout.edit_recommend_top_menu_item_layout, myChannels);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        myChannelList.setLayoutManager(layoutManager);
        myChannelList.setAdapter(myChannelAdapter);

        recommendAdapter = new MenuAdapter2(context, R.layout.edit_recommend_other_menu_item_layout,
                recommendChannels);
        GridLayoutManager recommendLayoutManager = new GridLayoutManager(context, 4);
        recommendList.setLayoutManager(recommendLayoutManager);
        recommendList.setAdapter(recommendAdapter);
    }

    private void bindListeners() {
        myChannelAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (myChannelAdapter.isEditMode()) {
                    // Fixed entries stay in the user's grid. Any other entry is flagged unloved
                    // and appended to the end of the recommended list.
                    if (!myChannels.get(position).getFixed()) {
                        Menu channelEntry = myChannels.get(position);
                        channelEntry.setLove(false);
                        recommendChannels.add(channelEntry);
                        myChannels.remove(position);
                        refreshAdapters();
                    }
                }
            }
        });

        recommendAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Recommended items move only while the my-channel adapter is in edit mode. The
                // tapped entry is flagged loved and appended to the end of the user's grid.
                if (myChannelAdapter.isEditMode()) {
                    Menu channelEntry = recommendChannels.get(position);
                    channelEntry.setLove(true);
                    myChannels.add(channelEntry);
                    recommendChannels.remove(position);
                    refreshAdapters();
                }
            }
        });

        editButton.setOnClickListener(this);
    }

    private void initData() {
        // The adapters are refreshed only when a cached entry was found and parsed.
        if (loadMenus()) {
            refreshAdapters();
        }
    }

    private void refreshAdapters() {
        if (myChannelAdapter != null) {
            myChannelAdapter.notifyDataSetChanged();
        }
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits the cached menus into the two lists by their love flag, keeping the cached order
     * within each list. It returns false when there is no entry. It also returns false when
     * reading or parsing throws, after recording the exception; entries added before the failure
     * stay in the lists.
     */
    private boolean loadMenus() {
        try {
            JsonCacheDao jsonCacheDao = new JsonCacheDao();
            // The cache key is the query path followed by the current user's mobile. saveMenus must
            // build the same key, or the edits are not read back.
            String entry = jsonCacheDao.getValue(
                    "http://portal.example:8090/wovideo/2.1.0/queryMenus"
                            + WOTVApplication.getInstance().getCurrentUser().getMobile());

            if (!TextUtils.isEmpty(entry)) {
                AllMenusData allMenusData = new Gson().fromJson(entry, AllMenusData.class);
                ArrayList<Menu> menusList = allMenusData.getMenus();
                for (int i = 0; i < menusList.size(); i++) {
                    if (menusList.get(i).getLove()) {
                        myChannels.add(menusList.get(i));
                    } else {
                        recommendChannels.add(menusList.get(i));
                    }
                }

                return true;
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }

        return false;
    }

    public void show(View view) {
        try {
            // Dims the host window to 40 percent alpha while the popup is open. The context must
            // be an Activity; a failed cast is caught and printed like any other error here.
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = 0.4f;
            ((Activity) context).getWindow().setAttributes(params);

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            int startX = ScreenUtils.getScreenWidth(context) / 4;
            int endX = ScreenUtils.getScreenWidth(context) / 3;

            // x is the anchor's distance from the right screen edge, less one twelfth of the width
            // (a third minus a quarter). For example, with width 1080 and anchor left 900, startX
            // 270 and endX 360 give x = 1080 - 900 - 90 = 90.
            int x = ScreenUtils.getScreenWidth(context) - location[0] - (endX - startX);

            // Align the top arrow image with the anchor view
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
            // The right margin is x less one and a half arrow widths. In the example above, a 40
            // pixel wide image gets a margin of 30.
            imageParams.setMargins(0, 0, x - (int) (imageParams.width * 1.5), 0);
            topImage.setLayoutParams(imageParams);
            // The popup's left edge sits at a quarter of the screen width and its top 32dp down,
            // which matches the 32dp taken off the height in createPopup.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, startX,
                    DimenUtils.dp2px(context, 32.0F));
            popupWindow.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_popup_edit_btn:
                // Each tap flips edit mode and rebinds every item so the grid reflects the new
                // mode.
                myChannelAdapter.setEditMode(!myChannelAdapter.isEditMode());
                myChannelAdapter.notifyDataSetChanged();
                // Leaving edit mode always saves. The listener is notified and the popup closed
                // only when a listener is set, and the button text returns to its edit label
                // either way.
                if (!myChannelAdapter.isEditMode()) {
                    boolean menusChanged = saveMenus();
                    if (listener != null) {
                        listener.onMenusChanged(menusChanged);

                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }

                    editButton.setText(context.getResources().getString(R.string.edit_my_channel));
                } else {
                    editButton.setText(context.getResources().getString(R.string.finish_edit_my_channel));
                }
                break;
        }
    }

    private boolean saveMenus() {
        // The user's channels are written first, then the recommended ones, and count is their
        // total. When loadMenus reads this back, the love flags decide the split, not the
        // position.
        AllMenusData allMenusData = new AllMenusData();
        allMenusData.getMenus().addAll(myChannels);
        allMenusData.getMenus().addAll(recommendChannels);
        allMenusData.setCount(myChannels.size() + recommendChannels.size());

        String menusJson = new Gson().toJson(allMenusData);

        // The old value is read before the save below overwrites it. A read failure is recorded
        // and leaves this null, which makes the result false.
        String menusTxt = null;
        try {
            menusTxt = menuApi.getValue("http://portal.example:8090/wovideo/2.1.0/queryMenus"
                    + WOTVApplication.getInstance().getCurrentUser().getMobile());
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }

        menuApi.save("http://portal.example:8090/wovideo/2.1.0/queryMenus"
                        + WOTVApplication.getInstance().getCurrentUser().getMobile(),
                menusJson);

        // False when there was no previous entry, as on a first save, or when the JSON is
        // identical, as when leaving edit mode without changes.
        return !TextUtils.isEmpty(menusTxt) && !menusTxt.equals(menusJson);
    }

    public void setOnMenusChangedListener(OnMenusChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Runs from the dismiss listener. The isShowing check means it only dismisses if the window
     * still reports that it is showing.
     */
    private void dismissAndRestoreAlpha() {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(params);
        if (this.popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
