/*
 * Modal dialog that shows download progress in a bar and a percentage label. setTotalSize picks a
 * unit (bytes, KB or MB) from the total and sets the bar maximum in that unit. setProgress
 * converts each progress value with the same unit, so setTotalSize must be called first. Plain
 * dismiss shows a toast saying the download goes on in the background. cancelDownload, showFailed
 * and showComplete show their own toast and call the parent dismiss directly, which skips that
 * message.
 */
package com.unicom.wotv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;

public class DownloadProgressDialog extends Dialog{

	private Context context = null;

	private DownloadProgressDialog dialog = null;

	// 0.字节 1.KB 2.MB
	private int sizeUnit = 1;
	
	private int totalSize;
	private int downloadedSize;
	
	private HorizontalProgressBarWithImage progressBar;
	private TextView tipsView;

	/**
	 * @param context
	 */
	public DownloadProgressDialog(Context context) {
		this(context, 0);
	}

	/**Dialog的构造方法，主题固定为AnimProgressDialog
	 * @param context
	 * @param theme
	 */
	public DownloadProgressDialog(Context context, int theme) {
		super(context, R.style.AnimProgressDialog);
		this.context = context;
		dialog = this;
		dialog.setContentView(R.layout.download_progress_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
	}


	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (dialog == null) {
			
		}
	} 
	
	/**
	 * 设置提示信息
	 * 
	 * @param message
	 * @return
	 */
	public DownloadProgressDialog setMessage(String message) {
		TextView tv = (TextView) dialog.findViewById(R.id.app_download_progressbar_message);
		if (tv != null) {
			tv.setText(message);
		}
		return dialog;
	}

	public void setTotalSize(long totalSize) {
		// The unit must be chosen before converting, since toUnit reads sizeUnit.
		updateSizeUnit(totalSize);
		
		if(progressBar == null){
			progressBar = (HorizontalProgressBarWithImage) dialog.findViewById(R.id.app_download_progressbar);
		}
		
		this.totalSize = toUnit(totalSize);
		progressBar.setMax(this.totalSize);
	}

	public void setProgress(long progress){

		this.downloadedSize = toUnit(progress);
		
		if(tipsView == null){
			tipsView = (TextView) dialog.findViewById(R.id.app_download_progressbar_tips);
		}
		
		// Example: a total of 5,242,880 bytes selects MB and gives 5. Progress of 2,621,440 bytes
		// gives 2 after integer division, so the label reads 40.0%.
		float percent = ((float)downloadedSize / (float)totalSize) * 100;
		tipsView.setText(percent+"%");

		if(progressBar == null){
			progressBar = (HorizontalProgressBarWithImage) dialog.findViewById(R.id.app_download_progressbar);
		}
		progressBar.setProgress(this.downloadedSize);
	}
	
	public void cancelDownload(){

		if (isShowing()) {
			// Calling the parent dismiss below avoids the background-download toast that this
			// class's dismiss would add.
			Toast.makeText(context, "停止下载", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}

	public void showFailed(){

		if (isShowing()) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}

	public void showComplete(){

		if (isShowing()) {
			Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}
	
	@Override
	public void dismiss() {

		if (isShowing()) {
			Toast.makeText(context, "切换后台下载中，请下拉通知栏查看", Toast.LENGTH_SHORT).show();
			super.dismiss();
		}
	}


	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
	}

	private int toUnit(long size){

		// 1 KB = 1024 字节
		// 1MB = 1024 * 1024 字节
		// 1GB = 1024 * 1024 * 1024

		if(sizeUnit == 2){
			// Integer division truncates, so bar values change only in whole units.
			return (int) (size / (1024 * 1024));
		}

		if(sizeUnit == 1){
			return (int) (size / 1024);
		}

		return (int) size;
	}

	private void updateSizeUnit(long size){
		// Boundaries: exactly 1,048,576 bytes is not above the MB threshold, so it stays in KB as
		// 1024; 1023 bytes stays in bytes.
		if(size > 1024 * 1024){
			sizeUnit = 2;
		}else if(size >= 1024){
			sizeUnit = 1;
		}else {
			sizeUnit = 0;
		}
	}
}
