/*
 * Personal-center menu of seven image buttons. Each tap starts PersonalCenterDetailActivity with a
 * title extra and an integer type code that identifies the chosen entry.
 */
package com.unicom.wotv.controller.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_wo_tv)
public class FragmentMyWOTV extends WOTVBaseFragment implements View.OnClickListener {
    
    /** 我的直播 */
    @ViewInject(R.id.my_alive)
    private ImageView myAliveView;
    
    /** 我的邀请码 */
    @ViewInject(R.id.my_code)
    private ImageView myCodeView;
    
    /** 用户反馈 */
    @ViewInject(R.id.user_feedback)
    private ImageView feedbackView;
    
    /** 关于wotv */
    @ViewInject(R.id.about_wo_tv)
    private ImageView aboutView;
    
    /** 设置 */
    @ViewInject(R.id.setting)
    private ImageView settingView;
    
    /** 我的分享 */
    @ViewInject(R.id.share_btn)
    private ImageView shareView;
    
    /** 退出登录 */
    @ViewInject(R.id.login_out)
    private ImageView loginOutView;
    
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Type codes are my_alive 0, my_code 1, user_feedback 2, about_wo_tv 3, setting 4,
        // login_out 5 and share_btn 8. Codes 6 and 7 are taken by the "more" links in
        // FragmentMyLove.
        Intent intent = new Intent(getActivity(), PersonalCenterDetailActivity.class);
        switch (v.getId()) {
            case R.id.my_alive:
                //开启新的activity来展示
                intent.putExtra("title", "我的直播");
                intent.putExtra("type", 0);
                break;
            case R.id.my_code:
                intent.putExtra("title", "我的邀请码");
                intent.putExtra("type", 1);
                break;
            case R.id.user_feedback:
                intent.putExtra("title", "用户反馈");
                intent.putExtra("type", 2);
                break;
            case R.id.about_wo_tv:
                intent.putExtra("title", "关于");
                intent.putExtra("type", 3);
                break;
            case R.id.setting:
                intent.putExtra("title", "设置");
                intent.putExtra("type", 4);
                break;
            case R.id.share_btn:
                intent.putExtra("title", "我的分享");
                intent.putExtra("type", 8);
                break;
            case R.id.login_out:
                //退出登录
                intent.putExtra("title", "退出登录");
                intent.putExtra("type", 5);
                break;
            default:
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment as the click listener of all seven menu buttons, so every tap
        // goes through onClick.
        bindClicks();
    }
    
    /**
     * 绑定事件
     */
    private void bindClicks() {
        myAliveView.setOnClickListener(this);
        myCodeView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        loginOutView.setOnClickListener(this);
    }
}
