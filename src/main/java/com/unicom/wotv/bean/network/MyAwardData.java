/*
 * Extends BaseBean with a list of MaterialAward items under other, which starts empty, and a
 * single MyFlowData under flowPrize, which is null until set.
 */
package com.unicom.wotv.bean.network;

import java.util.ArrayList;

public class MyAwardData extends BaseBean{
	private ArrayList<MaterialAward> other= new ArrayList<MaterialAward>();
	private MyFlowData flowPrize;
	public ArrayList<MaterialAward> getOther() {
		return other;
	}
	public void setOther(ArrayList<MaterialAward> other) {
		this.other = other;
	}
	public MyFlowData getFlowPrize() {
		return flowPrize;
	}
	public void setFlowPrize(MyFlowData flowPrize) {
		this.flowPrize = flowPrize;
	}



}
