/*
 * Shows a game screen with two lists built from fixed in-memory data: a channel list of seven game
 * categories and a picture list of seven game programs, each with a local drawable, a name and a
 * play address. onCreate inflates the layout and hands off to initView, which wires everything.
 * initDatas fills the channel data before its adapter is made, and setTestPic fills the program
 * data and attaches the picture adapter. Tapping a channel scrolls the picture list to the same
 * index, so the two lists are paired by position, and a close icon ends the activity.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.TVGameListAdapter;
import com.unicom.wotv.adapter.TVGamePicListAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.TVGameInfo;
import com.unicom.wotv.bean.TVGameProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click listener for the channel list.
 */
public class GameInfoActivity extends WOTVBaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Picture list of programs; this class scrolls it in response to channel taps and never
	 * listens for taps on it.
	 */
	private ListView mVerticalGalleryView;
	private ListView mGameChannelListView;
	private TVGameListAdapter mGameChannelAdapter;
	private ImageView mFinishBtn;

	/**
	 * Filled by initDatas and handed to the channel adapter; the order here is the order shown on
	 * screen.
	 */
	private List<TVGameInfo> mGameChannelList;
	/**
	 * Filled by setTestPic; the entry at index i is the picture scrolled to when channel i is
	 * tapped.
	 */
	private List<TVGameProgram> mGameProgramList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_info);
		initView();
	}

	/**
	 * Views are looked up first because setTestPic and onItemClick both use mVerticalGalleryView.
	 */
	private void initView(){
		mVerticalGalleryView = (ListView)findViewById(R.id.game_pic_gallery);
		mGameChannelListView = (ListView)findViewById(R.id.game_channel_listview);
		mFinishBtn = (ImageView)findViewById(R.id.game_finish_iv);
	
		mFinishBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen, returning to whatever activity started it.
				finish(); 
			}
		});
		
		// Must run before the adapter is built, since the adapter receives mGameChannelList and
		// would otherwise get null.
		initDatas();
		mGameChannelAdapter = new TVGameListAdapter(this, mGameChannelList);
		mGameChannelListView.setAdapter(mGameChannelAdapter);
		mGameChannelListView.setOnItemClickListener(this);
		setTestPic();
	}
	
	/**
	 * Builds the seven channel entries in display order, each with a name and a local logo
	 * drawable.
	 */
	private void initDatas(){
		mGameChannelList = new ArrayList<TVGameInfo>();
		TVGameInfo gameInfo = new TVGameInfo();
		gameInfo.setGameName("精选");
		gameInfo.setLocalLogoRes(R.drawable.demo_game_logo1);
		
		mGameChannelList.add(gameInfo);
		
		TVGameInfo gameInfo1 = new TVGameInfo();
		gameInfo1.setGameName("LOL");
		gameInfo1.setLocalLogoRes(R.drawable.demo_game_logo2);
		
		mGameChannelList.add(gameInfo1);
		
		TVGameInfo gameInfo2 = new TVGameInfo();
		gameInfo2.setGameName("魔兽");
		gameInfo2.setLocalLogoRes(R.drawable.demo_game_logo3);
		
		mGameChannelList.add(gameInfo2);
		
		TVGameInfo gameInfo3 = new TVGameInfo();
		gameInfo3.setGameName("CF");
		gameInfo3.setLocalLogoRes(R.drawable.demo_game_logo4);
		
		mGameChannelList.add(gameInfo3);
		
		TVGameInfo gameInfo4 = new TVGameInfo();
		gameInfo4.setGameName("手游");
		gameInfo4.setLocalLogoRes(R.drawable.demo_game_logo5);
		
		mGameChannelList.add(gameInfo4);
		
		TVGameInfo gameInfo5 = new TVGameInfo();
		gameInfo5.setGameName("网游");
		gameInfo5.setLocalLogoRes(R.drawable.demo_game_logo6);
		
		mGameChannelList.add(gameInfo5);
		
		TVGameInfo gameInfo6 = new TVGameInfo();
		gameInfo6.setGameName("赛事");
		gameInfo6.setLocalLogoRes(R.drawable.demo_game_logo7);
		
		mGameChannelList.add(gameInfo6);
	}

	/**
	 * Builds the seven program entries and binds them to the gallery; it needs
	 * mVerticalGalleryView already found, which is why it runs last in initView.
	 */
	private void setTestPic(){
		mGameProgramList = new ArrayList<TVGameProgram>();
		TVGameProgram gameprogram1 = new TVGameProgram();
		gameprogram1.setProgramLocalRes(R.drawable.demo_game_pic1);
		gameprogram1.setProgramName("野区新霸主雷霆巨魔");
		gameprogram1.setProgramPlayUrl("http://v.qq.com/cover/k/kfa063qomki9znz.html?vid=o018278uuk2");
		
		mGameProgramList.add(gameprogram1);
		
		TVGameProgram gameprogram2 = new TVGameProgram();
		gameprogram2.setProgramName("宇宙解说 23杀暴力男枪 跌宕起伏的翻盘");
		gameprogram2.setProgramPlayUrl("http://v.qq.com/cover/s/syz7eur2ow5xjbp.html?vid=o0182zgn5d3");
		gameprogram2.setProgramLocalRes(R.drawable.demo_game_pic2);
		
		mGameProgramList.add(gameprogram2);
		
		TVGameProgram gameprogram3 = new TVGameProgram();
		gameprogram3.setProgramName("皇冠之新年第一战");
		gameprogram3.setProgramPlayUrl("http://v.youku.com/v_show/id_XMTQzMjUxNTI1Mg==.html?from=s1.8-1-1.2");
		gameprogram3.setProgramLocalRes(R.drawable.demo_game_pic3);
		
		mGameProgramList.add(gameprogram3);
		
		TVGameProgram gameprogram4 = new TVGameProgram();
		gameprogram4.setProgramName("穿越火线十佳神枪");
		gameprogram4.setProgramPlayUrl("http://v.qq.com/cover/5/5rup7krxe754cq2.html");
		gameprogram4.setProgramLocalRes(R.drawable.demo_game_pic4);
		
		mGameProgramList.add(gameprogram4);
		
		TVGameProgram gameprogram5 = new TVGameProgram();
		gameprogram5.setProgramName("魔方课堂之《王者荣耀》齐天大圣");
		gameprogram5.setProgramPlayUrl("http://v.qq.com/cover/a/abxn09me4dcl39g.html?vid=k0181si4oss");
		gameprogram5.setProgramLocalRes(R.drawable.demo_game_pic5);
		
		mGameProgramList.add(gameprogram5);
		
		TVGameProgram gameprogram6 = new TVGameProgram();
		gameprogram6.setProgramName("徐老师来巡山48：史上最惨！被电脑秀了！");
		gameprogram6.setProgramPlayUrl("http://v.youku.com/v_show/id_XMTQ1MzY3Mjk4MA==.html?from=y1.3-game-new3-136-20864.205632-205633-205639.5-1");
		gameprogram6.setProgramLocalRes(R.drawable.demo_game_pic6);
		
		mGameProgramList.add(gameprogram6);
		
		TVGameProgram gameprogram7 = new TVGameProgram();
		gameprogram7.setProgramName("LPL春季赛 EDG vs VG 第1场比赛视频");
		gameprogram7.setProgramPlayUrl("http://v.qq.com/cover/f/f9u5c2337osntsz.html?vid=s0019ns3927");
		gameprogram7.setProgramLocalRes(R.drawable.demo_game_pic7);
		
		mGameProgramList.add(gameprogram7);
		
		TVGamePicListAdapter imageAdapter = new TVGamePicListAdapter(this, mGameProgramList);
		mVerticalGalleryView.setAdapter(imageAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the tapped channel's position directly as a program index: tapping the third
		// channel (position 2) scrolls the gallery to the third program. The pairing holds only
		// while both lists keep the same order and length, seven each here.
		mVerticalGalleryView.setSelection(position);
	}
	
}
