/*
 * Base for a sports screen with a left column menu and a content area beside it. Subclasses supply
 * createMenuItem, which gates loading, plus createContentFragment for each column and
 * onColumnSelected. Menu data comes from HttpClient for the menu URL with the user's mobile
 * appended and is parsed with Gson. The columns of the first menu styled 体育 fill the shared
 * columns list that the adapter draws. Loading marks the first column selected and swaps its
 * fragment into the container, and onVisible re-shows the chosen column or reloads when nothing is
 * loaded.
 */
package com.unicom.wotv.controller.main.sport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.ColumnAdapter2;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.cache.HttpClient;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.Logger;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sport)
public abstract class LeftMenuBaseFragment extends WOTVBaseFragment {

    @ViewInject(R.id.left_menu_list)
    private RecyclerView menuList;

    private ColumnAdapter2 menuAdapter;

    private HttpClient networkClient;

    /**
     * Set from createMenuItem; while it is null, no menu data is requested.
     */
    private MenuItem selectedMenuItem;

    private final String tag = LeftMenuBaseFragment.class.getSimpleName();


    /**每个{@link Column}代表一个Tab,显示对应的Tab的内容*/
    private ArrayList<Column> columns = new ArrayList<>();

    /**Network--Http Requester*/
    protected HttpRequester httpRequester;

    /**index of the menu whose columns are shown*/
    private int menuIndex;

    /**
     * Column that onVisible re-shows when it is within columns; it starts at 0.
     */
    int selectedIndex = 0;

    private View itemViews[];


    /**
     * createMenuItem is called after the adapter and list are set up, so a subclass can rely on
     * the menu list existing.
     */
    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpRequester = new HttpRequester<>(getActivity());
        networkClient = new HttpClient();
        initMenuList();
        selectedMenuItem = createMenuItem();
    }

    @Override
    protected void loadData() {
        if (selectedMenuItem != null) {
            refreshMenus();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The second check keeps showColumn's lookup within range; for any non-negative
        // selectedIndex it also implies the first.
        if (columns.size() > 0 && columns.size() > selectedIndex) {
            showColumn(selectedIndex);
        } else if (selectedMenuItem != null) {
            refreshMenus();
        }
    }




    /**
     * 初始化
     */
    private void initMenuList() {
        // requestMenus changes columns in place with clear and addAll and never assigns a new list
        // to the field.
        menuAdapter = new ColumnAdapter2(getActivity(), R.layout.list_item_left_menu, columns);
        menuAdapter.setOnItemClickListener(new LeftMenuItemClickListener(this));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1);
        decoration.setmDivider(getResources().getDrawable(R.drawable.icon_left_menu_divide));
        menuList.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        menuList.setLayoutManager(linearLayoutManager);
        menuList.setAdapter(menuAdapter);
    }


    /**
     * 刷新子Tab数据
     */
    private void refreshMenus() {
        requestMenus();
    }

    /**
     * 请求儿子Tab数据
     */
    private void requestMenus() {
        // Cleared up front, so columns holds no entries if a later step fails before addAll.
        columns.clear();

        try {
            // The menus cached under queryMenus plus the user's mobile, as the main screen saves them.
            String url = "http://portal.example:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getMobile() ;
            String result = networkClient.get(url);
             // A null or empty result skips the update, and Gson parse errors go to the catch
             // block and are logged.
             if (!TextUtils.isEmpty(result)) {
                 com.google.gson.Gson gson = new com.google.gson.Gson();
                 AllMenusData allMenusData = gson.fromJson(result, AllMenusData.class);
                 //refresh column list
                 ArrayList<Column> newColumns = findColumnsByStyle(allMenusData, "体育");
                 columns.addAll(newColumns);
                 // Only when at least one column arrived is the first one marked selected, the
                 // adapter refreshed and its content shown.
                 if(columns.size() > 0) {
                     columns.get(0).setSelected(true);//default first column
                     menuAdapter.notifyDataSetChanged();
                     //refresh the content fragment below left menu
                     showColumn(0);
                 }
            }
        } catch (Exception e) {
            Logger.error(tag, e.toString());
        }
    }

    /**
     * Returns the columns of the first menu whose style equals the given one and stores that
     * menu's position in menuIndex. For menus styled 电影 and 体育, looking up 体育 stores 1. Returns
     * null for null data or when no menu matches.
     */
    private ArrayList<Column> findColumnsByStyle(AllMenusData allMenusData, String style) {
        if (allMenusData != null) {
            for(int i = 0; i < allMenusData.getMenus().size(); i ++){
                if(allMenusData.getMenus().get(i).getMenu_style().equals(style)){
                    menuIndex = i;
                    return allMenusData.getMenus().get(i).getColumns();
                }
            }
        }

        return null;
    }


    /**
     * 展示当前点击的Column下对应的tab数据
     *
     * @param index 点击的index
     */
    void showColumn(int index) {

        // columns.get runs outside the try, so index must be within columns. A null fragment
        // leaves the container unchanged, but onColumnSelected still runs. Exceptions from the
        // transaction or the callback go to the crash handler. replace removes the previous
        // content fragment, and each call creates a new one.
        Fragment targetFragment = createContentFragment(columns.get(index), index);//子Tab对应的Fragment实例
        try {
            if (targetFragment != null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //replace the current fragment with other
                transaction.replace(R.id.sport_fragment_container, targetFragment);
                //commit
                transaction.commit();
            }

            onColumnSelected(columns.get(index));

        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }

    }


    /**
     * updated fragment is like this: leftFragment + currentFragment --->leftFragment + currentFragment_new
     *
     * @return updated Fragment or null if it fails to create one.
     */
    public abstract Fragment createContentFragment(Column column, int index);

    /**
     * Called after each showColumn, whether or not a content fragment was created.
     */
    public abstract void onColumnSelected(Column column);


    /**
     * create {@link MenuItem}
     */
    public abstract MenuItem createMenuItem();


    /**
     * 更新tab选中状态
     *
     * @param newSelected
     * @param oldSelected
     */
    void updateSelection(int newSelected, int oldSelected) {
        // Clears the old row's flag, sets the new one and refreshes only those two rows; equal
        // indices do nothing. selectedIndex is not changed here.
        if (newSelected != oldSelected) {
            columns.get(oldSelected).setSelected(false);
            menuAdapter.notifyItemChanged(oldSelected);
            columns.get(newSelected).setSelected(true);
            menuAdapter.notifyItemChanged(newSelected);
        }
    }


    @Override
    public void onDestroy() {
        // Empties the shared list that the adapter draws before the fragment is torn down.
        columns.clear();
        super.onDestroy();
    }


    /**
     * 左侧TAB对象
     */
    public class MenuItem {
        /**
         * MenuItem is a plain holder. Because it is an inner class, each instance needs an
         * enclosing fragment, as when a subclass creates one in createMenuItem.
         */
        private String name;
        private String id;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


}
