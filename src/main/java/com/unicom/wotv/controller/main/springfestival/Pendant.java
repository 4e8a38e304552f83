/*
 * Floating red-packet activity pendant that inflates its own layout into itself. In
 * onFinishInflate it binds its children, wires the two buttons, and reads two flags from the
 * wo_app_info preferences, both defaulting to true, which decide whether the tips panel and the
 * pendant view are made visible. The know button hides the tips and stores false for the tips
 * flag; the dismiss button hides the tips and stores false for both flags, so a later inflation
 * does not make either one visible. setTime and setActivityName fill the two labels.
 */
package com.unicom.wotv.controller.main.springfestival;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.utils.SharedPreferencesUtils;

/**
 * 红包活动悬浮挂件
 */
public class Pendant extends LinearLayout implements View.OnClickListener {

	private String tag = "Pendant";
	private TextView timeView;
	private TextView activityNameView;
	private TextView dismissView;
	private TextView knowView;
	private View tipsDialog;
	private boolean showPendant;
	private boolean showTips;
	private SharedPreferencesUtils preferences;

	private PendantClickListener clickListener;
	private View pendantView;

	public boolean getShowPendant() {
		return showPendant;
	}

	/**
	 * Changes only the in-memory field; the stored preference and the views are left as they are.
	 */
	public void setShow(boolean showPendant) {
		this.showPendant = showPendant;
	}

	public Pendant(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public Pendant(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Pendant(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the layout's children directly under the pendant.
		LayoutInflater.from(getContext()).inflate(R.layout.pendant_view_layout, this);
	}

	@Override
	protected void onFinishInflate() {
		timeView = (TextView) findViewById(R.id.time);
		activityNameView = (TextView) findViewById(R.id.activity_name);
		dismissView = (TextView) findViewById(R.id.dismiss_pedant);
		knowView = (TextView) findViewById(R.id.btn_know);
		tipsDialog = findViewById(R.id.tips_dialog);
		pendantView = findViewById(R.id.pendant_view);

		setClickListeners();
		preferences = new SharedPreferencesUtils(getContext(), "wo_app_info");
		// The casts expect preferences.get to return a Boolean when given a Boolean default.
		showTips = (Boolean) preferences.get("show_red_packet_pendant_tips", true);
		showPendant = (Boolean) preferences.get("show_red_packet_pendant", true);
		// A flag that is false leaves the view at whatever visibility the layout gives it.
		if (showTips) {
			tipsDialog.setVisibility(View.VISIBLE);
		}
		if (showPendant) {
			pendantView.setVisibility(View.VISIBLE);
		}
		super.onFinishInflate();
	}

	public void setTime(String time) {
		// timeView is bound in onFinishInflate, so this must not be called before then.
		timeView.setText(time);
	}

	public void setActivityName(String activityName) {
		// A null or empty name leaves the current label text unchanged.
		if (!TextUtils.isEmpty(activityName)) {
			activityNameView.setText(activityName);
		}
	}

	public void setClickListeners() {
		dismissView.setOnClickListener(this);
		knowView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id.
		switch (v.getId()) {
		case R.id.btn_know:
			tipsDialog.setVisibility(View.GONE);
			preferences.put("show_red_packet_pendant_tips", false);
			break;
		case R.id.dismiss_pedant:
			tipsDialog.setVisibility(View.GONE);
			preferences.put("show_red_packet_pendant", false);
			// Dismissing clears both flags, so both the tips and the pendant stay unflagged on
			// later inflations.
			preferences.put("show_red_packet_pendant_tips", false);
			break;
		case R.id.pendant_view:
			// onPendantClick runs only if a listener was registered through
			// setPendantClickListener.
			if (clickListener != null) {
				clickListener.onPendantClick();
			}
			break;
		default:
			break;
		}
	}

	public void setPendantClickListener(PendantClickListener listener) {
		this.clickListener = listener;
	}

	public interface PendantClickListener {
		void onPendantClick();
	}
}
