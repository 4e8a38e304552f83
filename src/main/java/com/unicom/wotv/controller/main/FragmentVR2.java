/*
 * Shows VR videos using the theatre layout: a left menu of columns fetched for the "VR" top-level
 * name and a paged list of video groups. Taps on the menu move the highlight, reset to page 1 and
 * request that column from the VR video-list endpoint. A tap on a video picks a play URL and
 * checks that the video's file name stays inside the app's "file" directory. It then plays the
 * local copy in the 360 player if one exists, or offers a download through a dialog. The adapter,
 * dialog and request client are all created in onActivityCreated before the first request.
 */
package com.unicom.wotv.controller.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.VrAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.VideoGroup;
import com.unicom.wotv.bean.network.LeftMenuItem;
import com.unicom.wotv.controller.VRDownloadDialog;
import com.unicom.wotv.controller.vr.MD360PlayerActivity;
import com.unicom.wotv.http.ApiClient;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_theatre)
public class FragmentVR2 extends WOTVBaseFragment
        implements VrAdapter.VrItemListener {

    private ApiClient requester;
    /**
     * Created once in setupAdapter and reused for every video that has not been downloaded yet.
     */
    private VRDownloadDialog downloadDialog;

    @ViewInject(R.id.theatre_right_listview)
    private ListView listView;
    @ViewInject(R.id.theatre_left_menu_scrollview)
    private ScrollView leftMenuScroll;
    @ViewInject(R.id.theatre_left_menu_rootview)
    private LinearLayout leftMenuRoot;
    private View[] leftMenuItemViews;

    @ViewInject(R.id.video_data_errer_default_layout)
    View errorLayout;

    /**
     * Empty until filled, so buildLeftMenu with no data adds no rows.
     */
    List<LeftMenuItem> leftMenuItems = new ArrayList<LeftMenuItem>();

    VrAdapter adapter;
    List<VideoGroup> items;
    @ViewInject(R.id.theatre_refresh_view)
    MaterialRefreshLayout refreshLayout;

    /**
     * Highlighted row, starting at 0 like the row buildLeftMenu draws as selected; selectedColumn
     * is the column last requested.
     */
    private int selectedIndex = 0;
    int selectedColumn;

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requester = new ApiClient<>(getActivity());
        setupAdapter();
        setupRefresh();
        loadColumns();
    }

    private void setupAdapter() {
        items = new ArrayList<VideoGroup>();
        adapter = new VrAdapter(getActivity(), items);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);

        // The dialog's VR listener is given this fragment, and a tap outside the dialog dismisses
        // it.
        downloadDialog = VRDownloadDialog.createDialog(getActivity());
        downloadDialog.setOnVRListener(new VrDownloadCallback(this));
        downloadDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * One row per entry. Entry 0 starts highlighted in blue with its selected icon and the others
     * get unselected icons. Empty icon URLs skip loading.
     */
    final void buildLeftMenu() {
        leftMenuItemViews = new View[leftMenuItems.size()];
        for (int i = 0; i < leftMenuItems.size(); i++) {
            leftMenuItemViews[i] = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_left_menu, null);
            ImageView logoImageView = (ImageView)leftMenuItemViews[i].findViewById(R.id.left_menu_item_logo_iv);
            TextView textView = (TextView)leftMenuItemViews[i].findViewById(R.id.left_menu_item_name_tv);
            if (i == 0) {
                if (!TextUtils.isEmpty(leftMenuItems.get(i).getSelectedUrl())) {
                    ImageLoader.display(leftMenuItems.get(i).getSelectedUrl(), logoImageView);
                }
                textView.setText(leftMenuItems.get(i).getTypeName());
                textView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
            } else {
                if (!TextUtils.isEmpty(leftMenuItems.get(i).getUnselectedUrl())) {
                    ImageLoader.display(leftMenuItems.get(i).getUnselectedUrl(), logoImageView);
                }
                textView.setText(leftMenuItems.get(i).getTypeName());
            }

            leftMenuRoot.addView(leftMenuItemViews[i]);
            leftMenuItemViews[i].setOnClickListener(new LeftMenuClickListener(i));
        }
    }

    @Override
    public void onItemClick(int index, int childIndex) {
        Intent intent = new Intent(getActivity(),VideoDetailsMoviePartActivity.class);
        intent.putExtra("title","院线");
        intent.putExtra("contentId", items.get(index).getVideos().get(childIndex).getCid());
        // Take the first available play URL, from standard down to super quality
        String url = items.get(index).getVideos().get(childIndex).getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            // Falls through the alternatives only while the previous one is empty. For example, a
            // video with only an HD URL ends up with that URL.
            url = items.get(index).getVideos().get(childIndex).getSdPlayUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = items.get(index).getVideos().get(childIndex).getHplayUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = items.get(index).getVideos().get(childIndex).getSuperPlayUrl();
        }
        // The video name becomes the file name, so "clip" maps to "clip.mp4" in the "file"
        // directory.
        String videoName = items.get(index).getVideos().get(childIndex).getVideoName();
        // Needs a non-empty URL and a name that resolves inside the directory. A name containing
        // "../" that escapes the directory fails the check and shows the error toast instead.
        if (!TextUtils.isEmpty(url) && isInsideDirectory(StorageUtils.getOrCreateDir("file"), videoName + ".mp4")) {
            if (isDownloaded(videoName)) {
                startVrPlayer(Uri.parse("file://" + StorageUtils.getOrCreateDir("file") + "/" + videoName + ".mp4"));
            } else {
                // Not on disk yet: the dialog gets the target file name and the chosen URL.
                downloadDialog.showVRTips(videoName + ".mp4", url);
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether name + ".mp4" already exists in the "file" directory; getOrCreateDir is
     * called again here rather than cached.
     */
    private boolean isDownloaded(String videoName) {
        String path = StorageUtils.getOrCreateDir("file");
        String filename = videoName + ".mp4";
        return new File(path, filename).exists();
    }

    /**
     * Both paths are made canonical, so "." and ".." segments are resolved before comparing. The
     * separator is appended so that a sibling such as "/x/file2/a.mp4" does not match the base
     * "/x/file". If resolution throws IOException, the answer is false.
     */
    private boolean isInsideDirectory(String directory, String filename) {
        try {
            File base = new File(directory).getCanonicalFile();
            File target = new File(base, filename).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    void startVrPlayer(Uri uri) {
        MD360PlayerActivity.startVideo(getActivity(), uri);
    }

    private class LeftMenuClickListener implements View.OnClickListener {
        int position = 0;
        LeftMenuClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The highlight moves before selectedColumn changes; pageIndex returns to 1 so the
            // request sends "1" and "7".
            selectLeftMenu(position);
            selectedColumn = position;
            pageIndex = 1;
            firstLoad = false;
            loadVrVideos(pageIndex + "", pageSize + "", leftMenuItems.get(selectedColumn).getTypeId());
        }
    }

    // Highlights the newly chosen menu entry and resets the previously selected one
    private void selectLeftMenu(int position) {
        // Re-tapping the highlighted entry keeps its styling but still reloads page 1.
        if (position == selectedIndex) {
            return;
        }
        ImageView logoImageView = (ImageView)leftMenuItemViews[position].findViewById(R.id.left_menu_item_logo_iv);
        TextView textView = (TextView)leftMenuItemViews[position].findViewById(R.id.left_menu_item_name_tv);
        if (!TextUtils.isEmpty(leftMenuItems.get(position).getSelectedUrl())) {
            ImageLoader.display(leftMenuItems.get(position).getSelectedUrl(), logoImageView);
        }
        textView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));

        // Restyles the old entry while selectedIndex still points at it, then moves the index.
        logoImageView = (ImageView)leftMenuItemViews[selectedIndex].findViewById(R.id.left_menu_item_logo_iv);
        textView = (TextView)leftMenuItemViews[selectedIndex].findViewById(R.id.left_menu_item_name_tv);
        if (!TextUtils.isEmpty(leftMenuItems.get(selectedIndex).getUnselectedUrl())) {
            ImageLoader.display(leftMenuItems.get(selectedIndex).getUnselectedUrl(), logoImageView);
        }
        textView.setTextColor(getActivity().getResources().getColor(R.color.common_white));

        selectedIndex = position;
    }

    final int pageSize = 7;
    /**
     * Starts at 1 here, and each menu tap sets it back to 1.
     */
    int pageIndex = 1;
    int pageCount;

    private void setupRefresh() {
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new TheatreRefreshListener(this));
    }

    private void loadColumns() {
        try {
            String[] keys = new String[]{"oneLevelColumnName"};
            String[] values = new String[]{URLEncoder.encode("VR", "UTF-8")};
            // Reuses the theatre column callback with this fragment. If the encoding call throws,
            // the exception is only printed.
            requester.request("http://203.0.113.10:8090/wovideo/1.1.2/columnList", keys, values, new TheatreColumnCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * packageId is sent as "columnid" to the VR list endpoint, and the replies go to the theatre
     * video-list callback. A failure to issue the request shows the error layout.
     */
    void loadVrVideos(String pageIndex, String size, String packageId) {
        String[] keys = new String[]{"pageIndex", "size", "columnid"};
        String[] values = new String[]{pageIndex, size, packageId};
        try {
            requester.request("http://203.0.113.10:8090/wovideo/1.1.3/vrVideoList", keys, values, true, new TheatreVideoListCallback(this));
        } catch (Exception e) {
            errorLayout.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }


    private boolean visibleToUser;
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        // The argument is Android's hidden flag, so refreshData runs when the fragment becomes
        // visible again.
        super.onHiddenChanged(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        // False by default, so resumes call refreshData until onHiddenChanged reports hidden.
        super.onResume();
        if (!visibleToUser)
            refreshData();
    }

    boolean firstLoad = true;
    private void refreshData() {
    }

    String logTag = "FragmentVR2";

    /**
     * Empties the adapter's backing list in place, shows the error layout and asks the adapter to
     * redraw.
     */
    final void clearList() {
        items.clear();
        errorLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
