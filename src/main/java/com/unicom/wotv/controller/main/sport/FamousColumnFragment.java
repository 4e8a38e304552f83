/*
 * Shows a sports column as a horizontal gallery of subjects, with two arrow buttons and three play
 * buttons. On creation it reads the columnId argument and requests six of that column's videos,
 * and a callback that receives this fragment handles the response. The arrows move the gallery by
 * faking D-pad key presses. The left, centre and right buttons play the first video of the subject
 * just before, at or after currentIndex. addLoopItems pads the shared subject list with copies so
 * the gallery can wrap around.
 */
package com.unicom.wotv.controller.main.sport;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.SportSubject;
import com.unicom.wotv.bean.network.SportSubjectItem;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.Logger;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.view.GalleryView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 名栏
 */
@ContentView(R.layout.fragement_column)
public class FamousColumnFragment extends WOTVBaseFragment implements View.OnClickListener {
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

    @ViewInject(R.id.column_gallery)
    GalleryView columnGallery;
    CommonAdapter<SportSubject> adapter;
    /**
     * The list shared by the adapter, addLoopItems and the play buttons; it is emptied in
     * onDestroy.
     */
    ArrayList<SportSubject> sportSubjects;
    /**
     * Gallery item width in pixels: screen width minus 70dp. For example, a 1080px screen at
     * density 3 gives 1080 - 210 = 870.
     */
    int itemWidth;

    private HttpRequester httpRequester;
    private VideoDetailLauncher playHelper;

    private String columnId;

    final String tag = FamousColumnFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpRequester = new HttpRequester<>(getActivity());
        playHelper = new VideoDetailLauncher(getActivity());
        itemWidth = ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dp2px(getActivity(), 70.0F);
        initGallery();
        bindClickListeners();

        // If there is no argument bundle or no columnId, no request is made and the gallery stays
        // empty.
        try {
            Bundle arg = getArguments();
            if (arg != null) {
                columnId = arg.getString("columnId");
            }

            if (columnId != null) {
                loadColumnVideos(columnId, 6);
            }
        } catch (Exception e) {
            Logger.error(tag, e.toString());
        }
    }

    private void initGallery() {
        sportSubjects = new ArrayList<>();
        adapter = new FamousColumnAdapter(this, getActivity(), sportSubjects, R.layout.gallery_item);
        columnGallery.setOnItemSelectedListener(new ColumnItemSelectedListener(this));
        columnGallery.setOnItemClickListener(new ColumnItemClickListener(this));
        columnGallery.setAdapter(adapter);
    }

    /**
     * Index into sportSubjects of the subject the three play buttons are centred on; it starts at
     * 0.
     */
    int currentIndex = 0;

    /**
     * 首尾添加元素，使能够轮播
     */
    final void addLoopItems() {

        try {
            SportSubject firstSubject = (SportSubject) sportSubjects.get(0).clone();
            SportSubject lastSubject = (SportSubject) sportSubjects.get(sportSubjects.size() - 1).clone();


            sportSubjects.addAll(sportSubjects);
            sportSubjects.add(0, lastSubject);
            sportSubjects.add(sportSubjects.size(), firstSubject);
        } catch (Exception e) {
            Logger.error("FragmentColumn", e.toString());
        }


    }


    private void bindClickListeners() {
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
                columnGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);//simulate user pressing DPAD_LEFT
                break;
            case R.id.right_arrow_btn:
                columnGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);//simulate user pressing DPAD_RIGHT
                break;
            case R.id.left_btn:
                //play the subject

                try {
                    // At currentIndex 0 this looks up index -1 and throws. An index past the end
                    // or a subject with no videos also throws. All of these are only logged, so
                    // the click does nothing.
                    playSubject(sportSubjects.get(currentIndex - 1).getColumnid(), sportSubjects.get(currentIndex - 1).getVideos().getDatas().get(0));
                } catch (Exception e) {
                    Logger.error(tag, e.toString());
                }

                break;
            case R.id.centre_btn:
                //play the subject
                try {
                    playSubject(sportSubjects.get(currentIndex).getColumnid(), sportSubjects.get(currentIndex).getVideos().getDatas().get(0));
                } catch (Exception e) {
                    Logger.error(tag, e.toString());
                }
                break;
            case R.id.right_btn:
                //play the subject
                try {
                    playSubject(sportSubjects.get(currentIndex + 1).getColumnid(), sportSubjects.get(currentIndex + 1).getVideos().getDatas().get(0));
                } catch (Exception e) {
                    Logger.error(tag, e.toString());
                }
                break;
        }
    }


    /**
     * Parameter names and values pair up by position, and size is sent as text, so 6 becomes "6".
     * A failure in the request call goes to the crash handler, while the outer catch logs failures
     * while building the values.
     */
    public void loadColumnVideos(String id, int size) {

        try {
            String[] parameters = new String[]{"columnid", "size", "mobile"};
            String[] values = new String[]{id, size + "", WOTVApplication.getInstance().getUserInfo().getMobile()};

            try {
                httpRequester.request("http://tv.example:8090/wovideo/1.1.4/sportVideoList", parameters, values, true, new VideoListCallback2(this));
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(tag, e);
            }


        } catch (Exception e) {
            Logger.error(tag, e.toString());
        }

    }

    /**
     * Passes the fixed label 名栏 as the source name, together with the column id and the item's pay
     * and service fields. playMovie then starts playback from the info just stored.
     */
    void playSubject(String columnId, SportSubjectItem subjectItem) {
        playHelper.setVideoInfo("名栏", subjectItem.getCid(), columnId, subjectItem.getNeedStatus(), subjectItem.getPayStatus(), subjectItem.getServiceType(), subjectItem.getColumnServiceId(), subjectItem.getColumnServiceType());
        playHelper.playMovie();
    }

    @Override
    public void onDestroy() {
        sportSubjects.clear();
        super.onDestroy();
    }
}
