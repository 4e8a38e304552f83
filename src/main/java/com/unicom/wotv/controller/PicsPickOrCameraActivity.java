/*
 * Lets the user browse device images folder by folder and returns the choice through the static
 * PersonInfoDetailsActivity.mSelectedImage list. A background MediaStore scan groups JPEG and PNG
 * images by parent folder, counts each folder's image files and keeps the largest folder. When it
 * ends it messages mHandler on the main thread, which fills the grid with that folder behind a
 * "拍照" cell and builds the folder popup; choosing a folder calls selected() to swap the grid. The
 * next button saves a compressed PNG of the first selected image and puts its path in place of the
 * selection.
 */
package com.unicom.wotv.controller;

import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import com.unicom.wotv.adapter.PicsShowAdaptar;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.ImageFolder;
import com.unicom.wotv.utils.CompressImageUtil;
import com.unicom.wotv.utils.Constants;
import com.unicom.wotv.utils.CrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片选择或摄影
 */
@ContentView(R.layout.activity_pics_choise_more)
public class PicsPickOrCameraActivity extends WOTVBaseActivity implements
            PicsDirListPopupWindow.OnImageDirSelected{

    /** Image files by name: .jpg, .png or .jpeg, in any case. */
    private static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            String name = filename.toLowerCase();
            return name.endsWith(".jpg") || name.endsWith(".png")
                    || name.endsWith(".jpeg");
        }
    };
    @ViewInject(R.id.show_pics_gridview)
    private GridView gridView;
    /**
     * Grid entries are file names inside mMaxCountFolderDir, with a leading "拍照" entry only when
     * initData builds the list.
     */
    private List<String> mImgs;
    @ViewInject(R.id.pick_finish_btn)
    private Button finishBtn;
    @ViewInject(R.id.id_choose_dir)
    private TextView folderNameTv;
    @ViewInject(R.id.pic_total_count)
    private TextView mImageCount;
    @ViewInject(R.id.pics_preview_bt) //预览
    private Button previewBtn;

    private int mScreenHeight;
    private ProgressDialog progressDialog;
    /**
     * Sum of image-file counts over all scanned folders, for example 3 and 5 gives 8. It is
     * written on the scan thread and read by initData after the handler message.
     */
    private int totalCount;
    /**
     * A later folder replaces the largest count only when its count is strictly larger, so on a
     * tie the earlier folder stays.
     */
    private int mPicsSize; //图片最大数量
    /**
     * The folder shown in the grid: the largest scanned folder at first, then whatever selected()
     * sets; null when the scan found no folder.
     */
    private File mMaxCountFolderDir; //扫描拿到最大数量的图片文件夹
    /**
     * Folders already seen during the scan, so each parent folder yields one ImageFolder; set to
     * null when the scan ends.
     */
    private HashSet<String> mDirPaths = new HashSet<>();
    private List<ImageFolder> mImageFolders = new ArrayList<>();
    private PicsDirListPopupWindow mPicsDirListPopupWindow;
    private PicsShowAdaptar mAdaptar;

    public static final int TACK_PIC = 1; //拍照获取图片
    public static final int TACK_PIC_TO_LIST = 2; //拍多张照片，放进图片库
    public static final int HANDLE_PIC_SCREENSHOT = 4; //截图

    /**
     * Set from the "maxSize" extra each time onCreate runs, 1 when absent; being static, the value
     * from the last opened picker holds.
     */
    public static int MAX_SELECTED_SIZE;
    /**
     * From the "isAvatar" extra, true when absent; handed to each adapter this screen creates.
     */
    private boolean isAvatar;
    private String tempPicture;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Only starts the scan; the grid and popup appear later through mHandler, which is why the
        // folder tap in initEvents checks for a missing popup.
        getImages();
        initEvents();
        initListener();
    }


    private void init() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Kept for the folder popup, which takes 70% of this height, for example 1920 px gives
        // 1344.
        mScreenHeight = outMetrics.heightPixels;
        MAX_SELECTED_SIZE = getIntent().getIntExtra("maxSize", 1);
        isAvatar = getIntent().getBooleanExtra("isAvatar", true);
        finishBtn.setText("下一步");
    }

    private void initListener() {
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection keeps the screen open with a toast.
                if (PersonInfoDetailsActivity.mSelectedImage.isEmpty()){
                    Toast.makeText(PicsPickOrCameraActivity.this,
                            getString(R.string.pick_pic_no_selected), Toast.LENGTH_SHORT).show();
                }else{
                    // This blocks a second tap while the file is written.
                    finishBtn.setClickable(false);

                    try {
                        // Without a storage folder the button is re-enabled and the screen stays
                        // open, so the user can still back out.
                        if(TextUtils.isEmpty(Constants.IMG_PATH))
                        {
                            Toast.makeText(PicsPickOrCameraActivity.this,"获取失败，无法找到您的存储路径",Toast.LENGTH_SHORT).show();
                            finishBtn.setClickable(true);
                            return;
                        }
                        //将选中的第一张图片压缩后另存，并以新路径替换选中列表
                        String path = Constants.IMG_PATH + "/" + WOTVApplication.getInstance().getUserInfo().getLoginId() +"_"+System.currentTimeMillis();
                        // Only the first selection is used, decoded through CompressImageUtil with
                        // 100 by 100 as the requested size.
                        Bitmap bitmap = CompressImageUtil.decodeSampledBitmapFromResource(PersonInfoDetailsActivity.mSelectedImage.get(0), 100,100);
                        File img = new File(path);
                        FileOutputStream fos = new FileOutputStream(img);
                        try {
                            // Android ignores the quality value for PNG, so the 80 does not change
                            // the output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                            fos.flush();
                        } catch (Exception e) {
                            // A failed write removes the partial file. The outer catch then logs
                            // the error, the selection keeps the original path, and the screen
                            // still finishes.
                            img.delete();
                            throw e;
                        } finally {
                            fos.close();
                        }
                        // The list is replaced only after the file is written and closed, so
                        // PersonInfoDetailsActivity.onResume uploads the compressed copy.
                        PersonInfoDetailsActivity.mSelectedImage.clear();
                        PersonInfoDetailsActivity.mSelectedImage.add(path);

                    }catch (Exception e){
                        CrashHandler.getInstance().saveCatchLog("",e);
                    }
                    // Reached on success and after any caught failure; the button stays disabled
                    // because the activity ends.
                    finish();
                }
            }
        });
    }

    /**
     * 利用ContentProvider获取外部手机图片
     */
    private void getImages() {
        //判断内存卡是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this,"暂无外部存储",Toast.LENGTH_SHORT).show();
            return;
        }

        //显示进度条
        progressDialog = ProgressDialog.show(this,null,"正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = PicsPickOrCameraActivity.this.getContentResolver();

                // Rows are JPEG or PNG images sorted by modification time, oldest first, so each
                // folder's first image path comes from its oldest matching row.
                Cursor cursor = mContentResolver.query(mImageUri,null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg","image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED);
                while (cursor.moveToNext()) {
                    //获取图片的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    //获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (null == parentFile) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    // Only the first row from each folder builds an ImageFolder; later rows from
                    // the same folder are skipped.
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath); //没有保存直接存入集合
                    }

                    //初始化imgageFolder
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.setFirstImagePath(path);
                    imageFolder.setDir(dirPath);
                    // The count comes from listing files whose names end in .jpg, .png or .jpeg,
                    // not from the query rows. The check ignores case, so ".JPG" is also
                    // counted.
                    String[] picNames = parentFile.list(IMAGE_FILTER);
                    // list returns null when the folder cannot be read; such a folder is dropped,
                    // though its path stays in mDirPaths.
                    if (picNames == null) {
                        continue;
                    }
                    int picsSize = picNames.length;
                    totalCount += picsSize;
                    imageFolder.setImgCount(picsSize); //拿到文件夹下图片总数
                    mImageFolders.add(imageFolder);
                    if (picsSize > mPicsSize) {
                        mPicsSize = picsSize;
                        mMaxCountFolderDir = parentFile;
                    }
                }
                cursor.close();
                // getImages runs only from onCreate, so the set is not needed after this scan.
                mDirPaths = null;
                // mHandler does not check the message value; any message runs the post-scan setup
                // on the main thread.
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can touch the
     * views the scan thread must not.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog.isShowing()){
                progressDialog.dismiss(); //图片加载完成
            }
            initData();
            initListDirPopupWindw();
        }
    };

    private void initEvents(){
        folderNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the scan ends do nothing, because the popup is built only from
                // mHandler.
                if (mPicsDirListPopupWindow == null) {
                    return;
                }
                mPicsDirListPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mPicsDirListPopupWindow.showAsDropDown(folderNameTv,0,0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window while the popup is open; the dismiss listener set in
                // initListDirPopupWindw restores 1.0.
                lp.alpha = 0.3f;
                getWindow().setAttributes(lp);
            }
        });

        previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview opens only with at least one selected image; the intent carries only the
                // flag, not the list.
                if (PersonInfoDetailsActivity.mSelectedImage.size() > 0){

                    Intent intent = new Intent(PicsPickOrCameraActivity.this,PicsPreviewByViewpagerActivity.class);
                    intent.putExtra("isPreview", true);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // Null means the scan found no readable folder with matching images.
        if (mMaxCountFolderDir != null){
            // Like selected(), this listing keeps only image files, and a "拍照" cell is placed at
            // position 0 only here.
            List<String> tempList = Arrays.asList(mMaxCountFolderDir.list(IMAGE_FILTER));
            mImgs = new ArrayList<>();
            mImgs.add("拍照");
            mImgs.addAll(tempList);
            mAdaptar = new PicsShowAdaptar(this,mImgs,
                    mMaxCountFolderDir.getAbsolutePath(),finishBtn,isAvatar);
            gridView.setAdapter(mAdaptar);
            // Shows the total over all folders, not the count of the folder in the grid.
            mImageCount.setText("有"+totalCount+"张");
        }else{
            Toast.makeText(getApplicationContext(),"亲，一张图片没扫描到哦",Toast.LENGTH_SHORT).show();
        }
    }

    private void initListDirPopupWindw() {
        // The popup is full width and 70% of the screen height, and it is given the folder that
        // the grid shows at first.
        mPicsDirListPopupWindow = new PicsDirListPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,(int)(mScreenHeight*0.7),
                mImageFolders,
                LayoutInflater.from(this).inflate(R.layout.pics_popup_folder_list_dir,null),
                mMaxCountFolderDir
                );
        //监听popup消失事件
        mPicsDirListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            //在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //设置选择文件夹的回调
        mPicsDirListPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selected(ImageFolder folder) {
        //选中某一文件夹后，展示这个文件夹下的所有图片
        mMaxCountFolderDir = new File(folder.getDir());
        // The chosen folder becomes both the grid folder and the popup's current folder.
        mPicsDirListPopupWindow.setCurrentFile(mMaxCountFolderDir);
        mImgs = Arrays.asList(mMaxCountFolderDir.list(IMAGE_FILTER));
        mAdaptar = new PicsShowAdaptar(this,mImgs,mMaxCountFolderDir.getAbsolutePath(),finishBtn,isAvatar);
        gridView.setAdapter(mAdaptar);
        // The label uses the count taken during the scan, which can differ from this listing if
        // files changed since then.
        mImageCount.setText("共:"+folder.getImgCount()+"张");
        folderNameTv.setText(folder.getName());

        mPicsDirListPopupWindow.dismiss();
    }

    @Event(R.id.common_top_bar_back_iv)
    private void pageBack(View v){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no grid there is no adapter to take camera results, so they are dropped.
        if (mAdaptar == null) {
            return;
        }
        //调用了系统相机拍照
        if (requestCode == TACK_PIC && resultCode == RESULT_OK) {
            mAdaptar.setPictureToCompress();
        }else if (requestCode == TACK_PIC_TO_LIST && resultCode == RESULT_OK){ //拍完照放进图片列表
            mAdaptar.setPictureToSelectAndShow();
        }else if (requestCode == HANDLE_PIC_SCREENSHOT && resultCode == RESULT_OK){
            // For screenshot results the adapter receives the result intent, and the picker closes
            // right after.
            mAdaptar.savePicture(data);
            finish();
        }
    }
}
