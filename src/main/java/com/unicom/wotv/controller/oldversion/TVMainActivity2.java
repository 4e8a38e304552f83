/*
 * Hosts the main tab screen: a ViewPager of five fragments, five menu layouts that jump to pages,
 * and a search field and button that open SearchActivity with the typed text. A user-info icon
 * opens PersonInfoActivity. onCreate publishes this activity through a static field for
 * getInstance(), builds the fragments and pager, binds the listeners, and requests user info when
 * a user id is present. onDestroy clears the static field. Page changes go to
 * MainPageChangeListener, and resetMenuStyle returns every menu entry to white text at textSize on
 * a transparent background.
 */
package com.unicom.wotv.controller.oldversion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.controller.main.FragmentPrivilege;
import com.unicom.wotv.controller.main.FragmentRecommend;
import com.unicom.wotv.controller.main.FragmentTeleplay;
import com.unicom.wotv.controller.main.FragmentTheatre;
import com.unicom.wotv.controller.main.SearchActivity;
import com.unicom.wotv.controller.main.personal.personalinfo.PersonInfoActivity;
import com.unicom.wotv.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tv_main2)
public class TVMainActivity2 extends WOTVBaseFragmentActivity implements View.OnClickListener {

	/**
	 * Menu item numbers do not match page indices; onClick maps item5 to page 0, items 2 to 4 to
	 * pages 1 to 3, and item6 to page 4.
	 */
	@ViewInject(R.id.main_menu_item5_tv)
	TextView menuItem5Text;
	@ViewInject(R.id.main_menu_item2_tv)
	TextView menuItem2Text;
	@ViewInject(R.id.main_menu_item3_tv)
	TextView menuItem3Text;
	@ViewInject(R.id.main_menu_item4_tv)
	TextView menuItem4Text;
	@ViewInject(R.id.main_menu_item6_tv)
	TextView menuItem6Text;
	
	
	@ViewInject(R.id.main_menu_item5_layout)
	LinearLayout menuItem5Layout;
	@ViewInject(R.id.main_menu_item2_layout)
	LinearLayout menuItem2Layout;
	@ViewInject(R.id.main_menu_item3_layout)
	LinearLayout menuItem3Layout;
	@ViewInject(R.id.main_menu_item4_layout)
	LinearLayout menuItem4Layout;
	@ViewInject(R.id.main_menu_item6_layout)
	LinearLayout menuItem6Layout;
	
	
	

	//图片指示灯
	@ViewInject(R.id.id_iv_tabline)
	private ImageView tabLine;

	@ViewInject(R.id.index_top_search_btn)
	private View searchButton;
	
	@ViewInject(R.id.main_menu_search_et)
	private EditText searchEdit;
	

	@ViewInject(R.id.main_menu_user_info_iv)
	private View userInfoIcon;
	
	
  


	private int tabWidth;
	int pageIndex;

	private FragmentHotVideo hotVideoFragment;
	private FragmentRecommend recommendFragment;
	private FragmentTeleplay teleplayFragment;
	private FragmentTheatre theatreFragment;
	private FragmentPrivilege privilegeFragment;
	
	
	
	@ViewInject(R.id.wotv_main_viewpager)
	private ViewPager mainPager;
	private FragmentPagerAdapter pagerAdapter;
	List<Fragment> fragments;
	
	/**
	 * Parsed once at construction; resetMenuStyle applies whiteColor to all five menu texts.
	 */
	final int accentColor = Color.parseColor("#009eed");
	final int whiteColor = Color.parseColor("#ffffff");
	
	/**
	 * TextView.setTextSize(float) reads these as scaled sp units, so 16 means 16sp.
	 */
	final int titleTextSize = 18;
	final int textSize = 16;
	
