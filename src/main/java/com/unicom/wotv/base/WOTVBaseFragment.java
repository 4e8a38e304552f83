package com.unicom.wotv.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.view.CircleProgressDialog;

import org.xutils.x;

/**
 * Base of the app's fragments.
 * <ul>
 * <li>The view comes from the class's xUtils @ContentView, with its @ViewInject fields filled.</li>
 * <li>Loading on visibility: the first time the fragment is resumed, visible to the user and not
 * hidden, initialized becomes true and the first-load hooks run once (loadData, lazyLoad,
 * onLazyLoad, onLoadData, loadInitialData, loadCurrentPage); each later time it becomes visible
 * again (resumed, shown in its pager or un-hidden) the reload hooks run (onResumeLoad,
 * reloadData, reload). onVisible runs every time. All hooks do nothing here; subclasses
 * override the ones they need.</li>
 * <li>One loading dialog, reached under the names the subclasses use.</li>
 * </ul>
 */
public class WOTVBaseFragment extends Fragment {

    private static final String TAG = "WOTVBaseFragment";

    /** Animation length in ms for the list animation adapters, the 1000 the sibling pages use. */
    protected static final int INIT_ITEMS_CNT = 1000;

    /** As last set through setUserVisibleHint; true for fragments that are not in a pager. */
    protected boolean isVisibleToUser = true;
    /** True once the first-load hooks have run. */
    protected boolean initialized = false;
    /** Request helper tagged with the hosting activity, made in onCreate. */
    protected HttpRequester httpRequester;

    private int fragmentId;
    private boolean injected = false;
    private CircleProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpRequester = new HttpRequester(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass that inflates its own view still gets its @ViewInject fields filled.
        if (!injected) {
            x.view().inject(this, view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isResumed() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed() && isVisibleToUser) {
            dispatchVisible();
        }
    }

    @Override
    public void onDestroy() {
        hideLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.stopRotation();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    private void dispatchVisible() {
        if (!initialized) {
            initialized = true;
            loadData();
            lazyLoad();
            onLazyLoad();
            onLoadData();
            loadInitialData();
            loadCurrentPage();
        } else {
            onResumeLoad();
            reloadData();
            reload();
        }
        onVisible();
    }

    /* ---------- first-load hooks ---------- */

    protected void loadData() {
    }

    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    protected void onLoadData() {
    }

    protected void loadInitialData() {
    }

    protected void loadCurrentPage() {
    }

    /* ---------- hooks for each later visibility ---------- */

    protected void onResumeLoad() {
    }

    protected void reloadData() {
    }

    protected void reload() {
    }

    /** Runs each time the fragment becomes visible, the first time included. */
    protected void onVisible() {
    }

    /** Called by SkinManager after the skin changed. */
    public void onSkinChanged() {
    }

    /* ---------- loading dialog ---------- */

    public void showLoadingDialog() {
        try {
            if (getActivity() == null) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new CircleProgressDialog(getActivity());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    public void hideLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        hideLoadingDialog();
    }

    /* ---------- position of a page in a scrolling tab holder ---------- */

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }
}
