/*
 * Live-stream entry page with three icons. Two icons open VideoFullscreenPlayerActivity with a
 * stream address and a title passed as intent extras; the third only shows a toast. Both stream
 * addresses are computed once, when the fragment is constructed, through ServerAddress.rewrite.
 */
package com.unicom.wotv.controller.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;

public class FragmentMyAlive extends WOTVBaseFragment implements View.OnClickListener {

    private ImageView professionalAliveIcon;
    private ImageView vrAliveIcon;
    private ImageView personalAliveIcon;
    /**
     * Evaluated in the field initializer, so rewrite runs once per fragment instance, not once per
     * tap.
     */
    private String professionalLiveUrl = com.unicom.wotv.http.ServerAddress.rewrite("http://live.example/live/STREAM_ID/playlist.m3u8");
    private String personalLiveUrl = com.unicom.wotv.http.ServerAddress.rewrite("http://203.0.113.10/otv/LJSY/live/channel996/index.m3u8");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no @ContentView here, so the layout is inflated and the views are looked up by
        // hand. attachToRoot is false because the fragment's view is attached by the framework.
        View view = inflater.inflate(R.layout.fragment_my_alive,container,false);
        professionalAliveIcon = (ImageView) view.findViewById(R.id.professional_alive);
        vrAliveIcon = (ImageView) view.findViewById(R.id.vr_alive);
        personalAliveIcon = (ImageView) view.findViewById(R.id.personal_alive);
        professionalAliveIcon.setOnClickListener(this);
        vrAliveIcon.setOnClickListener(this);
        personalAliveIcon.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.professional_alive:
                Intent proIntent = new Intent(getActivity(), VideoFullscreenPlayerActivity.class);
                // Both launch branches set the same three extra keys as literal strings; only the
                // address and title differ.
                proIntent.putExtra("isSopcast",true);
                proIntent.putExtra("resUrl",professionalLiveUrl);
                proIntent.putExtra("mProgramName","专业直播");
                startActivity(proIntent);
                break;
            case R.id.vr_alive:
                // This icon opens nothing and only shows a short notice.
                Toast.makeText(getActivity(), "暂不开放！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.personal_alive:
                Intent perIntent = new Intent(getActivity(), VideoFullscreenPlayerActivity.class);
                perIntent.putExtra("isSopcast",true);
                perIntent.putExtra("resUrl",personalLiveUrl);
                perIntent.putExtra("mProgramName","个人直播");
                startActivity(perIntent);
                break;
        }
    }
}
