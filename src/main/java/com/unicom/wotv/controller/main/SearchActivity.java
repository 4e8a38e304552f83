/*
 * Runs a keyword video search. The keyword comes from the "key" intent extra, which starts a
 * search at once, or from the edit box through the keyboard search action or the start button.
 * doSearch empties the shared results list and posts the trimmed keyword with the user's mobile
 * number. showSearchResults then fills the list or shows the no-data layout, and tapping a grid
 * cell opens the video at that position through VideoDetailLauncher.
 */
package com.unicom.wotv.controller.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.VideoSearchResultAdapter;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.network.SearchResultDatas;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.SearchResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends WOTVBaseFragmentActivityV2 {

    @ViewInject(R.id.search_key_et)
    private EditText searchKeyEdit;

    @ViewInject(R.id.search_result_list)
    private GridView resultGrid;


    @ViewInject(R.id.no_search_data)
    private RelativeLayout noDataLayout;


    private VideoSearchResultAdapter resultAdapter;

    /**
     * One list shared with resultAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter always sees the current data.
     */
    private List<TVVideo> results;

    private VideoDetailLauncher videoJumpHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoJumpHelper = new VideoDetailLauncher(this);

        initData();
        bindListeners();
    }


    private void initData() {
        results = new ArrayList<>();

        resultAdapter = new VideoSearchResultAdapter(this, results);
        resultGrid.setAdapter(resultAdapter);

        String key = getIntent().getStringExtra("key");
        // A non-empty "key" extra fills the box and searches immediately; without it the screen
        // waits for input.
        if (!TextUtils.isEmpty(key)) {
            searchKeyEdit.setText(key);
            doSearch();
        }
    }


    private void bindListeners() {
        searchKeyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes results directly, which matches the grid because the
                // adapter holds the same list.
                videoJumpHelper.openByGoToWhere(null, results.get(position), null);
            }
        });
    }

    private void doSearch() {
        // An empty box only shows a toast and sends no request.
        if (TextUtils.isEmpty(searchKeyEdit.getText())) {
            Toast.makeText(this, getString(R.string.search_input_tips), Toast.LENGTH_SHORT).show();
        } else {
            //http to search
            results.clear();
            // Old results are removed before the request so they never show under a new keyword.
            resultAdapter.notifyDataSetChanged();

            HttpRequester httpRequester = new HttpRequester<>(SearchActivity.this);

            String keyField = "keywords";
            String keyValue = searchKeyEdit.getText().toString().trim();

            String mobileKey[] = new String[]{"mobile"};
            String mobileValue[] = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile()};

            try {

                // Mobile and keyword are sent as two separate key and value array pairs, each
                // matched by index.
                httpRequester.postEncryptedParams("http://media.example:8090/video/2.1.0/searchVideoByKeyword", mobileKey, mobileValue, new String[]{keyField}, new String[]{keyValue}, true, new SearchResultCallback() {
                    @Override
                    public void onResponse(Object o) {
                        SearchResultDatas result = (SearchResultDatas) o;
                        handleResult(result);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(SearchActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                    }


                    public void handleResult(SearchResultDatas result) {
                        // Errors while showing results are printed, not rethrown into the
                        // callback.
                        try {
                            showSearchResults(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showSearchResults(SearchResultDatas result) throws Exception {
        // Status "0" marks success; a null result, another status or a missing item list only
        // shows a toast and leaves the grid and no-data layout as they were.
        if (result == null || !result.getStatus().equals("0") || result.getSearchResultItems() == null) {
            Toast.makeText(this, getString(R.string.search_not_datas), Toast.LENGTH_SHORT).show();
        } else {
            //result is OK!
            if (result.getSearchResultItems().size() > 0) {
                // Items are appended to the list emptied by doSearch, so the grid holds only this
                // search's results.
                resultGrid.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                results.addAll(result.getSearchResultItems());
                resultAdapter.notifyDataSetChanged();
            } else {
                // An empty successful result swaps the grid for the no-data layout.
                resultGrid.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void pageBack(View view) {
        this.finish();
    }


    /**
     * Bound to the cancel button through the xUtils Event annotation; the start button below is
     * bound the same way.
     */
    @Event(R.id.search_cancel_btn)
    private void pageCancel(View view) {
        this.finish();
    }

    @Event(R.id.search_start_btn)
    private void startSearch(View view) {
        doSearch();
    }

}
