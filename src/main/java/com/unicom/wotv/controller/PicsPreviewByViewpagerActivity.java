/*
 * Shows the image paths held in PersonInfoDetailsActivity.mSelectedImage as swipeable pages, and
 * on "完成" makes sure the first image is at most 100 KiB before closing. The pager adapter reads
 * that shared static list live, so the page count and the paths always follow its current
 * contents. If the first file is too large, it goes to the system crop action as a 200x200 square.
 * onActivityResult then writes the returned bitmap to a new JPEG file and puts that file's path in
 * slot 0 of the same list, so the caller sees the cropped file instead of the original.
 */
package com.unicom.wotv.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.utils.Constants;
import com.unicom.wotv.utils.WOLog;
import com.unicom.wotv.view.galleryloder.ImageLoader;
import com.unicom.wotv.view.galleryloder.PreviewPicsViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 保存图片列表的预览界面
 */
@ContentView(R.layout.activity_pics_preview_by_viewpager)
public class PicsPreviewByViewpagerActivity extends WOTVBaseActivity {
    /**
     * initView and initListener dereference these injected fields, so they must be non-null by the
     * time onCreate calls them.
     */
    @ViewInject(R.id.pick_finish_back_btn)
    private ImageView backIv;                 //返回

    @ViewInject(R.id.pick_finish_btn)
    private Button finishBtn;                 //完成按钮

    @ViewInject(R.id.preview_pics_viewpager)
    private PreviewPicsViewPager picsViewpager;

    /**
     * Request code for the crop activity; onActivityResult ignores any result that does not carry
     * it.
     */
    private final int HANDLE_PIC_SCREENSHOT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * Only entry 0 is checked, and the list must not be empty (the finish button guards this). The
     * limit is 100*1024 = 102400 bytes: a 150 KB file (153600 bytes) goes to cropping, while an 80
     * KB file closes the screen at once. File.length() returns 0 for a missing path, so such an
     * entry also just finishes.
     */
    private void checkPic() {
        //检查图片是否需要压缩
        File       pic    = new File(PersonInfoDetailsActivity.mSelectedImage.get(0));
        if (pic.length()>100*1024) {
            WOLog.d("check","图片太大，需要压缩");
            compressPic(pic);
        } else {
            finish();
        }
    }

    private void initView() {
        finishBtn.setText("完成");
        // Every callback below indexes the shared static list directly, so it must not shrink
        // while the pager is showing pages.
        picsViewpager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so this check is a
                // plain identity comparison.
                return view == object;
            }

            @Override
            public int getCount() {
                return PersonInfoDetailsActivity.mSelectedImage.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView is built for each instantiated page and removed again in
                // destroyItem, so views are never reused between positions.
                ImageView iv = new ImageView(PicsPreviewByViewpagerActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iv.setLayoutParams(params);
                ImageLoader.getInstance(3, ImageLoader.QueueType.LIFO).loadImage(PersonInfoDetailsActivity.mSelectedImage.get(position), iv);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(iv);
                // Records the view under its position in the custom pager, after it has been added
                // to the container.
                picsViewpager.setViewForPosition(iv,position);
                return iv;
            }
        });
    }

    private void initListener() {

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list closes the screen at once; checkPic calls get(0) and would throw
                // on an empty list.
                if (PersonInfoDetailsActivity.mSelectedImage.size() == 0) {
                    finish();
                } else {
                    checkPic();
                }
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The compression is done by cropping: the file is handed to the external crop activity as a
     * file Uri.
     */
    private void compressPic(File file){
        Uri uri = Uri.fromFile(file);
        startPhotoZoom(uri);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Asks for a 1:1 crop at 200x200 pixels. With "return-data" set, the result bitmap comes
        // back inside the result extras under "data", which is the key onActivityResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, HANDLE_PIC_SCREENSHOT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the crop is cancelled or returns no extras, nothing happens: the screen stays open
        // and the list is unchanged.
        if (requestCode == HANDLE_PIC_SCREENSHOT) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    if (photo == null) {
                        Toast.makeText(PicsPreviewByViewpagerActivity.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 100 encodes the 200x200 bitmap as JPEG in memory before any file is
                    // opened.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    FileOutputStream out = null;
                    try {
                        // Without a storage directory there is nowhere to write, so the user is
                        // told and the original path stays in the list.
                        if (TextUtils.isEmpty(Constants.IMG_PATH)) {
                            Toast.makeText(PicsPreviewByViewpagerActivity.this, "裁剪失败，无法找到您的存储路径", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The file name is the current time in milliseconds followed by "crop",
                        // with no extension. Opening with append=false overwrites any file of the
                        // same name.
                        File file = new File(Constants.IMG_PATH, System.currentTimeMillis() + "crop");
                        out = new FileOutputStream(file, false);
                        out.write(baos.toByteArray());
                        out.flush();
                        // Slot 0 is replaced only after the write and flush succeed. A failure
                        // lands in the catch, and the list keeps the original path.
                        PersonInfoDetailsActivity.mSelectedImage.set(0, file.getPath());
                        WOLog.i("info", "send head img length" + baos.toByteArray().length);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PicsPreviewByViewpagerActivity.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                    } finally {
                        // The stream is closed here whether the write succeeded or threw.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
