/*
 * Plain holder for one left-side menu entry: two int logo ids for the selected and unselected
 * looks, a display name, a column id and an optional nav string. Each field has a getter and a
 * setter, and no method checks its input, so null names or ids are stored as given.
 */
package com.unicom.wotv.bean;

/**
 * @Description: 左侧切换栏内容实体类
 */
public class LeftMenuItem {

	/**
	 * Both ids are stored exactly as passed; nothing here checks that they differ or are valid.
	 */
	private int selectedLogo;
	private int unselectedLogo;
	private String menuName;	
	private String columnId; //栏目id
	private String nav;
	
	
	/**
	 * Leaves nav null, so getNav returns null for items built with this constructor.
	 */
	public LeftMenuItem(int selectedLogo, int unselectedLogo, String menuName, String columnId) {
		super();
		this.selectedLogo = selectedLogo;
		this.unselectedLogo = unselectedLogo;
		this.menuName = menuName;
		this.columnId = columnId;
	}
	
	
	/**
	 * The only way to set nav at construction; otherwise it must be set later through setNav.
	 */
	public LeftMenuItem(int selectedLogo, int unselectedLogo, String menuName, String columnId, String nav) {
		super();
		this.selectedLogo = selectedLogo;
		this.unselectedLogo = unselectedLogo;
		this.menuName = menuName;
		this.columnId = columnId;
		this.nav = nav;
	}



	public int getSelectedLogo() {
		return selectedLogo;
	}
	public void setSelectedLogo(int selectedLogo) {
		this.selectedLogo = selectedLogo;
	}
	public int getUnselectedLogo() {
		return unselectedLogo;
	}
	public void setUnselectedLogo(int unselectedLogo) {
		this.unselectedLogo = unselectedLogo;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getColumnId() {
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public String getNav() {
		return nav;
	}
	public void setNav(String nav) {
		this.nav = nav;
	}
	
}
