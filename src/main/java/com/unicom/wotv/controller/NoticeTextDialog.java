/*
 * Shows a centered dialog with a title, a text body and one close button, built on the
 * version-info layout. createDialog creates the dialog, sets its layout and stores it in a static
 * field. showView then looks up the views through that field, fills in any non-empty text, wires
 * the button and shows the dialog. When the dialog leaves the window, the field is cleared if it
 * still points at this dialog.
 */
package com.unicom.wotv.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.unicom.wotv.R;

public class NoticeTextDialog extends Dialog {

	private Context context = null;
	/**
	 * Holds the latest dialog from createDialog or showView; showView looks up its views through
	 * this field, not through this.
	 */
	private static NoticeTextDialog customProgressDialog = null;
	private View cancelView;
	private TextView mTitleView, mContentView;

	public NoticeTextDialog(Context context) {
		super(context);
		this.context = context;
	}

	public NoticeTextDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static NoticeTextDialog createDialog(Context context) {
		customProgressDialog = new NoticeTextDialog(context, R.style.AnimProgressDialog);
		customProgressDialog.setContentView(R.layout.dialog_app_version_info);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (customProgressDialog == this) {
			customProgressDialog = null;
		}
	}

	public void showView(String title, String content){
		// Taking this lets showView work on a dialog made by a constructor. That dialog still
		// needs setContentView with this layout first, or the findViewById calls return null.
		if (customProgressDialog == null) {
			customProgressDialog = this;
		}
		cancelView = customProgressDialog.findViewById(R.id.app_version_info_last_ok_tv);
		mTitleView =(TextView) customProgressDialog.findViewById(R.id.app_version_name_tv);
		mContentView =(TextView) customProgressDialog.findViewById(R.id.app_version_intro_tv);

		if(!TextUtils.isEmpty(title)){
			mTitleView.setText(title);
		}

		if(!TextUtils.isEmpty(content)){
			mContentView.setText(content);
		}

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowing()){
					dismiss();
				}

				if(mListener!=null){
					// Passes null, not the dialog, as the DialogInterface argument.
					mListener.onCancel(null);
				}
			}
		});

		if(!isShowing()){
			show();
		}
	}

	DialogInterface.OnCancelListener mListener;

	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		// Kept here and not passed to Dialog, so only the button click calls it; a back-press
		// cancel does not.
		mListener = listener;
	}
}
