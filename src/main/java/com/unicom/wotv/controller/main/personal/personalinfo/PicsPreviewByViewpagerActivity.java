/*
 * Previews the images in the shared static list PersonInfoDetailsActivity.mSelectedImage in a
 * pager and, on confirm, keeps the first image under a size limit. The finish button closes at
 * once when the list is empty; otherwise checkImageSize either finishes for a small first file or
 * starts the system crop action for it. onActivityResult writes the returned 200 by 200 bitmap to
 * a new JPEG file in the image cache directory, replaces entry 0 of the list with that path and
 * closes, so the caller reads the result from that same list.
 */
package com.unicom.wotv.controller.main.personal.personalinfo;

import android.app.Activity;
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
import com.unicom.wotv.utils.AppConstants;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.galleryloder.ImageLoader;
import com.unicom.wotv.view.galleryloder.PreviewPicsViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** 
 * 图片预览
 */
@ContentView(R.layout.activity_pics_preview_by_viewpager)
public class PicsPreviewByViewpagerActivity extends WOTVBaseActivity {

    @ViewInject(R.id.preview_pics_viewpager)
    private PreviewPicsViewPager viewPager;

    @ViewInject(R.id.pick_finish_btn)
    private Button finishButton;

    @ViewInject(R.id.pick_finish_back_btn)
    private ImageView backButton;

    //cut
    private final int cropRequestCode = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewPager();
        initClickListeners();
    }

    private void checkImageSize() {
        File file = new File(PersonInfoDetailsActivity.mSelectedImage.get(0));
        // The limit is 102400 bytes (100 × 1024): a 150000-byte file goes to cropping, while an
        // 80000-byte file closes the screen unchanged. Only entry 0 is checked, and the click
        // handler calls this only when the list is non-empty.
        if (file.length() > 102400L) {
            LogUtils.d("check", "图片太大，需要压缩");
            cropFile(file);
        } else {
            finish();
        }
    }

    private void initViewPager() {
        finishButton.setText("完成");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                // Each entry of the shared list is one page, and each entry is a file path handed
                // to the image loader.
                return PersonInfoDetailsActivity.mSelectedImage.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view added in instantiateItem, which is also the object returned as
                // the key.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PicsPreviewByViewpagerActivity.this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageLoader.getInstance(3, ImageLoader.QueueType.LIFO)
                        .loadImage(PersonInfoDetailsActivity.mSelectedImage.get(position), imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView);
                // 把View对象赋给key
                viewPager.setViewForPosition(imageView, position);
                return imageView;
            }
        });

    }

    private void initClickListeners() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PersonInfoDetailsActivity.mSelectedImage.size()==0) {
                    finish();
                } else {
                    checkImageSize();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void cropFile(File file) {
        startPhotoZoom(Uri.fromFile(file));
    }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Requests a square 1:1 crop scaled to 200 by 200 pixels. return-data asks for the bitmap
        // itself in the result extras under data, which is the key onActivityResult reads.
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        // Request code 4 is what onActivityResult matches to recognise this crop result.
        startActivityForResult(intent, cropRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Any other code, or a cancelled crop, leaves this screen open with the list unchanged.
        if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {
            Bundle extras = imageReturnIntent.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                if (photo == null) {
                    Toast.makeText(PicsPreviewByViewpagerActivity.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail; the written file's size is whatever this
                // compression yields for the 200 by 200 bitmap.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);// (0/100)压缩文件
                FileOutputStream outputStream = null;
                try {
                    if (TextUtils.isEmpty(AppConstants.IMAGE_CACHE_DIR)) {
                        Toast.makeText(PicsPreviewByViewpagerActivity.this, "裁剪失败，无法找到您的存储路径", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A millisecond timestamp plus the suffix crop gives each result its own file
                    // name, and false truncates an existing file instead of appending to it.
                    File f = new File(AppConstants.IMAGE_CACHE_DIR, System.currentTimeMillis() + "crop");
                    outputStream = new FileOutputStream(f, false);
                    outputStream.write(baos.toByteArray());
                    outputStream.flush();
                    // Replaces the original path so the caller picks up the cropped file instead.
                    PersonInfoDetailsActivity.mSelectedImage.set(0,f.getPath());
                    LogUtils.i("info","send head img length" + baos.toByteArray().length);
                    finish();
                } catch (Exception e) {
                    // On a write failure the toast is shown and the screen stays open, with entry
                    // 0 still holding the original path.
                    e.printStackTrace();
                    Toast.makeText(PicsPreviewByViewpagerActivity.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                } finally {
                    // The stream is null when the method returned early for an empty cache
                    // directory, so only a stream that was opened gets closed.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
