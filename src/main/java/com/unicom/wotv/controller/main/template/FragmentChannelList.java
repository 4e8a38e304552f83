/*
 * Shows live channels in a three-column grid and, on a tap, runs an order check before opening the
 * full-screen player. loadData first shows channels from a local JSON cache, then asks the server,
 * and each network result replaces the list and is written back to the cache. A tap stores the
 * channel's order info in a PayOrderController and, by channel type, fetches live source URLs or
 * checks storage permission before calling checkOrderStatus. The controller's listener then opens
 * the player for channels[currentIndex] or shows an order dialog. The channels list and
 * currentIndex are shared by the adapter, the callbacks and that listener.
 */
package com.unicom.wotv.controller.main.template;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.cache.OrderRecordCache;
import com.unicom.wotv.adapter.ServiceListAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.SopcastChannelsCallback;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.ChannelsData;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.controller.main.PayOrderController;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：直播频道列表
 */
@ContentView(R.layout.fragment_tv_channel_list)
public class FragmentChannelList extends WOTVBaseFragment {
	private final String tag = FragmentChannelList.class.getSimpleName();

	@ViewInject(R.id.all_channel)
	private RecyclerView channelRecycler;

	private ServiceListAdapter channelAdapter;
	/**
	 * One list instance is kept for the adapter's lifetime and refilled in place by showChannels.
	 */
	private ArrayList<SopcastServiceListItem> channels = new ArrayList<SopcastServiceListItem>();

	private PayOrderController channelPlayer;

	private HttpRequester requester;
	private JsonCacheDao dataCache;
	private OrderRecordCache payStatusChecker;

	/** 当前选中的频道位置 */
	private int currentIndex = 0;

