/*
 * Picks a picture into PersonInfoDetailsActivity.mSelectedImage. It scans the MediaStore for JPEG
 * and PNG images on a background thread, groups them by parent folder, and shows the folder with
 * the most images in a grid, with a popup for switching folders. The scan thread fills folders and
 * the counters, then posts a message to PicsHandler. On the main thread, PicsHandler dismisses the
 * progress dialog, binds the grid and builds the popup, in that order. The finish button decodes
 * the first selection, writes it as a PNG into the image cache directory and puts that file's path
 * in the list in its place. Results of activities started from the grid come back through
 * onActivityResult to the adapter.
 */
package com.unicom.wotv.controller.main.personal.personalinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.PicPickerAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.DownloadInfo;
import com.unicom.wotv.utils.AppConstants;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 拍照或相册选择
 */
@ContentView(R.layout.activity_pics_choise_more)
public class PicsPickOrCameraActivity extends WOTVBaseActivity
        implements PicsFolderPopup.FolderSelectListener {

    /** Image files by name: .jpg, .png or .jpeg, in any case. */
    private static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
        // Lowercases first, so "IMG.JPG" is accepted and ".gif" is not. Folder counts come from
        // this name filter, while the scan query filters by MIME type, so the two can differ.
        @Override
        public boolean accept(File dir, String filename) {
            String name = filename.toLowerCase();
            return name.endsWith(".jpg") || name.endsWith(".png")
                    || name.endsWith(".jpeg");
        }
    };

    /**
     * Reset on every onCreate from the "maxSize" extra, with a default of 1.
     */
    public static int MAX_SELECTED_SIZE; // 设置用户可选图片的最多数量（单选、多选最多N张）

    /**
     * Request codes that onActivityResult tells apart, so the three values must stay distinct.
     */
    public static final int HANDLE_PIC_SCREENSHOT = 4; // 保存截屏

    public static final int TACK_PIC = 1;

    public static final int TACK_PIC_TO_LIST = 2;

    /**
     * Makes sure each folder is scanned once. It is set to null when the scan ends and again in
     * onDestroy.
     */
    private HashSet<String> folderPathSet = new HashSet<String>(); // 记录已扫描的文件夹

    /**
     * Set by the scan to the folder with the most images; selected() then replaces it with the
     * user's choice.
     */
    private File currentFolder; // 当前选择的文件夹

    /**
     * Compared with a strict greater-than, so on a tie the folder scanned first stays chosen.
     * Example: counts of 5, 12 and 12 pick the second folder.
     */
    private int maxFolderImageCount; // 最多的图片数量，初始化为0，随着扫描结束后更新为当前文件夹下图片最大数量

    private int screenHeight;

    /**
     * Sum of the filter-matching files in every distinct folder scanned; it is shown as the total
     * count.
     */
    private int totalImageCount; // 该方法扫描出来的所有文件夹，有效图片总数

    private PicsFolderPopup folderPopup;

    /**
     * Each DownloadInfo holds one folder: url is the folder path, description is the first image
     * path seen, and position is the image count.
     */
    private List<DownloadInfo> folders = new ArrayList<DownloadInfo>(); // 记录所有的文件夹，主要显示到图片文件夹列表中

    @ViewInject(R.id.show_pics_gridview)
    private GridView gridView;

    @ViewInject(R.id.id_choose_dir)
    private TextView dirTextView; // 文件夹选择

    @ViewInject(R.id.pic_total_count)
    private TextView countTextView; // 图片总数

    @ViewInject(R.id.pick_finish_btn)
    private Button finishButton; // 选择完成

    @ViewInject(R.id.pics_preview_bt)
    private Button previewButton; // 浏览

    private PicPickerAdapter picAdapter;

    private ProgressDialog progressDialog;

    /**
     * Holds the activity only weakly, so a pending scan message does not keep a finished activity
     * alive.
     */
    private PicsHandler handler = new PicsHandler(this);

    /**
     * In showFolderImages the list begins with a "拍照" entry before the file names; selected() uses
     * the plain file names.
     */
    private List<String> imageNames; // 每个文件夹下的图片名称集合

    private String currentPath;

    /**
     * Defaults to true when the extra is absent; it is passed on to each adapter.
     */
    private boolean isAvatar; // 是否是头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The scan result arrives later through the handler. Until then folderPopup is null, so
        // the folder chooser click does nothing.
        initData();
        loadImages();
        setupListeners();
        setupFinishButton();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        MAX_SELECTED_SIZE = getIntent().getIntExtra("maxSize", 1);
        isAvatar = getIntent().getBooleanExtra("isAvatar", true);
        finishButton.setText("下一步");
    }

    private void setupFinishButton() {

        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, it shows a toast and the picker stays open.
                if (PersonInfoDetailsActivity.mSelectedImage.isEmpty()) {
                    Toast.makeText(PicsPickOrCameraActivity.this,
                            getString(R.string.pick_pic_no_selected),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Blocks repeated taps while the file is written. It is turned back on only on the
                // missing-cache-directory path, because every other path finishes the activity.
                finishButton.setClickable(false);
                // 将所选图片压缩后保存到缓存目录，并以新路径替换所选图片
                try {
                    if (TextUtils.isEmpty(AppConstants.IMAGE_CACHE_DIR)) {
                        Toast.makeText(PicsPickOrCameraActivity.this, "获取失败，无法找到您的存储路径",
                                Toast.LENGTH_SHORT).show();
                        finishButton.setClickable(true);
                        return;
                    }
                    // The file name is the user id, an underscore and the current time in
                    // milliseconds, with no extension.
                    String path = AppConstants.IMAGE_CACHE_DIR
                            + "/"
                            + WOTVApplication.getInstance().getUserInfo().getUserId()
                            + "_" + System.currentTimeMillis();
                    // Only the first selection is decoded, sampled for a 100 by 100 target and
                    // rotated.
                    Bitmap bm = ImageUtils.decodeSampledRotated(
                            PersonInfoDetailsActivity.mSelectedImage.get(0),
                            100,
                            100);
                    File file = new File(path);
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value 80 has no effect.
                        bm.compress(Bitmap.CompressFormat.PNG, 80, fos);
                        fos.flush();
                    } catch (Exception e) {
                        // Removes the partly written file and rethrows to the outer catch; finally
                        // still closes the stream.
                        file.delete();
                        throw e;
                    } finally {
                        fos.close();
                    }
                    // The list now holds only the cached file, so the details screen uploads that
                    // file in onResume.
                    PersonInfoDetailsActivity.mSelectedImage.clear();
                    PersonInfoDetailsActivity.mSelectedImage.add(path);
                } catch (Exception e) {
                    // On any failure the selection keeps its original path, and the activity still
                    // closes.
                    CrashHandler.getInstance().recordException("", e);
                }
                finish();
            }
        });

    }

    /**
     * 遍历手机中的图片，并且按文件夹进行分类
     */
    private void loadImages() {
        // Without mounted storage, no dialog is shown and no scan runs, so the handler is never
        // called, the grid stays empty and folderPopup stays null.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        progressDialog = ProgressDialog.show(this, null, "正在加载...");
        // Local copies let the thread work on the collections that exist when the scan starts.
        final HashSet<String> scannedPaths = folderPathSet;
        final List<DownloadInfo> scannedFolders = folders;
        final PicsHandler scanHandler = handler;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows are sorted by DATE_MODIFIED, which sets the order in which folders are met
                // and breaks ties for the largest folder.
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // 只查询jpeg和png的图片
                Cursor cursor = getContentResolver().query(imageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                while (cursor.moveToNext()) {
                    // 获取图片的路径
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null)
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    // Only the first image seen in a folder creates its entry; later images in the
                    // same folder are skipped here.
                    if (scannedPaths.contains(dirPath)) {
                        continue;
                    } else {
                        scannedPaths.add(dirPath);
                    }
                    DownloadInfo folder = new DownloadInfo();
                    folder.setDescription(path);
                    folder.setUrl(dirPath);
                    // list() gives null if the folder cannot be read. The folder is then skipped
                    // but stays marked as scanned.
                    String[] picNames = parentFile.list(IMAGE_FILTER);
                    if (picNames == null)
                        continue;
                    int picSize = picNames.length;
                    totalImageCount += picSize;
                    folder.setPosition(picSize);
                    scannedFolders.add(folder);
                    if (picSize > maxFolderImageCount) {
                        maxFolderImageCount = picSize;
                        currentFolder = parentFile;
                    }
                }
                // The cursor is closed only after the loop ends.
                cursor.close();

                // 扫描完成，辅助的HashSet也就可以释放内存了
                folderPathSet = null;
                // 通知Handler扫描图片完成
                scanHandler.sendEmptyMessage(272);
            }
        }).start();
    }

    private void setupListeners() {
        // 设置选择文件夹的区域的点击事件
        dirTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Null until the scan message has been handled.
                if (folderPopup == null)
                    return;

                folderPopup.setAnimationStyle(R.style.anim_popup_dir);
                folderPopup.showAsDropDown(dirTextView, 0, 0);
                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window to 30% while the popup is open; the dismiss listener sets it
                // back to 1.0.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);

            }
        });

        // 预览
        previewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the preview only when something is selected, marked with the "isPreview"
                // extra.
                if (PersonInfoDetailsActivity.mSelectedImage.size() > 0) {
                    Intent intent = new Intent(PicsPickOrCameraActivity.this, PicsPreviewByViewpagerActivity.class);
                    intent.putExtra("isPreview", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 为View绑定数据
     */
    private void showFolderImages() {
        // Still null after the scan if no folder listed any image.
        if (currentFolder == null) {
            Toast.makeText(getApplicationContext(), "亲，一张图片没扫描到哦",Toast.LENGTH_SHORT).show();
            return;
        }
        // 更新功能区
        List<String> allImage = Arrays.asList(currentFolder.list(IMAGE_FILTER));
        imageNames = new ArrayList<String>();
        imageNames.add("拍照");
        imageNames.addAll(allImage);
        picAdapter = new PicPickerAdapter(this, imageNames,
                currentFolder.getAbsolutePath(), finishButton, isAvatar);

        gridView.setAdapter(picAdapter);
        countTextView.setText("有" + totalImageCount + "张");
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initFolderPopup() {
        // 弹窗高度为屏幕高度的70%
        int height = (int) (screenHeight * 0.7);
        // The height is 70% of the screen; for example, 1920 pixels gives 1344.
        folderPopup = new PicsFolderPopup(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height,
                folders,
                LayoutInflater.from(this).inflate(R.layout.pics_popup_folder_list_dir, null),
                currentFolder);

        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 当popupWindow消失时，恢复其为原来的颜色
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }

        });
        // 设置选择文件夹的回调
        folderPopup.setSelectListener(this);
    }

    /**
     * 文件夹改变回调
     */
    @Override
    public void selected(DownloadInfo folder) {
        currentFolder = new File(folder.getUrl());
        folderPopup.setCurrentDir(currentFolder);
        // This list has no "拍照" entry, and the count comes from the value stored at scan time, not
        // from this listing.
        imageNames = Arrays.asList(currentFolder.list(IMAGE_FILTER));
        picAdapter = new PicPickerAdapter(PicsPickOrCameraActivity.this,
                imageNames, currentFolder.getAbsolutePath(), finishButton, isAvatar);
        gridView.setAdapter(picAdapter);
        countTextView.setText("共:" + folder.getPosition() + "张");
        dirTextView.setText(folder.getFileName());
        folderPopup.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the grid is bound are ignored.
        if (picAdapter == null) {
            return;
        }
        if (TACK_PIC == requestCode) {
            if (RESULT_OK == resultCode) {
                picAdapter.compressPhotoIfNeeded(); // 重新压缩
            }
        } else if (TACK_PIC_TO_LIST == requestCode) {
            if (RESULT_OK == resultCode) {
                picAdapter.addTakenPhoto(); // 添加拍照后的图片
            }
        } else if (HANDLE_PIC_SCREENSHOT == requestCode) {
            if (RESULT_OK == resultCode) {
                picAdapter.saveCapturedBitmap(data); // 保存截屏
                // After saving, the picker closes at once.
                finish();
            }
        }
    }

    /**
     * 用戶界面返回
     */
    @Event(value = R.id.common_top_bar_back_iv, type = View.OnClickListener.class)
    private void pageBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter before the lists it uses are cleared.
        gridView.setAdapter(null);
        picAdapter = null;
        if (folderPathSet != null) {
            folderPathSet.clear();
            folderPathSet = null;
        }
        if (folders != null) {
            folders.clear();
            folders = null;
        }
        // Drops any pending scan message so handleMessage cannot run after teardown. handleMessage
        // also checks folders, which is null by now, in case a message is still delivered.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    /**
     * 异步handler，当扫描完成后，触发该方法
     */
    private static class PicsHandler extends Handler {

        private WeakReference<Context> contextRef;

        public PicsHandler(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Assumes the stored context is this activity; it is always built from one in the
            // field initializer.
            PicsPickOrCameraActivity context = (PicsPickOrCameraActivity) contextRef.get();
            // folders is null only after onDestroy, so this stops work on a torn-down activity.
            if (context == null || context.folders == null) {
                return;
            }

            // progressDialog is created before the scan thread starts, so it is set by the time
            // this message arrives.
            if (context.progressDialog.isShowing()) {
                context.progressDialog.dismiss();
            }
            // The popup is built even when showFolderImages returns early, so it can still open
            // with an empty folder list.
            context.showFolderImages();
            context.initFolderPopup();
        }
    }

}
