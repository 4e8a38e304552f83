/*
 * Shows a horizontal list of personal service entries fetched for the current user's mobile
 * number, and opens a tapped entry's URL in a web view activity. onCreateView inflates the layout
 * and caches the list view and four tile views. onActivityCreated then creates the requester and
 * the adapter, binds the listeners and starts the load, in that order, because both later steps
 * use fields set earlier. The adapter and the response callback share one services list, so
 * appending to it and notifying the adapter is how fetched entries reach the screen.
 */
package com.unicom.wotv.controller.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.ServiceAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.MyServiceCallback;
import com.unicom.wotv.bean.network.MyServiceResponse;
import com.unicom.wotv.bean.network.Service;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class CustomServiceFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed to HttpRequester, and used as the log tag when a request fails.
     */
    private String tag = "CustomServiceFragment";
    private HttpRequester httpClient;
    private View voiceServiceView;
    private View videoServiceView;
    private View robotServiceView;
    private View onlineVideoServiceView;
    /**
     * The adapter is built over this same list instance, so entries must be added to it rather
     * than to a new list, or notifyDataSetChanged shows nothing.
     */
    private ArrayList<Service> services = new ArrayList<>();
    private ServiceAdapter serviceAdapter;
    private RecyclerView serviceList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_custom, container, false);
        serviceList = (RecyclerView) fragmentView.findViewById(R.id.service_list);
        voiceServiceView = fragmentView.findViewById(R.id.voice_service);
        videoServiceView = fragmentView.findViewById(R.id.video_service);
        robotServiceView = fragmentView.findViewById(R.id.robot_service);
        onlineVideoServiceView = fragmentView.findViewById(R.id.online_video_service);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpClient = new HttpRequester<>(tag);
        serviceAdapter = new ServiceAdapter(getActivity(), R.layout.service_item_layout, services);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the service entries out in a single row that scrolls
        // sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        serviceList.setLayoutManager(linearLayoutManager);

        serviceList.setAdapter(serviceAdapter);

        // Must run after the adapter is created, because it registers the item click listener on
        // that adapter.
        bindClickListeners();
        loadServices();
    }

    public void bindClickListeners() {
        voiceServiceView.setOnClickListener(this);
        videoServiceView.setOnClickListener(this);
        robotServiceView.setOnClickListener(this);
        onlineVideoServiceView.setOnClickListener(this);
        serviceAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the shared services list, which matches the adapter's rows
                // because both hold the same list.
                String url = services.get(position).getUrl();
                // Entries with a null or empty URL are ignored, so tapping them opens nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), CommonHWebViewActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void loadServices() {
        try {
            String[] params = {"mobile"};
            // Names and values are paired by array index; the current user's mobile number is the
            // only query parameter.
            String[] values = {WOTVApplication.getInstance().getCurrentUser().getMobile()};
            httpClient.request("http://tv.media.example:8090/wovideo/2.1.0/queryPersonalKF", params, values, true, new MyServiceCallback() {
                @Override
                public void onResponse(Object response) {
                    // The callback delivers the parsed body as Object, and it is cast back to the
                    // response type here.
                    parseMyService((MyServiceResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.log(tag, e.toString());
                }

                public void parseMyService(MyServiceResponse response) {
                    String status = response.getStatus();
                    // Only status "0" adds entries. Each success appends to whatever the list
                    // already holds, and any other status leaves the list unchanged.
                    if (status.equals("0")) {
                        services.addAll(response.getMyServices());
                        serviceAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is only logged, and the list
            // keeps its current contents.
            LogUtils.log(tag, e.toString());
        }

    }
}
