/*
 * Shows a left menu of three fixed entries next to a grid of privilege messages. initLeftMenu
 * builds the entries by inflating one row per LeftMenuItem. The first row starts highlighted,
 * matching selectedIndex 0. Tapping a row moves the highlight with selectMenuItem and refills the
 * grid with one, three or two blank PrivilegeMsgItem entries. firstLoad defers the first fill
 * until onVisible; if the view is rebuilt after that, onActivityCreated fills it directly.
 */
package com.unicom.wotv.controller.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.PrivilegeMsgAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.bean.network.PrivilegeMsgItem;
import com.unicom.wotv.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_privilege)
public class FragmentPrivilege extends WOTVBaseFragment {

	@ViewInject(R.id.privilege_right_listview)
	private GridView rightGridView;
	@ViewInject(R.id.privilege_left_menu_scrollview)
	private ScrollView leftMenuScrollView;
	@ViewInject(R.id.privilege_left_menu_rootview)
	private LinearLayout leftMenuRoot;
	@ViewInject(R.id.privilege_default_layout)
	private View defalutLayout;

	/**
	 * menuItemViews[i] is the row for leftMenuItems.get(i); selectMenuItem relies on this index
	 * pairing.
	 */
	private View[] menuItemViews;
	private List<LeftMenuItem> leftMenuItems;
	private PrivilegeMsgAdapter privilegeAdapter;
	private List<PrivilegeMsgItem> messageItems;
	private HttpRequester dataLoader;
	/**
	 * Index of the highlighted row. It is reset to 0 because initLeftMenu always highlights row 0.
	 */
	private int selectedIndex = 0;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		selectedIndex = 0;
		initLeftMenu();
		initAdapter();
		// When firstLoad is already false, onVisible has run once and won't fill again, so the
		// rebuilt grid is filled here.
		if (!firstLoad) {
			showOneMessage();
		}
	}

	/**
	 * init message list view
	 */
	private void initAdapter() {
		messageItems = new ArrayList<PrivilegeMsgItem>();
		privilegeAdapter = new PrivilegeMsgAdapter(getActivity(), messageItems);
		rightGridView.setAdapter(privilegeAdapter);

		dataLoader = new HttpRequester(getActivity());
	}

	/**
	 * init left menu
	 */
	private void initLeftMenu() {
		leftMenuItems = new ArrayList<LeftMenuItem>();
		// Each item takes its selected icon, unselected icon, label, and two fixed id strings.
		LeftMenuItem item1 = new LeftMenuItem(R.drawable.icon_privilege_menu_everyday_s, R.drawable.icon_privilege_menu_everyday_n,
				getString(R.string.wo_privilege_item_1), "20160308155233", "20160308152235");
		leftMenuItems.add(item1);
		LeftMenuItem item2 = new LeftMenuItem(R.drawable.icon_privilege_menu_lang_s, R.drawable.icon_privilege_menu_lang_n,
				getString(R.string.wo_privilege_item_2), "20160308155123", "20160308152235");
		leftMenuItems.add(item2);
		LeftMenuItem item3 = new LeftMenuItem(R.drawable.icon_privilege_menu_add_s, R.drawable.icon_privilege_menu_add_n,
				getString(R.string.wo_privilege_item_3), "20160308155145", "20160308152235");
		leftMenuItems.add(item3);

		// add to layout
		menuItemViews = new View[leftMenuItems.size()];
		for (int i = 0; i < leftMenuItems.size(); i++) {
			menuItemViews[i] = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_left_menu, null);
			ImageView logoImageView = (ImageView) menuItemViews[i].findViewById(R.id.left_menu_item_logo_iv);
			TextView nameTextView = (TextView) menuItemViews[i].findViewById(R.id.left_menu_item_name_tv);

			// Row 0 starts with the selected icon and the blue text colour; the others use the
			// unselected icon and the layout's default colour.
			if (i == 0) {
				logoImageView.setImageResource(leftMenuItems.get(i).getSelectedLogo());
				nameTextView.setText(leftMenuItems.get(i).getMenuName());
				nameTextView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
			} else {
				logoImageView.setImageResource(leftMenuItems.get(i).getUnselectedLogo());
				nameTextView.setText(leftMenuItems.get(i).getMenuName());
			}
			leftMenuRoot.addView(menuItemViews[i]);

			// Each listener stores its own index; every row gets a separate instance.
			menuItemViews[i].setOnClickListener(new MenuItemClickListener(i));
		}
	}

	private class MenuItemClickListener implements View.OnClickListener {
		int index;

		MenuItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			selectMenuItem(index);
			// Index 0 shows one message, index 1 shows three, and index 2 shows two.
			switch (index) {
			case 0:
				showOneMessage();
				break;
			case 1:
				showThreeMessages();
				break;
			case 2:
				showTwoMessages();
				break;
			default:
				break;
			}
		}

	}

	private void selectMenuItem(int menuItemIndex) {
		// Tapping the current row changes nothing. Otherwise the new row gets the selected icon
		// and blue text and the old row gets the unselected icon and white text. Starting from 0,
		// a tap on row 2 paints row 2 blue, row 0 white, and sets selectedIndex to 2.
		if (menuItemIndex != selectedIndex) {
			// change the selected item
			ImageView logoImageView = (ImageView) menuItemViews[menuItemIndex].findViewById(R.id.left_menu_item_logo_iv);
			TextView nameTextView = (TextView) menuItemViews[menuItemIndex].findViewById(R.id.left_menu_item_name_tv);
			logoImageView.setImageResource(leftMenuItems.get(menuItemIndex).getSelectedLogo());
			nameTextView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));

			// change the original selected item
			logoImageView = (ImageView) menuItemViews[selectedIndex].findViewById(R.id.left_menu_item_logo_iv);
			nameTextView = (TextView) menuItemViews[selectedIndex].findViewById(R.id.left_menu_item_name_tv);
			logoImageView.setImageResource(leftMenuItems.get(selectedIndex).getUnselectedLogo());
			nameTextView.setTextColor(getActivity().getResources().getColor(R.color.common_white));

			selectedIndex = menuItemIndex;
		}
	}

	/**
	 * 显示三条消息
	 */
	private void showThreeMessages() {
		// The list is refilled with blank items in place, so only the count decides how many cells
		// the grid shows.
		messageItems.clear();
		for (int i = 0; i < 3; i++) {
			messageItems.add(new PrivilegeMsgItem());

		}
		privilegeAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示二条消息
	 */
	private void showTwoMessages() {
		messageItems.clear();
		for (int i = 0; i < 2; i++) {
			messageItems.add(new PrivilegeMsgItem());

		}
		privilegeAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示1条消息
	 */
	private void showOneMessage() {
		messageItems.clear();
		for (int i = 0; i < 1; i++) {
			messageItems.add(new PrivilegeMsgItem());

		}
		privilegeAdapter.notifyDataSetChanged();
	}

	/**
	 * True until the first onVisible fills the grid.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onVisible() {
		super.onVisible();
		// Fills only on the first visible call; later calls leave the list as the menu last set
		// it.
		if (firstLoad) {
			showOneMessage();
			firstLoad = false;
		}
	}

}
