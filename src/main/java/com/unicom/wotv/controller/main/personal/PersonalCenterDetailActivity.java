/*
 * Hosts one personal-center sub-screen chosen by the launching intent: the "title" extra fills the
 * top bar, and the integer "type" extra from 0 to 8 picks the fragment that replaces the content
 * of the container. Any other type, including a missing extra read as -1, commits an empty
 * transaction and leaves the container as the layout defines it. The back icon closes the screen.
 */
package com.unicom.wotv.controller.main.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：个人中心模块界面，根据传入的类型显示对应的子模块
 */
@ContentView(R.layout.activity_personal_center)
public class PersonalCenterDetailActivity extends WOTVBaseFragmentActivityV2 implements View.OnClickListener{
	@ViewInject(R.id.common_top_bar_title_tv)
	private TextView titleView;
	@ViewInject(R.id.common_top_bar_back_iv)
	private ImageView backView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initListeners();
        showFragmentByType();
	}

    /**
     * For example, type 1 shows FragmentCenterInvite and type 7 shows FragmentCenterPlayRecordV2,
     * each created fresh on every launch.
     */
    private void showFragmentByType() {
        String title = getIntent().getStringExtra("title");
        int type = getIntent().getIntExtra("type", -1);
        titleView.setText(title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (type){
            case 0:
                transaction.replace(R.id.fragment_container, new FragmentMyAlive());
                break;
            case 1:
                transaction.replace(R.id.fragment_container, new FragmentCenterInvite());
                break;
            case 2:
                transaction.replace(R.id.fragment_container, new FragmentCenterAdvice());
                break;
            case 3:
                transaction.replace(R.id.fragment_container, new FragmentCenterAboutApp());
                break;
            case 4:
                transaction.replace(R.id.fragment_container, new FragmentCenterSetting());
                break;
            case 5:
                transaction.replace(R.id.fragment_container, new FragmentCenterExitApp());
                break;
            case 6:
                transaction.replace(R.id.fragment_container, new FragmentTVStationCollection());
                break;
            case 7:
                transaction.replace(R.id.fragment_container, new FragmentCenterPlayRecordV2());
                break;
            case 8:
                transaction.replace(R.id.fragment_container, new FragmentCenterShare());
                break;
        }
        // commitAllowingStateLoss commits even after state has been saved, and in that case the
        // change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only the back icon gets a listener, so onClick handles just that one id.
     */
    private void initListeners() {
		backView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_top_bar_back_iv:
			this.finish();
			break;

		default:
			break;
		}

	}
}