	/**
	 * Lets a failed channel request be retried once per fragment instance; after the first retry
	 * the flag stays false.
	 */
	private boolean retryAllowed = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requester = new HttpRequester<>(tag);
		channelPlayer = new PayOrderController(requester, getActivity());
		dataCache = new JsonCacheDao();
		payStatusChecker = new OrderRecordCache();

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initList();
	}

	@Override
	protected void loadData() {
		// 先加载本地缓存，再请求网络
		loadCachedChannels(1);
		// Cached channels appear at once; the network answer, if it succeeds, replaces them and
		// refreshes the cache.
		loadChannels(1);
	}

	// ****************************** 直播列表 ******************************

	private void initList() {
		channelAdapter = new ServiceListAdapter(getActivity(), R.layout.all_channel_list_item, channels);
		channelAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {

				// currentIndex and the order info are set before onChannelSelected, because
				// checkOrderStatus uses that info and onFinished reads currentIndex.
				currentIndex = position;
				channelPlayer.setOrderInfo(channels.get(currentIndex).getId(),
						channels.get(currentIndex).getServiceType(), channels.get(currentIndex).getColumnServiceType(),
						channels.get(currentIndex).getColumnServiceId(),
						channels.get(currentIndex).getPayStatus(payStatusChecker),
						channels.get(currentIndex).getNeedStatus());
				onChannelSelected(channels.get(position).getId(), position, channels.get(position).getType());
			}

		});

		// Three channels per row.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

		channelRecycler.setLayoutManager(layoutManager);
		channelRecycler.setAdapter(channelAdapter);
	}

	/***
	 * 访问服务器，加载直播节目列表
	 * 
	 * @param type
	 */
	private void loadChannels(final int type) {
		try {
			String[] keys = { "type", "mobile" };
			// type is sent as a string, e.g. 1 becomes "1", together with the user's mobile
			// number.
			String[] values = { "" + type, WOTVApplication.getInstance().getUserInfo().getMobile() };
			requester.request("http://api.example:8090/video/1.2.0/channelList", keys, values, true, new SopcastChannelsCallback() {

				@Override
				public void onResponse(Object response) {
					handleChannels((ChannelsData) response);
				}

				@Override
				public void onError(Call call, Exception e) {
					LogUtils.log(tag, e.toString());
					// The flag is cleared before the retry, so a second failure only logs.
					if (retryAllowed) {
						retryAllowed = false;
						loadChannels(type);
					}
				}

				public void handleChannels(final ChannelsData channelsBean) {
					try {
						// A failure while showing or caching is recorded by the crash handler
						// rather than raised in the callback.
						cacheAndShow(channelsBean, type);

					} catch (Exception e) {
						CrashHandler.getInstance().recordException(tag, e);
					}
				}
			});
		} catch (Exception e) {
			CrashHandler.getInstance().recordException(tag, e);
		}

	}

	/**
	 * 缓存并展示。
	 * 
	 * @param channelsBean
	 * @param type
	 * @throws Exception
	 */
	private void cacheAndShow(final ChannelsData channelsBean, final int type) throws Exception {
		if (channelsBean != null) {
			showChannels(channelsBean);

			String result = new Gson().toJson(channelsBean);

			// The cache key is the request URL with the type appended, e.g. ".../channelList1",
			// matching the key read in loadCachedChannels.
			dataCache.saveAsync("http://api.example:8090/video/1.2.0/channelList" + type, result);

		}
	}

	private void showChannels(ChannelsData channelsBean) {
		// An empty channel list leaves the current grid and order info unchanged.
		if (channelsBean != null && channelsBean.getChannels().size() > 0) {
			channels.clear();


			for (int i = 0; i < channelsBean.getChannels().size(); i++) {
				channels.add(channelsBean.getChannels().get(i));
			}
			channelAdapter.notifyDataSetChanged();
			// After a refresh the order info points at currentIndex again, and the listener set
			// next replaces any earlier one each time this runs.
			channelPlayer.setOrderInfo(channels.get(currentIndex).getId(), channels.get(currentIndex).getServiceType(),
					channels.get(currentIndex).getColumnServiceType(), channels.get(currentIndex).getColumnServiceId(),
					channels.get(currentIndex).getPayStatus(payStatusChecker), channels.get(currentIndex).getNeedStatus()
			);

			// 选中一个节目之后请求鉴权/订购
			channelPlayer.setListener(new PayOrderController.OrderListener() {

				@Override
				public void showLoading() {
				}

				@Override
				public void onRequestError() {
				}

				@Override
				public void onFinished() {
					// Checked again because the list may have been refilled between the tap and
					// the end of the order check.
					if (DeviceInfoUtils.isListNotEmpty(channels) && currentIndex < channels.size()) {
						// Type "1" plays the h and c resource URLs that handleSource stored; type
						// "2" plays the channel's own play link.
						if ("1".equals(channels.get(currentIndex).getType())) {
							Intent intent = new Intent(getActivity(), VideoFullscreenPlayerActivity.class);
							intent.putExtra("isSopcast", true);
							intent.putExtra("hResUrl", channels.get(currentIndex).getH_resUrl());
							intent.putExtra("cResUrl", channels.get(currentIndex).getC_resUrl());
							intent.putExtra("cid", channels.get(currentIndex).getId());
							intent.putExtra("mProgramName", channels.get(currentIndex).getName());
							startActivity(intent);
						} else if ("2".equals(channels.get(currentIndex).getType())) {
							Intent intent = new Intent(getActivity(), VideoFullscreenPlayerActivity.class);
							intent.putExtra("isSopcast", true);
							intent.putExtra("resUrl", channels.get(currentIndex).getPlayLink());
							intent.putExtra("cid", channels.get(currentIndex).getId());
							intent.putExtra("mProgramName", channels.get(currentIndex).getName());
							startActivity(intent);
						}
					}
				}

				@Override
				public void onPayRequired(String url, String cid, String cpid, String columnId, String needStatus,
						int reqCode) {
					// Builds a new order dialog for this charge using the values passed by the
					// controller.
					new OrderDialog(getActivity()).init().showOrder(url, cid, cpid, columnId, needStatus);
				}
			});
		}
	}

	/**
	 * 处理选中的直播，展示分该直播
	 * 
	 * @param channelId
	 * @param position
	 * @param type
	 * 
	 */
	private void onChannelSelected(final String channelId, final int position, String type) {
		// Types other than "1" and "2" do nothing.
		if ("1".equals(type)) {
			// Type "1" channels get their stream URLs from a live-source page keyed by channel id.
			String url = "http://live.example/LiveSource.jsp?channelId=" + channelId;
			requester.get(url, new StringCallback() {

				@Override
				public void onResponse(Object response) {
					handleSource((String) response);
				}

				@Override
				public void onError(Call call, Exception e) {
					LogUtils.log(tag, e.toString());
				}

				public void handleSource(String httpResult) {
					try {
					// 去掉json之前的多余内容
					if (!httpResult.startsWith("{")) {
						// Drops any text before the first '{', e.g. "x=1;{...}" becomes "{...}";
						// if the body has no '{', substring(-1) throws and the error is recorded.
						httpResult = httpResult.substring(httpResult.indexOf("{"));
					}
					LogUtils.log("TOKEN", httpResult);
					// 解析返回url
					TVChannelInfoDemo info = new Gson().fromJson(httpResult, TVChannelInfoDemo.class);
					// The fetched URLs are written into the tapped channel before the order check,
					// so onFinished can read them from the list.
					if (info != null) {
						channels.get(position).setC_resUrl(info.getC_resUrl());
						channels.get(position).setH_resUrl(info.getH_resUrl());

						channelPlayer.checkOrderStatus();

					}
					} catch (Exception e) {
						CrashHandler.getInstance().recordException(tag, e);
					}
				}
			});
		} else if ("2".equals(type)) {
			// Type "2" needs write access to external storage; without it a permission request
			// with code 1 is shown and this tap does not start the order check.
			if (getActivity().getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					WOTVApplication.getInstance().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				pub.devrel.easypermissions.EasyPermissions.requestPermissions(getActivity(), "应用需要您的文件存储权限，请点击同意，否则无法切换清晰度", 1,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE });
			} else {
				channelPlayer.checkOrderStatus();
			}
		}

	}

	// ****************************** Cache ******************************

	/**
	 * 加载缓存中数据，有就返回true
	 * 
	 * @param type
	 * @return
	 */
	private boolean loadCachedChannels(int type) {
		try {
			// Reads the JSON that cacheAndShow stored for the same type.
			String cache = dataCache.getValue("http://api.example:8090/video/1.2.0/channelList" + type);
			if (!TextUtils.isEmpty(cache)) {
				ChannelsData channelsBean = new Gson().fromJson(cache,
						ChannelsData.class);
				if(channelsBean != null){
					showChannels(channelsBean);
				}
				// Returns true whenever the cache is non-empty, even if Gson produced null and
				// nothing was shown.
				return true;

			}
		} catch (Exception e) {
			// Parse or cache errors are recorded and the method reports false.
			CrashHandler.getInstance().recordException(tag, e.toString());
		}
		return false;
	}

}
