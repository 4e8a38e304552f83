/*
 * Shows a modal prompt that offers to cache a VR video before playback and, if the user agrees,
 * downloads it into the storage folder named "file" while showing progress. createDialog builds
 * the window, and showVRTips binds the views, wires the three buttons and shows the dialog.
 * downloadFile starts the request through HttpUtils; its FileCallBack moves the progress bar and
 * either restores the prompt and deletes the partial file, or reports the saved name to
 * OnVRListener. The isDownload flag is shared by all of these and decides whether the left button
 * cancels a running download or only closes the dialog. showVRTips needs a dialog whose content
 * view is the version-info layout set by createDialog, because it looks up views by those ids.
 */
package com.unicom.wotv.controller;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.StorageManageUtils;
import com.unicom.wotv.utils.WOLog;
import com.unicom.wotv.view.HorizontalProgressBarWithImage;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class VRDownloadDialog extends Dialog {

	private Context context = null;
	/**
	 * Never set: createDialog keeps the new dialog in a local.
	 */
	private static VRDownloadDialog customProgressDialog = null;
	/**
	 * True from the tap on the download button until the request fails, finishes or is cancelled,
	 * or until resetDownloadView runs.
	 */
	private boolean isDownload = false;
	private String mVideoUrl;
	private TextView mCancelTv;
	private TextView mDescTv;
	private TextView mDownloadTv;
	private TextView mNotDownloadTv;
	private TextView mTitleTv;
	private View haveVersionLayout;
	private View notVersionLayout;
	private HorizontalProgressBarWithImage progressView;
	/**
	 * Created lazily on the first download and then reused, so cancelDownload cancels through the
	 * same instance; it stays null if no download was started.
	 */
	private HttpUtils mHttpUtils;
	private OnVRListener onVRListener;


	public VRDownloadDialog(Context context) {
		super(context);
		this.context = context;
	}

	public VRDownloadDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Outside touches do not cancel the dialog and onKeyDown consumes the back key, so the dialog
	 * closes only through its buttons.
	 */
	public static VRDownloadDialog createDialog(Context context) {
		VRDownloadDialog customProgressDialog = new VRDownloadDialog(context,
				R.style.AnimProgressDialog);
		customProgressDialog.setContentView(R.layout.dialog_app_version_info);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}
	}

	/**
	 * The views are looked up again on every call, and the version-info layout is reused: its
	 * "have version" section is shown and the other section is hidden. fileName is the save name
	 * used both for the download and for deleting the file.
	 */
	public void showVRTips(final String fileName,final String url){

		this.mVideoUrl = url;

		mTitleTv = (TextView) this
				.findViewById(R.id.app_version_name_tv);
		mDescTv = (TextView) this
				.findViewById(R.id.app_version_intro_tv);
		mNotDownloadTv = (TextView) this
				.findViewById(R.id.app_version_info_cancel_tv);
		mDownloadTv = (TextView) this
				.findViewById(R.id.app_version_info_ok_tv);
		mCancelTv = (TextView) this
				.findViewById(R.id.app_version_info_last_ok_tv);
		haveVersionLayout = this
				.findViewById(R.id.app_version_last_version_layout);
		notVersionLayout = this
				.findViewById(R.id.app_version_not_last_version_layout);
		progressView = (HorizontalProgressBarWithImage) this.findViewById(R.id.app_version_progress);
        // A 0–100 scale, matching the percentage computed in inProgress.
        progressView.setMax(100);
		haveVersionLayout.setVisibility(View.VISIBLE);
		notVersionLayout.setVisibility(View.GONE);
		mTitleTv.setText("温馨提示");
		mDescTv.setGravity(Gravity.LEFT);
		mDescTv.setText("VR视频文件较大，建议缓存后播放");
		mDownloadTv.setText("开启缓存");
		mNotDownloadTv.setText("暂不缓存");
		mNotDownloadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// downloadDismiss is called with the url in both branches, before any cancel or
				// dismiss.
				if(onVRListener != null){
					onVRListener.downloadDismiss(url);
				}

				// While a download runs this button is relabelled, and cancelDownload aborts the
				// request, closes the dialog and deletes the partial file.
				if(isDownload){ // 当前正在下载
					cancelDownload(fileName);
				}else{
					if(onVRListener != null){
						onVRListener.dismiss();
					}
					dismiss();
				}
			}
		});
		mDownloadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The flag is set before the request starts, so a tap on the other button during
				// the download takes the cancel path.
				isDownload = true;
				mNotDownloadTv.setText("取消下载");
				mDownloadTv.setVisibility(View.GONE);
				mDescTv.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);

				// 开始下载VR视频文件
				downloadFile(mVideoUrl,fileName);
			}
		});
		mCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(onVRListener != null){
					onVRListener.dismiss();
				}
				dismiss();
			}
		});
		// The check keeps a repeated call from showing the dialog a second time.
		if(!isShowing()){
			show();
		}
	}

	private void downloadFile(String url,final String mVedioName){

		// An empty url starts no request and restores the prompt.
		if(!TextUtils.isEmpty(url)){
			if(mHttpUtils == null){
				mHttpUtils = new HttpUtils<>(context);
			}
			// An empty folder path means no storage is available; the view is reset and a toast
			// asks the user to check the SD card.
			final String mSaveLogPath = StorageManageUtils.getFileFolder ("file");
			if(!TextUtils.isEmpty(mSaveLogPath)){
				try {

					mHttpUtils.downloadFile(url,new FileCallBack(mSaveLogPath, mVedioName) {

						@Override
						public void inProgress(float progress, long total) {
							// The fraction is turned into a truncated percent, e.g. 0.375 becomes
							// 37.
							int pro = (int)(progress*100);
							WOLog.e("download","progress:"+pro);
                            progressView.setProgress(pro);
						}

						@Override
						public void onError(Call call, Exception e) {
							isDownload = false;
							mNotDownloadTv.setText("暂不缓存");
							mDownloadTv.setVisibility(View.VISIBLE);
							mDescTv.setVisibility(View.VISIBLE);
							progressView.setVisibility(View.GONE);
							// The file is deleted so that a failed download leaves no incomplete
							// file under the save name.
							File delFile = new File (StorageManageUtils.getFileFolder ("file"), mVedioName);
							if (delFile.exists ()) {
								delFile.delete ();
							}
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onResponse(File response) {
							Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();

							isDownload = false;
							mNotDownloadTv.setText("暂不缓存");
							mDownloadTv.setVisibility(View.VISIBLE);
							mDescTv.setVisibility(View.VISIBLE);
							progressView.setVisibility(View.GONE);

							if(onVRListener != null){
								// Only the bare file name is passed; the file sits in the "file"
								// folder.
								onVRListener.downloadSuccess(mVedioName);
							}
						}
					});
				} catch (Exception e) {
					// Exceptions raised while starting the request are logged, and the prompt is
					// restored as in onError.
					CrashHandler.getInstance().saveCatchLog("download",e);
					resetDownloadView();
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}

			}else{
				resetDownloadView();
				Toast.makeText(context, "请检查是否插入SD卡", Toast.LENGTH_SHORT).show();
			}
		}else{
			resetDownloadView();
		}
	}

	/**
	 * Puts the dialog back into the state it has before a download: the flag cleared, the download
	 * button and description shown, and the progress bar hidden.
	 */
	private void resetDownloadView(){
		isDownload = false;
		mNotDownloadTv.setText("暂不缓存");
		mDownloadTv.setVisibility(View.VISIBLE);
		mDescTv.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	/**
	 * The request is cancelled first, then the dialog closes and the partial file is deleted; the
	 * listener's dismiss runs only if the dialog was still showing.
	 */
	private void cancelDownload(String fileName){

		if(mHttpUtils != null){
			mHttpUtils.cancelRequest();
		}

		if(isShowing()){
			if(onVRListener != null){
				onVRListener.dismiss();
			}
			dismiss();
		}

		File file = new File (StorageManageUtils.getFileFolder ("file"), fileName);
		if(file.exists()){
			file.delete();
		}
		isDownload = false;
	}

	public void setOnVRListener(OnVRListener onVRListener) {
		this.onVRListener = onVRListener;
	}

	/**
	 * dismiss reports that the dialog closed, downloadSuccess gives the saved file name, and
	 * downloadDismiss gives the url when the left button is tapped.
	 */
	public interface OnVRListener {
		void dismiss();
		void downloadSuccess(String fileName);
        void downloadDismiss(String url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consumes the back key; all other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
