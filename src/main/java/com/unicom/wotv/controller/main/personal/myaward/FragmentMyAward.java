/*
 * Hosts the award tabs as pages of a ViewPager with a sliding tab strip above it. initViews builds
 * the pager and its adapter before configuring the strip, so setViewPager is called on a pager
 * that already has an adapter. Tab colours depend on the current skin suffix: "white" gets a white
 * underline and a darker unchecked text colour, while any other skin gets the skin tab colour with
 * white unchecked text. onSkinChanged reapplies this choice. The fragment registers itself as the
 * pager's page listener and forwards every page event to the strip, so the indicator follows
 * swipes.
 */
package com.unicom.wotv.controller.main.personal.myaward;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.FragmentTabAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.view.PagerSlidingTabStrip;
import com.zhy.changeskin.SkinManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户奖励信息主界面
 */
@ContentView(R.layout.person_info_item_award_info)
public class FragmentMyAward extends WOTVBaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * 奖励信息分类滑动Tab
     */
    @ViewInject(R.id.award_info_tabs)
    private PagerSlidingTabStrip tabStrip;
    /**
     * Tab对应的内容页
     */
    @ViewInject(R.id.award_info_viewpager)
    private ViewPager viewPager;
    /**
     * 标签切换适配器
     */
    private FragmentTabAdapter pagerAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * 初始化界面布局
     */
    private void initViews() {
        // Pager first: initTabs hands viewPager to the strip and needs the adapter to be set
        // already.
        initPager();
        initTabs();
    }

    /**
     * 初始化分类Tab
     */
    private void initTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setIndicatorColorResource(R.color.material_red);
        tabStrip.setUnderlineColorResource(R.color.common_blue);
        tabStrip.setCheckedTextColorResource(R.color.common_white);
        // Comparing from the literal keeps a null suffix on the non-white branch instead of
        // throwing.
        if ("white".equals(SkinManager.getInstance().getSuffix())) {
            tabStrip.setUnderlineColorResource(R.color.common_white);
            tabStrip.setUnCheckedTextColorResource(R.color.exchange_tips_color);
        } else {
            tabStrip.setUnderlineColorResource(R.color.skin_recommend_color_tab);
            tabStrip.setUnCheckedTextColorResource(R.color.common_white);
        }
        tabStrip.setViewPager(viewPager);
        // 40 dp is converted to pixels for the screen density. With underline height 0 the
        // underline colours set above take up no space.
        tabStrip.setIndicatorHeight(DimenUtils.dp2px(getActivity(), 40.0F));
        tabStrip.setUnderlineHeight(0);
    }

    /**
     * 皮肤切换回调方法
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if ("white".equals(SkinManager.getInstance().getSuffix())) {
            tabStrip.setUnderlineColorResource(R.color.common_white);
            tabStrip.setUnCheckedTextColorResource(R.color.recommend_uncheck_txt_color);
            // updateTabStyles is called after both setters in each branch so the restyle uses the
            // new colours.
            tabStrip.updateTabStyles();
        } else {
            tabStrip.setUnderlineColorResource(R.color.skin_recommend_color_tab);
            tabStrip.setUnCheckedTextColorResource(R.color.common_white);
            tabStrip.updateTabStyles();
        }
    }

    /**
     * 初始化页面切换部分
     */
    private void initPager() {
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), getActivity(), viewPager);
        // The offscreen limit is set to the tab count, so with two tabs both tab fragments are
        // kept alive and switching does not rebuild them or reload their data.
        viewPager.setOffscreenPageLimit(pagerAdapter.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // The strip gets page events only through the three forwarding methods below.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The strip moves its indicator from these offsets; without forwarding it would not follow
        // a drag.
        tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        tabStrip.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        tabStrip.onPageScrollStateChanged(state);
    }
}
