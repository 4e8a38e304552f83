/*
 * Hosts the two order tabs in a ViewPager with a sliding tab strip above it. The pager adapter
 * supplies the pages and the strip is bound to the pager. This fragment registers itself as the
 * pager's listener and passes every page event on to the strip. Tab colours follow the current
 * skin, one set for the white skin and another for the rest, applied at setup and again on each
 * skin change.
 */
package com.unicom.wotv.controller.main.personal.orderinfo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.OrderPagerAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.view.PagerSlidingTabStrip;
import com.zhy.changeskin.SkinManager;
import com.unicom.wotv.utils.DimenUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.person_info_item_order_info)
public class FragmentOrderInfo extends WOTVBaseFragment implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.order_info_tabs)
    private PagerSlidingTabStrip tabStrip;

    @ViewInject(R.id.order_info_viewpager)
    private ViewPager viewPager;

    private OrderPagerAdapter pagerAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        initPager();
        initTabStrip();
    }

    private void initPager() {
        pagerAdapter = new OrderPagerAdapter(getChildFragmentManager(), getActivity(),viewPager);
        // Keeping as many pages off screen as there are tabs means no tab fragment is destroyed
        // when switching, so each one keeps its loaded list.
        viewPager.setOffscreenPageLimit(pagerAdapter.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Page events come to this fragment, and the three callbacks at the end pass them on to
        // the strip.
        viewPager.setOnPageChangeListener(this);
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setIndicatorColorResource(R.color.common_blue);
        // This underline colour is replaced just below by the skin-specific one.
        tabStrip.setUnderlineColorResource(R.color.common_blue);
        tabStrip.setCheckedTextColorResource(R.color.common_white);

        // With the literal first, a null suffix simply falls to the else branch.
        if("white".equals(SkinManager.getInstance().getSuffix())) {
            tabStrip.setUnderlineColorResource(R.color.common_white);
            tabStrip.setUnCheckedTextColorResource(R.color.recommend_uncheck_txt_color);
        }else {
            tabStrip.setUnderlineColorResource(R.color.skin_recommend_color_tab);
            tabStrip.setUnCheckedTextColorResource(R.color.common_white);
        }

        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorHeight(DimenUtils.dp2px(getActivity(), 40.0F));
        // A zero underline height hides the underline, so its colour only shows if this height is
        // changed.
        tabStrip.setUnderlineHeight(0);
    }

    @Override
    public void onSkinChanged(){
        super.onSkinChanged();
        if("white".equals(SkinManager.getInstance().getSuffix())) {
            tabStrip.setUnderlineColorResource(R.color.common_white);
            tabStrip.setUnCheckedTextColorResource(R.color.recommend_uncheck_txt_color);
            // The new colours reach tabs that already exist only after updateTabStyles runs.
            tabStrip.updateTabStyles();
        }else {
            tabStrip.setUnderlineColorResource(R.color.skin_recommend_color_tab);
            tabStrip.setUnCheckedTextColorResource(R.color.common_white);
            tabStrip.updateTabStyles();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
