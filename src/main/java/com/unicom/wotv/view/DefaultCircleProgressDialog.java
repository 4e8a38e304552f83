/*
 * Provides a centred loading dialog whose image plays a frame animation. createDialog builds each
 * instance with the AnimProgressDialog theme, loads the layout, and starts the animation;
 * setMessage then updates the text view loading_dialog_text when the layout has one.
 */
package com.unicom.wotv.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;

/**圆形转动图案默认加载动画
 */
public class  DefaultCircleProgressDialog extends BaseLoadingDialog{

	private static final String TAG = DefaultCircleProgressDialog.class.getSimpleName();
	/**
	 * Never set: createDialog keeps the new dialog in a local, and setMessage acts on its own
	 * dialog.
	 */
	private static DefaultCircleProgressDialog customProgressDialog = null;  
	private Context mContext = null;
	/**
	 * Shared by all instances: each createDialog call replaces it, so only the latest dialog's
	 * animation is reachable here.
	 */
	private static AnimationDrawable animationDrawable;  

	public DefaultCircleProgressDialog(Context context){  
		super(context);  
		this.mContext = context;
	}  

	public DefaultCircleProgressDialog(Context context, int theme) {  
		super(context, theme); 
		this.mContext = context;
	}  



	/**
	 * Each call builds a new dialog, replaces the shared animation and starts it before the
	 * dialog is shown.
	 */
	public static DefaultCircleProgressDialog createDialog(Context context){  
		DefaultCircleProgressDialog customProgressDialog = new DefaultCircleProgressDialog(context,  
				R.style.AnimProgressDialog);   
		
        customProgressDialog.setContentView(R.layout.default_circle_progress_dialog);  
        ImageView loadingView = (ImageView) customProgressDialog.findViewById(R.id.default_loading_image_iv);  
        // getDrawable returns what was inflated from R.anim.default_loading_anim; the cast on the
        // next line requires an AnimationDrawable, or ClassCastException is thrown.
        loadingView.setImageResource(R.anim.default_loading_anim);  
        animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();
        //默认的居中
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;  
	}  

	public void onWindowFocusChanged(boolean hasFocus){  
		if (customProgressDialog == null){  
			return;  
		}  
	}  

	@Override
	public void setLoadingTip(String strTitle) {
		//样式布局用不到此方法
	}
	
	@Override
	public void setMessage(String strMessage) {  
		// Looks the view up in this dialog's own content, so it only finds it after
		// setContentView, as createDialog does; a missing view leaves the text unchanged.
		TextView tvMsg = (TextView)findViewById(R.id.loading_dialog_text);  

		if (tvMsg != null){  
			tvMsg.setText(strMessage);  
		}  
	} 
	
}
