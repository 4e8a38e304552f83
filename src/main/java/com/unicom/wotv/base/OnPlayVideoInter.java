/*
 * Callback that asks for playback of an item given by a type string and an id.
 */
package com.unicom.wotv.base;

public interface OnPlayVideoInter {
	public void onPlay(String type, String id);
}
