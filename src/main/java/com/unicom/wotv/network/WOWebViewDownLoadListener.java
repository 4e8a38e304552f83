/*
 * Starts app downloads for a web view through WOAppDownloadService. The first request binds the
 * service, and onServiceConnected then registers a callback and starts the request stored in
 * fields, since binding completes asynchronously. A nonzero pid selects the service's styled start
 * call. Service events are posted as message codes to a Handler, which shows them as toasts.
 * killService stops and unbinds the service and clears both references, so the next request binds
 * again.
 */
package com.unicom.wotv.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.tencent.smtt.sdk.DownloadListener;
import com.unicom.wotv.service.WOAppDownloadService;
import com.unicom.wotv.utils.StorageManageUtils;
import com.unicom.wotv.utils.WOLog;
import com.unicom.wotv.view.DownloadProgressDialog;

public class WOWebViewDownLoadListener implements DownloadListener {

	private String TAG = WOWebViewDownLoadListener.class.getSimpleName();
	private WOAppDownloadService woAppDownloadService;
	private MyServiceConnection myServiceConnection;
	private Context mContext;
	/**
	 * Message codes passed from the service callback to mHanler, which maps them to toasts in
	 * handleMessage.
	 */
	private final int START_DOWNLOAD = 1;
	private final int STOP_DOWNLOAD = 2;
	private final int SUCCESS_DOWNLOAD = 3;
	private final int FAIL_DOWNLOAD = 4;
	private final int UPDATE_DOWNLOAD = 5;
	/**
	 * Last requested save folder and URL. onServiceConnected reads them, so they must be set
	 * before bindService is called.
	 */
	private String saveDir;
	private String downloadUrl;
	/**
	 * Zero means the plain startDownload call; any other value routes both start paths to
	 * startDownloadWithStyle.
	 */
	private int pid = 0;
	private long contentLength;

	/**
	 * Keeps the context, used for binding and for toasts, and the pid that chooses the styled
	 * start call.
	 */
	public WOWebViewDownLoadListener(Context context, int pid, DownloadProgressDialog mProgressDialog) {
		super();
		this.mContext = context;
		this.pid = pid;
	}
	
	public WOWebViewDownLoadListener(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, final long contentLength) {
		// Without external storage nothing is bound or started; only a toast is shown.
		if (StorageManageUtils.isSDCardEnable()) {
			downloadUrl = url;
			saveDir = StorageManageUtils.getFileFolder("app");
			// No connection exists yet, so bind with BIND_AUTO_CREATE, which creates the service
			// if needed. The actual start happens later in onServiceConnected, using the fields
			// set above.
			if (myServiceConnection == null) {
				this.contentLength = contentLength;
				myServiceConnection = new MyServiceConnection();
				Intent mServiceIntent = new Intent(mContext, WOAppDownloadService.class);
				mContext.bindService(mServiceIntent, myServiceConnection,
						Context.BIND_AUTO_CREATE);
			} else if (woAppDownloadService == null) {
				// Still connecting: onServiceConnected starts the latest stored request.
				this.contentLength = contentLength;
			} else if (!woAppDownloadService.isDownloading()) {
				// The service is bound and idle, so start at once. A request that arrives during a
				// running download is only logged, although downloadUrl and saveDir have already
				// been overwritten above.
				this.contentLength = contentLength;
				if (pid != 0) {
					woAppDownloadService.startDownloadWithStyle(saveDir, downloadUrl,
							contentLength, pid);
				} else {
					woAppDownloadService.startDownload(saveDir, downloadUrl,
							contentLength);
				}
			} else {
				WOLog.i(TAG, "download isLoading");
			}
		} else {
			Toast.makeText(mContext, "请先插入SD卡", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A Handler built with no Looper argument uses the Looper of the thread that constructs this
	 * listener, so toasts raised from service callbacks run on that thread. Any exception from a
	 * toast is printed and dropped.
	 */
	private Handler mHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case START_DOWNLOAD:
					Toast.makeText(mContext, "后台开始下载，请下拉通知栏查看进度",
							Toast.LENGTH_LONG).show();
					break;
				case STOP_DOWNLOAD:
					Toast.makeText(mContext, "下载停止", Toast.LENGTH_LONG).show();
					break;
				case SUCCESS_DOWNLOAD:
					Toast.makeText(mContext, "下载成功", Toast.LENGTH_LONG).show();
					break;
				case FAIL_DOWNLOAD:
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
					break;
				case UPDATE_DOWNLOAD:
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private class MyServiceConnection implements ServiceConnection {

		/**
		 * Runs when the bind completes. The callback is registered before the start call, so the
		 * start event of that download is reported.
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be the service's DownloadBinder, or this cast throws.
			woAppDownloadService = ((WOAppDownloadService.DownloadBinder) service)
					.getService();
			woAppDownloadService
					.setDownloadListener(new WOAppDownloadService.DownloadCallback() {

						@Override
						public void onDismiss() {
							mHanler.sendEmptyMessage(STOP_DOWNLOAD);
						}

						@Override
						public void onStart(long downloadId) {
							mHanler.sendEmptyMessage(START_DOWNLOAD);
						}

						@Override
						public void onComplete() {
							mHanler.sendEmptyMessage(SUCCESS_DOWNLOAD);
						}

						@Override
						public void onProgress(long progress) {

						}

						// Posts the failure toast, then asks the service to stop. The references
						// and the binding held here are left in place.
						@Override
						public void onError() {
							mHanler.sendEmptyMessage(FAIL_DOWNLOAD);
							woAppDownloadService.stopSelf();
						}

						@Override
						public void onCancel() {

						}
					});

			// Starts the request stored by onDownloadStart unless the service already has a
			// download running, for example after rebinding to a service that is still busy.
			if (!woAppDownloadService.isDownloading()) {
				if(pid != 0){
					woAppDownloadService.startDownloadWithStyle(saveDir, downloadUrl,
							contentLength, pid);
				} else {
					woAppDownloadService.startDownload(saveDir, downloadUrl,
							contentLength);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			WOLog.i(TAG, "download disconnected");
		}

	}

	/**
	 * Acts only when both references are set. Clearing them afterwards makes the next
	 * onDownloadStart bind afresh.
	 */
	public void killService() {
		if (woAppDownloadService != null && myServiceConnection != null) {
			woAppDownloadService.stopSelf();
			mContext.unbindService(myServiceConnection);
			woAppDownloadService = null;
			myServiceConnection = null;
			WOLog.i(TAG, "download 关闭 service");
		}
	}

	/**
	 * Null until the bind completes, and null again after killService.
	 */
	public WOAppDownloadService getDownloadService() {
		return woAppDownloadService;
	}
}
