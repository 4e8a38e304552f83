/*
 * Holds the views and values of one personal-center menu row: its root view, a logo ImageView, a
 * name TextView, a selection-marker view, two int logo ids and a name. Two sets of accessors reach
 * the fields, and the second set reads and writes the same fields as the first. For example,
 * setItemView and setRootView overwrite each other, and setTitle changes what getMenuName returns.
 * No accessor checks for null.
 */
package com.unicom.wotv.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @Description: 个人中心stand信息栏内容实体类
 */
public class PersonInfoMenuItem {

	private ImageView menuLogoIv;
	private TextView menuNameTv;
	/**
	 * Only getSelectView and setSelectView reach this field; the second accessor set has no alias
	 * for it.
	 */
	private View selectView;
	
	private View rootView; //根布局View
	private int menuSelectedLogoRes; //选中样式
	private int menuUnSelectedLogoRes;//未选中
	private String menuName; //栏目名称

	public ImageView getMenuLogoIv() {
		return menuLogoIv;
	}
	public void setMenuLogoIv(ImageView menuLogoIv) {
		this.menuLogoIv = menuLogoIv;
	}
	public TextView getMenuNameTv() {
		return menuNameTv;
	}
	public void setMenuNameTv(TextView menuNameTv) {
		this.menuNameTv = menuNameTv;
	}
	public View getSelectView() {
		return selectView;
	}
	public void setSelectView(View selectView) {
		this.selectView = selectView;
	}
	public View getRootView() {
		return rootView;
	}
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
	public int getMenuSelectedLogoRes() {
		return menuSelectedLogoRes;
	}
	public void setMenuSelectedLogoRes(int menuSelectedLogoRes) {
		this.menuSelectedLogoRes = menuSelectedLogoRes;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public int getMenuUnSelectedLogoRes() {
		return menuUnSelectedLogoRes;
	}
	public void setMenuUnSelectedLogoRes(int menuUnSelectedLogoRes) {
		this.menuUnSelectedLogoRes = menuUnSelectedLogoRes;
	}

	// The names below are the ones the newer personal-center pages use for the same fields.
	public View getItemView() {
		// Returns rootView, so a view stored with setRootView also comes back here.
		return rootView;
	}
	public void setItemView(View itemView) {
		this.rootView = itemView;
	}
	public ImageView getLogoView() {
		return menuLogoIv;
	}
	public void setLogoView(ImageView logoView) {
		this.menuLogoIv = logoView;
	}
	public TextView getTitleView() {
		return menuNameTv;
	}
	public void setTitleView(TextView titleView) {
		this.menuNameTv = titleView;
	}
	/**
	 * Reads menuSelectedLogoRes: after setSelectedLogoId(5), getMenuSelectedLogoRes() also returns
	 * 5.
	 */
	public int getSelectedLogoId() {
		return menuSelectedLogoRes;
	}
	public void setSelectedLogoId(int selectedLogoId) {
		this.menuSelectedLogoRes = selectedLogoId;
	}
	/**
	 * The normal logo is the unselected one, held in menuUnSelectedLogoRes.
	 */
	public int getNormalLogoId() {
		return menuUnSelectedLogoRes;
	}
	public void setNormalLogoId(int normalLogoId) {
		this.menuUnSelectedLogoRes = normalLogoId;
	}
	/**
	 * Returns the same menuName field that getMenuName returns.
	 */
	public String getTitle() {
		return menuName;
	}
	public void setTitle(String title) {
		this.menuName = title;
	}
	
}
