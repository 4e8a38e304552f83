/*
 * Extends BaseBean with a list of Service entries read from the mykf JSON key. The list starts
 * empty, and the setter replaces it.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyServiceResponse extends BaseBean{
	@SerializedName("mykf")
	ArrayList<Service> myServices=new ArrayList<Service>();

	public ArrayList<Service> getMyServices() {
		return myServices;
	}

	public void setMyServices(ArrayList<Service> myServices) {
		this.myServices = myServices;
	}
	
}
