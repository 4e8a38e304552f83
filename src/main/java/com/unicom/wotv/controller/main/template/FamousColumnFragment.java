/*
 * Shows a column's subjects in a looping gallery and opens the first video of a chosen subject in
 * the detail player. onCreate starts an asynchronous request for the column given in the
 * arguments. onActivityCreated builds the gallery, its adapter and the click handlers over the
 * shared subjects list. When a response with status "0" arrives, applyColumnData refills that
 * list, setupLoop adds wrap-around copies, and the adapter is refreshed. currentIndex, set on each
 * gallery selection, decides which subjects the three text buttons open.
 */
package com.unicom.wotv.controller.main.template;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.SportSubject;
import com.unicom.wotv.bean.network.SportSubjectData;
import com.unicom.wotv.bean.network.SportSubjectItem;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.view.GalleryView;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 名栏页面。
 * 
 */
@ContentView(R.layout.fragement_column)
public class FamousColumnFragment extends WOTVBaseFragment implements View.OnClickListener {
	
	private final String tag = FamousColumnFragment.class.getSimpleName();
	
	@ViewInject(R.id.column_gallery)
	private GalleryView galleryView;
	
	@ViewInject(R.id.left_arrow_btn)
	private ImageView leftArrowButton;
	
	@ViewInject(R.id.right_arrow_btn)
	private ImageView rightArrowButton;
	
	@ViewInject(R.id.left_btn)
	private TextView leftButton;
	
	@ViewInject(R.id.centre_btn)
	private TextView centreButton;
	
	@ViewInject(R.id.right_btn)
	private TextView rightButton;
	
	private CommonAdapter<SportSubject> columnAdapter;
	/**
	 * Backing list of the gallery adapter; after a load it holds the looped layout built by
	 * setupLoop, so positions refer to that layout and not to the server's order.
	 */
	private ArrayList<SportSubject> subjects;
	
	/**
	 * Last position reported by onItemSelected; the left, centre and right buttons open the
	 * subjects at currentIndex - 1, currentIndex and currentIndex + 1.
	 */
	private int currentIndex = 0;
	
	private HttpRequester requester;
	private VideoDetailLauncher player;
	
	private String columnId;
	
	/**
	 * Width in pixels shared by three gallery items, fixed once in onCreate.
	 */
	private int itemWidth;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requester = new HttpRequester<>(getActivity());
		player = new VideoDetailLauncher(getActivity());
		// Screen width minus 70dp, e.g. 1080px at density 3 gives 1080 - 210 = 870px.
		itemWidth = ScreenUtils.getScreenWidth((Context) getActivity()) - DimenUtils.dp2px(getActivity(), 70.0F);
		
		try {
			Bundle args = getArguments();
			if(args != null){
				columnId = args.getString("columnId");
			}
			if(columnId != null){
				// Asks for 6 entries; the response is applied later through applyColumnData.
				loadColumnContent(columnId, 6);
			}

		} catch (Exception e) {
			LogUtils.log(tag, e.toString());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setupGallery creates the subjects list and adapter that applyColumnData later fills, and
		// bindClickListeners hooks the five buttons to onClick.
		setupGallery();
		bindClickListeners();
	}
	
	/**
	 * 设置栏目gallery
	 */
	private void setupGallery(){
		subjects = new ArrayList<SportSubject>();
		columnAdapter = new CommonAdapter<SportSubject>(getActivity(), subjects, R.layout.gallery_item) {
			
			/**
			 * 这个方法没有机会执行，但是必须要写
			 */
			@Override
			public void convert(BaseListViewHolder holder, SportSubject t, int position) {
				bindSubject(holder, t, position);
			}
			
			/**
			 * 将xml转换为一个view
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				BaseListViewHolder holder = BaseListViewHolder.get(mContext, convertView, parent,
						R.layout.gallery_item, position);
				convertView = holder.getConvertView();
				
				try {
					/**
					 * 当前position在所绑定的sportSubject的位置
					 */
					if(position < subjects.size()){
						// Positions past the list end are not bound, so the item keeps its
						// recycled or empty content but still gets its width set below.
						bindSubject(holder, getItem(position), position);
					}
					/**
					 * 设置item的宽度
					 */
					ViewGroup.LayoutParams params = convertView.getLayoutParams();
					// Each item takes a third of itemWidth minus an 8dp gap, e.g. 870 / 3 - 24 =
					// 266px at density 3.
					params.width = itemWidth / 3 - DimenUtils.dp2px(getActivity(), 8.0F);
					convertView.setLayoutParams(params);
					
				} catch (Exception e) {
					LogUtils.log(tag, e.toString());
				}
				
				return convertView;
			}
			
