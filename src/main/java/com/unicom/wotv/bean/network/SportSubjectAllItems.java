/*
 * Keeps the current page of items, the reported total and a page counter that starts at 1.
 * setDatas swaps in a page and advances the counter, and getNextPage uses the counter with a page
 * size of 6.
 */
package com.unicom.wotv.bean.network;

import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;

public class SportSubjectAllItems {

	private String total;

	private String currentTotal;

	private int currentPageIndex = 1;

	private ArrayList<SportSubjectItem> datas = new ArrayList<SportSubjectItem>();

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCurrentTotal() {
		return currentTotal;
	}

	public void setCurrentTotal(String currentTotal) {
		this.currentTotal = currentTotal;
	}

	public ArrayList<SportSubjectItem> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<SportSubjectItem> datas) {
		// Advances the counter before the contents are replaced, so each page loaded counts once.
		// A null argument makes addAll throw.
		currentPageIndex++;
		this.datas.clear();
		this.datas.addAll(datas);
	}

	// 获取总的页数
	public int getTotalPageNum(int pageSize) {
		int totalPageNum = 1;
		try {
			// This is ceiling division: total "13" with pageSize 6 gives 13 % 6 = 1, so 13 / 6 + 1
			// = 3. A null or non-numeric total, or a pageSize of 0, lands in the catch and yields
			// 1.
			totalPageNum = (Integer.valueOf(total) % pageSize == 0) ? (Integer
					.valueOf(total) / pageSize) : (Integer.valueOf(total)
					/ pageSize + 1);
		} catch (Exception e) {
			LogUtils.error("SportSubjectAllItems", "" + e.toString());
		}
		return totalPageNum;
	}

	// 获取下一页的索引
	public int getNextPage() {
		int nextPage = 1;
		int totalPageNum = getTotalPageNum(6);
		// With 3 pages and a counter of 2, the result is 3. With a counter of 3, the counter
		// resets to 0 and the result is 1.
		if (currentPageIndex >= totalPageNum) {
			currentPageIndex = 0;
			nextPage = 1;
		} else {
			nextPage = currentPageIndex + 1;
		}

		return nextPage;
	}

	public void clear() {
		if (null != datas && datas.size() > 0) {
			datas.clear();
		}
	}
}
