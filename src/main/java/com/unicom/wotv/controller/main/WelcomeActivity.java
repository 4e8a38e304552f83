/*
 * Welcome screen that shows a single image page in a ViewPager with an enter button. The pager
 * adapter reads the outer pages list, which onCreate fills before calling setAdapter. The enter
 * button sends a logged-in user to TVMainActivity, forwarding the initMessage extra when one was
 * passed, and anyone else to the login screen. After navigating it finishes itself, so back does
 * not return here.
 */
package com.unicom.wotv.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.InitMessageData;
import com.unicom.wotv.controller.account.LoginActivityV2;

import java.util.ArrayList;

public class WelcomeActivity extends WOTVBaseActivity {

    /**
     * Every callback is empty, so page changes trigger nothing.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

    }

    /**
     * Reads the activity's pages list directly, so pages must be filled before this adapter is set
     * on the pager.
     */
    class WelcomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is also the key returned by instantiateItem, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            // Returns the page view itself as the key that isViewFromObject checks.
            return pages.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }
    }

    private ArrayList<View> pages;
    private ViewPager viewPager;
    private ImageView enterBtn;
    private ViewGroup rootView;
    private ImageView firstPageIv;
    private InitMessageData initMessage;
    /**
     * Set on the first tap so a quick second tap cannot start a second activity.
     */
    private boolean enterClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the launching intent had no such extra; it is forwarded only when present.
        initMessage = (InitMessageData) getIntent().getSerializableExtra("initMessage");
        LayoutInflater inflater = getLayoutInflater();

        View curView = inflater.inflate(R.layout.welcome_page,
                null);
        firstPageIv = (ImageView) curView.findViewById(R.id.welcome_page_iv);
        firstPageIv.setImageResource(R.drawable.welcome_01);
        pages = new ArrayList<View>();
        // The pager holds just this one page.
        pages.add(curView);

        rootView = (ViewGroup) inflater.inflate(R.layout.welcome_view, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.welcome_view_vp);

        setContentView(rootView);
        // The button lives inside the first page view, not in the pager's root layout.
        enterBtn = (ImageView) curView.findViewById(R.id.welcome_page_btn);
        enterBtn.setVisibility(View.VISIBLE);
        enterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!enterClicked) {
                    Intent intent = null;
                    if (WOTVApplication.getInstance().getUserInfo().isLogin()) {
                        intent = new Intent(WelcomeActivity.this, TVMainActivity.class);
                        if (initMessage != null)
                            intent.putExtra("initMessage",initMessage);
                    } else {
                        intent = new Intent(WelcomeActivity.this, LoginActivityV2.class);
                        // Tells the login screen it was opened from app start.
                        intent.putExtra("isStartLogin", true);
                    }
                    enterClicked = true;
                    startActivity(intent);
                    // Finishing here removes the welcome screen from the back stack.
                    finish();
                }
            }
        });

        // Set after pages is filled so getCount returns 1 on the first layout.
        viewPager.setAdapter(new WelcomePagerAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }
}