			/**
			 * 将sportSubject绑定到ViewHolder中
			 * @param holder
			 * @param subject
			 * @param position
			 */
			public void bindSubject(BaseListViewHolder holder, SportSubject subject, int position){
				// Only the first video of each subject is shown; a subject without videos throws
				// inside get(0), which is logged and leaves the item unbound.
				try {
					/**
					 * 取出第一个条目
					 */
					SportSubjectItem item = subject.getVideos().getDatas().get(0);
					holder.setText(R.id.title_text_of_column, item.getTitle());
					holder.setText(R.id.detail_text_of_column, item.getBrief());
					/**
					 * gallery中绑定的图
					 */
					ImageLoader.displayImage(item.getImgUrl(), (ImageView)holder.getView(R.id.image_of_column));
				} catch (Exception e) {
					LogUtils.log(tag, e.toString());
				}
			}
			
		};
		
		galleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 首尾是循环用的副本，选中时跳到对应的真实项
				if(position == subjects.size() - 1){
					// With three real subjects A, B, C the list is [C', A, B, C, A, B, C, A']
					// (size 8): selecting index 7 jumps to 1 (A) and selecting index 0 jumps to 6
					// (C).
					galleryView.setSelection(1);
				}
				if(position == 0){
					galleryView.setSelection(subjects.size() - 2);
				}
				currentIndex = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		galleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Plays the first video of the tapped subject; any failure such as an empty video
				// list is only logged.
				try {
					/**
					 * 得到当前栏目的id和此栏目下的第一个对象，去播放
					 */
					openColumn(subjects.get(position).getColumnid(), subjects.get(position).getVideos().getDatas().get(0));

				} catch (Exception e) {
					LogUtils.log(tag, e.toString());
				}
				
			}
		});
		galleryView.setAdapter(columnAdapter);
		
	}

	/**
	 * 列表加倍，并在首尾各加一个副本，实现循环滚动
	 */
	private void setupLoop(){
		// Turns n subjects into 2n + 2: for [A, B, C] the result is [C', A, B, C, A, B, C, A'],
		// where the end copies are clones. onItemSelected relies on this exact layout.
		try {
			// Both clones are taken before the list grows, while index size - 1 is still the last
			// real subject.
			SportSubject firstSubject = (SportSubject) subjects.get(0).clone();
			SportSubject lastSubject = (SportSubject) subjects.get(subjects.size() - 1).clone();
			// ArrayList.addAll copies the argument to an array first, so adding the list to itself
			// repeats each element once.
			subjects.addAll(subjects);
			
			subjects.add(0, lastSubject);
			subjects.add(subjects.size(), firstSubject);
			
		} catch (Exception e) {
			LogUtils.log("FragmentColumn", e.toString());
		}
	}
	
	private void bindClickListeners(){
		leftArrowButton.setOnClickListener(this);
		rightArrowButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		centreButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_arrow_btn:
			// A DPAD key event steps the gallery selection by one item, which reaches
			// onItemSelected like a swipe.
			galleryView.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			break;
			
		case R.id.right_arrow_btn:
			galleryView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			break;
			
		case R.id.left_btn:
			try {
				// Opens the subject left of the selection; an index of -1 throws and is only
				// logged.
				openColumn(subjects.get(currentIndex - 1).getColumnid(), subjects.get(currentIndex - 1).getVideos().getDatas().get(0));
			} catch (Exception e) {
				LogUtils.log(tag, e.toString());
			}
			break;
			
		case R.id.centre_btn:
			try {
				openColumn(subjects.get(currentIndex).getColumnid(), subjects.get(currentIndex).getVideos().getDatas().get(0));
			} catch (Exception e) {
				LogUtils.log(tag, e.toString());
			}
			break;
			
		case R.id.right_btn:
			try {
				openColumn(subjects.get(currentIndex + 1).getColumnid(), subjects.get(currentIndex + 1).getVideos().getDatas().get(0));
			} catch (Exception e) {
				LogUtils.log(tag, e.toString());
			}
			break;

		default:
			break;
		}
	}
	
	// ****************************** 访问服务器 ******************************
	private void loadColumnContent(final String columnId, final int size) {
		// The first page is always requested; size comes from the caller and mobile from the
		// application's user info.
		String[] keys = { "page", "column_id", "size", "mobile" ,"style"};
		String[] values = { "1", columnId, size + "",
				WOTVApplication.getInstance().getUserInfo().getMobile() ,"12|40|20"};
		try {
			// The callback parses the body with Gson, passes the result to handleData, and shows
			// the loading state in onBefore and hides it in onAfter.
			requester.request("http://api.example:8090/video/2.1.0/queryColumnContent", keys, values, true, new Callback() {
				
				@Override
				public void onResponse(Object response) {
					handleData((SportSubjectData) response);
				}

				@Override
				public Object parseNetworkResponse(Response response) throws Exception {
					return parseSportSubjectData(response);
				}
				
				@Override
				public void onBefore(Request request) {
					super.onBefore(request);
					showLoading();
				}
				
				@Override
				public void onAfter() {
					super.onAfter();
					hideLoading();
				}

				public SportSubjectData parseSportSubjectData(Response response) throws Exception {
					String body = response.body().string();
					LogUtils.log("HTTP", body);
					return new Gson().fromJson(body, SportSubjectData.class);
				}

				@Override
				public void onError(Call call, Exception e) {
					LogUtils.log(tag, e.toString());
				}
				
				public void handleData(final SportSubjectData data) {
					try {
						// Errors while applying the data go to the crash handler instead of
						// reaching the HTTP callback.
						applyColumnData(data);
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
	 * 重新加载列表，展示新的栏目内容
	 * @param result
	 * @throws Exception
	 */
	private void applyColumnData(SportSubjectData result) throws Exception {
		// Only status "0" replaces the content; any other status or a null result leaves the
		// gallery as it is.
		if (result != null && "0".equals(result.getStatus())) {
			if(subjects.size() > 0){
				for(int i = 0; i < subjects.size(); i++){
					// Each old subject is cleared before the list itself is emptied.
					subjects.get(i).clear();
				}
				subjects.clear();
			}
			subjects.addAll(result.getDatas());
			// The loop copies must be added before notifyDataSetChanged so the adapter's first
			// pass sees the final layout.
			setupLoop();
			columnAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 跳转到详情播放界面，需要传参数
	 * @param columnId
	 * @param item
	 */
	private void openColumn(String columnId, SportSubjectItem item){
		// The launcher receives the fixed label "名栏", the column id and the item's id, pay and
		// service fields, then playMovie starts playback.
		player.setVideoInfo("名栏", item.getCid(), columnId, item.getNeedStatus(),
				item.getPayStatus(), item.getServiceType(), item.getColumnServiceId(), item.getColumnServiceType());
		player.playMovie();
	}
	
	/**
	 * 设置当前栏目的id，将会加载并展示对应栏目的内容
	 * @param columnId 新的栏目id
	 */
	public void setColumnId(String columnId){
		// An empty id or the id already set is ignored, so repeated calls with the same column do
		// not reload.
		if(TextUtils.isEmpty(columnId) || columnId.equals(this.columnId)){
			return;
		}
		this.columnId = columnId;
		// While the fragment is hidden only the id is stored; loading happens when loadData next
		// runs.
		if(isVisibleToUser){
			loadData();
		}
	}
	
	@Override
	protected void loadData() {
		// Reloads the current column with the same size of 6 used in onCreate.
		loadColumnContent(columnId, 6);
	}

	@Override
	public void onDestroy() {
		// The list is emptied before the base class tears down the fragment.
		subjects.clear();
		super.onDestroy();
	}
	
}
