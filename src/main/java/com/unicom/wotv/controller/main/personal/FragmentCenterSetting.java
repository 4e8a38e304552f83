/*
 * Settings page where two switches read and write flags on the application's shared app-info
 * object and a cache section shows and clears disk use. CacheSizeThread sums the image cache
 * directory and the "file" directory on a worker thread, then posts the formatted text to the UI
 * thread. ClearCacheThread deletes both directories, showing progress before and hiding it after
 * on the UI thread. Both threads do nothing when IMAGE_CACHE_DIR is empty. The confirm dialog is
 * created on first use and reused.
 */
package com.unicom.wotv.controller.main.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.utils.AppConstants;
import com.unicom.wotv.utils.StorageUtils;
import com.unicom.wotv.view.SwitchButton;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.person_info_item_setting)
public class FragmentCenterSetting extends WOTVBaseFragment {


    @ViewInject(R.id.setting_play_swb)
    private SwitchButton playSwitch;
    @ViewInject(R.id.setting_message_sbn)
    private SwitchButton messageSwitch;
    @ViewInject(R.id.setting_space_size_tv)
    private TextView cacheSizeText;

    private AlertView clearCacheDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSettings();
    }

    private void initSettings() {
        // Checked states are set before the listeners are attached, so loading the stored values
        // does not write them back.
        playSwitch.setChecked(WOTVApplication.getInstance().getAppInfo().isPlayEnabled());
        messageSwitch.setChecked(WOTVApplication.getInstance().getAppInfo().isMessageEnabled());
        playSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WOTVApplication.getInstance().getAppInfo().setPlayEnabled(isChecked);
            }
        });
        messageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WOTVApplication.getInstance().getAppInfo().setMessageEnabled(isChecked);
            }
        });
        // Keeps the directory walk off the main thread; the label is filled in later by the
        // thread.
        new CacheSizeThread().start();
    }

    @Event(R.id.setting_clear_space_btn)
    private void clearDialog(View view) {
        showClearCacheDialog();
    }

    private void showClearCacheDialog() {
        // Built once and kept; the isShowing check stops a second show while it is open.
        if(this.clearCacheDialog == null) {
            this.clearCacheDialog = new AlertView("温馨提示", "删除缓存文件以释放空间，\n但下次打开更费流量哦！", "取消", new String[]{"确定" }, null, this.getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                public void onItemClick(Object item, int position) {
                    if(position == -1) {
                        if(FragmentCenterSetting.this.clearCacheDialog.isShowing()) {
                            FragmentCenterSetting.this.clearCacheDialog.dismiss();
                        }
                    } else {
                        new ClearCacheThread().start();
                    }

                }
            });
        }

        if(!this.clearCacheDialog.isShowing()) {
            this.clearCacheDialog.show();
        }

    }

    private class ClearCacheThread extends Thread {
        private ClearCacheThread() {
        }

        public void run() {
            // With an empty cache path the whole clear is skipped and no progress is shown.
            if(!TextUtils.isEmpty(AppConstants.IMAGE_CACHE_DIR)) {
                // The worker cannot touch views, so progress and result are posted with
                // runOnUiThread.
                FragmentCenterSetting.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        FragmentCenterSetting.this.showProgress();
                    }
                });

                try {
                    final boolean imageCacheDeleted = StorageUtils.deleteDirectory(AppConstants.IMAGE_CACHE_DIR);
                    // getOrCreateDir returns a path string that is passed straight to
                    // deleteDirectory.
                    final boolean fileDirDeleted = StorageUtils.deleteDirectory(StorageUtils.getOrCreateDir("file"));
                    FragmentCenterSetting.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                FragmentCenterSetting.this.hideProgress();
                                // The toast and the emptied size label appear only when both
                                // deletions report true; otherwise progress is just hidden.
                                if(imageCacheDeleted && fileDirDeleted) {
                                    Toast.makeText(FragmentCenterSetting.this.getActivity(), "成功删除", Toast.LENGTH_SHORT).show();
                                    FragmentCenterSetting.this.cacheSizeText.setText("");
                                }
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
    }

    private class CacheSizeThread extends Thread {
        private CacheSizeThread() {
        }

        public void run() {
            if(!TextUtils.isEmpty(AppConstants.IMAGE_CACHE_DIR)) {
                File imageCacheDir = new File(AppConstants.IMAGE_CACHE_DIR);
                File fileDir = new File(StorageUtils.getOrCreateDir("file"));

                try {
                    long totalSize = 0L;
                    // Each directory adds to the total only if it exists as a directory, so a
                    // missing one counts as 0.
                    if(imageCacheDir != null && imageCacheDir.isDirectory()) {
                        totalSize = totalSize + StorageUtils.getDirSize(imageCacheDir);
                    }

                    if(fileDir != null && fileDir.isDirectory()) {
                        totalSize = totalSize + StorageUtils.getDirSize(fileDir);
                    }

                    final String sizeText = StorageUtils.formatSize(totalSize);
                    FragmentCenterSetting.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // An empty formatted size leaves the label as it was.
                                if(!TextUtils.isEmpty(sizeText)) {
                                    FragmentCenterSetting.this.cacheSizeText.setText("当前已用" + sizeText + "空间");
                                }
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
    }
}
