/*
 * Shows one download's progress as a system notification, scaling byte counts to bytes, KB or MB
 * so they fit the int progress bar. setProgressNotificationAttr must come first to fix the total
 * and unit; updateProgress then redraws the bar and a percent title, and downloadSuccessTips or
 * downloadFailTips post a final clearable state. Each instance posts under its pid, or 100 when
 * pid is 0, so instances sharing an id replace each other's notification.
 */
package com.unicom.wotv.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unicom.wotv.R;

public class WODownloadNotification {

	private NotificationManager notifyMg;
	private int mTotal;
	private int mCurrent;
	private long mTotalBytes;
	private boolean isFinish = false;
	private boolean isClearable = false;
	private Notification notify ;
	private Notification.Builder builder;
	private OnFinishListener onFinishListener;
	private Context context;
	//大小单位 0为byte 1为KB  2为MB  默认为KB 同size配合起作用区别真正应有的大小尺寸
	private int unit = 1; 
	//不同的下载使用不同的通知栏ID，保证通知不重叠
	private int pid  = 0;
	public WODownloadNotification(Context context) {
		super();
		this.context = context;
		builder = new Notification.Builder(context);
		notifyMg = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 方便多通知栏初始化
	 * @param context
	 * @param pid
	 */
	public WODownloadNotification(Context context,int pid) {
		super();
		this.pid = pid;
		this.context = context;
		builder = new Notification.Builder(context);
		notifyMg = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 初始化底层的下载进度
	 * 
	 * @param total
	 * @param current
	 * @param content
	 */
	public void setProgressNotificationAttr(long total,long current,String content) {
		// setUnit must run before longToInt so both values use the unit of this total. Example:
		// 5,000,000 bytes exceeds 1,048,576, so unit is MB and mTotal becomes 4.
		setUnit(total);//设置单位
		mTotal = longToInt(total);
		mTotalBytes = total;
		mCurrent =  longToInt(current);
		builder.setOngoing(false);
		builder.setProgress(mTotal, mCurrent, false);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentText(content);
		float temp = current/((float)total);
		// The title keeps one decimal: 2,500,000 of 5,000,000 gives 0.5, round(500) / 10 = 50.0%.
		String tempTitle = (Math.round(temp*100*10) / 10f)+"%";
		builder.setContentTitle(tempTitle);
		builder.setSmallIcon(R.mipmap.ic_launcher_wotv);
	}
	/**
	 * 显示通知栏
	 */
	public void show(){
		// flags is set directly on the notification just built, replacing its flags for this post;
		// setAutoCancel only changes what the builder produces on its next build.
		notify = builder.getNotification();
		if (!isClearable) {
			builder.setAutoCancel(false);
			notify.flags = Notification.FLAG_NO_CLEAR;// 表明在点击了通知栏中的"清除通知"后，此通知不清除
		} else {
			// 允许被清理的情况
			builder.setAutoCancel(true);// 定义该通知当被触发时自动取消通知
			notify.flags = Notification.FLAG_AUTO_CANCEL;// 表明点击该通知后，此通知自动清除
		}
		if(pid!=0){
			notifyMg.notify(pid, notify);
		}else{
			notifyMg.notify(100, notify);//id 通知id
		}
	}
	/**返回当前进度*/
	public int getCurrentProgress(){
		return mCurrent;
	}
	/**
	 * 更新下载进度的数据
	 * 
	 * @param current
	 */
	public void updateProgress(long current) {
		// After finishing, the notification is no longer redrawn and the finish check below is
		// skipped.
		if(!isFinish){
			mCurrent = longToInt(current);
			// Here the percent comes from the scaled values, so it follows the truncated unit:
			// 3,000,000 of 5,000,000 bytes gives 2 of 4 MB and the title 50.0%.
			float temp = mCurrent/((float)mTotal);
			String tempTitle = (Math.round(temp*100*10) / 10f)+"%";
			builder.setContentTitle(tempTitle);
			builder.setProgress(mTotal, mCurrent, false);
			show();
		}
		// Compares in bytes. isFinish is only set when a listener exists, so without one
		// the updates never stop.
		if (!isFinish&&current == mTotalBytes&&onFinishListener!=null) {
			isFinish = true;
			onFinishListener.onFinish();
		}
	}


	/**
	 * 设置通知点击后需要跳转到的activity
	 * 
	 * @param intent
	 */
	public void setIntent(Intent intent) {
		if (intent == null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0,
					new Intent(), 0));
		} else {
			builder.setContentIntent(PendingIntent.getActivity(context, 0,
					intent, 0));
		}
	}
	/**
	 * 取消通知栏
	 */
	public void cancel(){
		if(notifyMg!=null){
			if(pid!=0){
				notifyMg.cancel(pid);
			}else{
				notifyMg.cancel(100);
			}	
			//重置数据
			mCurrent = 0;
		}
	}
	
	
	public void setOnFinishListener(OnFinishListener listener) {
		this.onFinishListener = listener;
	}

	public void setClearable(boolean isClearable) {
		this.isClearable = isClearable;
	}

	public interface OnFinishListener {
		public void onFinish();
	}
	
	
	/**
	 * 下载成功后tips
	 * @param intent
	 */
	public void downloadSuccessTips(Intent intent){
		builder.setContentTitle("100.0%");
		builder.setContentText("下载完成");
		builder.setProgress(mTotal, mTotal, false);
		setIntent(intent);//设置Intent 给一个地址
		setClearable(true);//设置可以清除
		show();
	}
	/**
	 * 下载成功后tips
	 */
	public void downloadSuccessTips(){
		builder.setContentTitle("100.0%");
		builder.setContentText("下载完成");
		builder.setProgress(mTotal, mTotal, false);
		setClearable(true);//设置可以清除
		show();
	}
	/**
	 * 下载失败后tips
	 */
	public void downloadFailTips(){
		builder.setContentText("下载失败，请重新点击下载");
		setClearable(true);//设置可以清除
		show();
	}
	
	private int longToInt(long data) {
		int result;
		if (unit == 2) {
			// Integer division truncates: 1,500 bytes in KB mode gives 1.
			result = (int)(data / (1024*1024));
		}else if(unit == 1){
			result = (int)(data/ 1024);
		}else{
			result = (int) data;
		}
		return result;
	}

	private void setUnit(long data) {
		// Exactly 1,048,576 bytes stays in KB because the MB test is strictly greater; totals
		// below 1024 bytes are used as they are.
		if (data > (1024 * 1024)) {
			unit = 2;
		} else if (data >= 1024) {
			unit = 1;
		} else {
			unit = 0;
		}
	}

	public int getTotal() {
		return mTotal;
	}

}