	/** The instance. */
	private static TVMainActivity2 instance = null;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the fragments are built so code running during setup can reach this activity
		// through getInstance().
		instance = this;
		this.initFragments();
		this.bindListeners();
		loadUserInfo();
	}
	
	
	/**
	 * Returns null before onCreate runs and after onDestroy clears the field.
	 */
	public static TVMainActivity2 getInstance() {
		
		return instance;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference lets the finished activity be garbage-collected.
		instance = null;
	}



	/**
	 * 初始化小白滚动条
	 */
	private void initTabLine() {
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		 tabWidth = outMetrics.widthPixels / 10;
		 
		 //滚动条随动
		 ViewGroup.LayoutParams lp = tabLine.getLayoutParams();
		 lp.width = tabWidth;
		 tabLine.setLayoutParams(lp);
	}


	private void initFragments() {
		
		// Used as the offscreen page limit; with five pages, any limit of 4 or more keeps every
		// fragment created, so 5 retains all of them.
		final int fragmentCount = 5;
		
		fragments = new ArrayList<Fragment>();
		
		this.recommendFragment = new FragmentRecommend();
		this.teleplayFragment = new FragmentTeleplay();
		this.theatreFragment = new FragmentTheatre();
		this.hotVideoFragment = new FragmentHotVideo();
		this.privilegeFragment = new FragmentPrivilege();
		
		// The order added here fixes the page indices onClick uses: 0 hot video, 1 recommend, 2
		// teleplay, 3 theatre, 4 privilege.
		fragments.add(hotVideoFragment);
		fragments.add(recommendFragment);
		fragments.add(this.teleplayFragment);
		fragments.add(this.theatreFragment);
		fragments.add(privilegeFragment);

		// MainPagerAdapter receives this activity along with the support FragmentManager that
		// holds the page fragments.
		this.pagerAdapter = new MainPagerAdapter(this, this.getSupportFragmentManager());
		this.mainPager.setAdapter(pagerAdapter);
		this.mainPager.setOffscreenPageLimit(fragmentCount);
	}
	
	
	private void bindListeners() {
		this.menuItem5Layout.setOnClickListener(this);
		this.menuItem2Layout.setOnClickListener(this);
		this.menuItem3Layout.setOnClickListener(this);
		this.menuItem4Layout.setOnClickListener(this);
		this.menuItem6Layout.setOnClickListener(this);
		
		// The search button and the user icon share this activity as listener, so onClick handles
		// them by id beside the menu layouts.
		this.searchButton.setOnClickListener(this);
		this.userInfoIcon.setOnClickListener(this);
		
		
		//viewpager Page Change Listener
		this.mainPager.setOnPageChangeListener(new MainPageChangeListener(this));
		// The editor action calls the same openSearch as the search button, so both send the
		// field's current text.
		this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this::openSearch));
    }
	
	
	/**
	 * Reset menu style.
	 */
	protected void resetMenuStyle() {
		//1
		menuItem5Text.setTextColor(whiteColor);
		// Each entry gets the same color and size; the layout backgrounds are reset below to
		// transparent.
		menuItem5Text.setTextSize(textSize);
		
		//2
		menuItem2Text.setTextColor(whiteColor);
		menuItem2Text.setTextSize(textSize);
		
	
		//3
		menuItem3Text.setTextColor(whiteColor);
		menuItem3Text.setTextSize(textSize);
		
		//4
		menuItem4Text.setTextColor(whiteColor);
		menuItem4Text.setTextSize(textSize);
		//5
		menuItem6Text.setTextColor(whiteColor);
		menuItem6Text.setTextSize(textSize);
		
		
		// Resources.getColor resolves R.color.wo_tv_transparent on each call; all five layouts
		// receive the same value.
		menuItem5Layout.setBackgroundColor(this.getResources().getColor(R.color.wo_tv_transparent));
		menuItem2Layout.setBackgroundColor(this.getResources().getColor(R.color.wo_tv_transparent));
		menuItem3Layout.setBackgroundColor(this.getResources().getColor(R.color.wo_tv_transparent));
		menuItem4Layout.setBackgroundColor(this.getResources().getColor(R.color.wo_tv_transparent));
		menuItem6Layout.setBackgroundColor(this.getResources().getColor(R.color.wo_tv_transparent));

	}
	
	

	@Override
	public void onClick(View view) {
		// Each menu case calls setCurrentItem with smooth scrolling; the pager then notifies
		// MainPageChangeListener.
		switch(view.getId()) {
			case R.id.index_top_search_btn:
				openSearch();
				break;
			case R.id.main_menu_user_info_iv:
				this.startActivity(new Intent(this, PersonInfoActivity.class));
				break;
			//2
			case R.id.main_menu_item2_layout:
				this.mainPager.setCurrentItem(1, true);
				break;
			//3
			case R.id.main_menu_item3_layout:
				this.mainPager.setCurrentItem(2, true);
				break;
			//4
			case R.id.main_menu_item4_layout:
				this.mainPager.setCurrentItem(3, true);
				break;
			//5
			case R.id.main_menu_item5_layout:
				this.mainPager.setCurrentItem(0, true);
				break;
			//6
			case R.id.main_menu_item6_layout:
				this.mainPager.setCurrentItem(4, true);
				break;
		}
	}
	

    
    
    /**
     * Load user info.
     */
    private void loadUserInfo() {
    	// TextUtils.isEmpty treats null and "" alike, so no request is sent without a user id;
    	// getCurrentUser() itself must not be null.
    	if(!TextUtils.isEmpty(WOTVApplication.getInstance().getCurrentUser().getUserId())) { 
    		
			String[] names = {"userId"};
			String[] values = {WOTVApplication.getInstance().getCurrentUser().getUserId()};
			
			try {
				ApiClient<Object> userInfoClient = new ApiClient<>(this);
	    		// UserInfoCallback receives this activity; a thrown exception is only printed, and
	    		// the screen stays without user info.
	    		userInfoClient.requestWithParams("http://203.0.113.10:8090/wovideo/1.1.2/gainUserInfo", names, values, true, new UserInfoCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		
    	}
    }
    
    
    
    
    final void openSearch() {
    	Intent intent = new Intent(this, SearchActivity.class);
    	// The key extra carries the field's text as typed, which may be empty.
    	intent.putExtra("key", this.searchEdit.getText().toString());
    	this.startActivity(intent);
    }
    
    
   
  

}
