/*
 * Wraps a BaseBean with a list of UserActionUnUploadItem entries; the setter stores the reference
 * it gets without copying.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class UserActionUploadData extends BaseBean {

	private List<UserActionUnUploadItem> userActionUnUploadItems;

	public List<UserActionUnUploadItem> getUserActionUnUploadItems() {
		return userActionUnUploadItems;
	}

	public void setUserActionUnUploadItems(
			List<UserActionUnUploadItem> userActionUnUploadItems) {
		this.userActionUnUploadItems = userActionUnUploadItems;
	}

}
