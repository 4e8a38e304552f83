/*
 * Drives a picture-picking grid in which each item is either the camera tile or an image. The
 * camera tile is the text 拍照 at position 0. An image is either a file name inside mDirPath or a
 * full path containing '/'. Selection lives in the static PersonInfoDetailsActivity.mSelectedImage
 * list, which holds full paths and is capped at PicsPickOrCameraActivity.MAX_SELECTED_SIZE, and
 * the finish button label tracks its size. tackAPicture records tempPicture and starts the camera.
 * setPictureToSelectAndShow, setPictureToCompress and savePicture all work on that recorded path,
 * so they only make sense after tackAPicture has run.
 */
package com.unicom.wotv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.PersonInfoDetailsActivity;
import com.unicom.wotv.controller.PicsPickOrCameraActivity;
import com.unicom.wotv.utils.Constants;
import com.unicom.wotv.utils.WOLog;
import com.unicom.wotv.view.galleryloder.BaseGridAdapter;
import com.unicom.wotv.view.galleryloder.GridViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Picture
 */
public class PicsShowAdaptar extends BaseGridAdapter<String> {

    public PicsShowAdaptar(Context context, List<String> mDatas, String dirPath, Button finishButton, boolean isAvatar) {
        super(context, mDatas, R.layout.pics_grid_show_item);
        this.mDirPath = dirPath;
        this.context = context;
        this.finishBtn = finishButton;
        this.isAvatar = isAvatar;
    }

    private String mDirPath;
    private Button finishBtn;
    private Context context;
    private boolean isAvatar;
    /**
     * Full path of the last photo requested from the camera; it is set only in tackAPicture.
     */
    private String tempPicture;


    @Override
    public void convert(GridViewHolder helper, final String item, final int position) {
        final LinearLayout carmeraLayout = (LinearLayout) helper.getView(R.id.tack_pic_layout);
        final RelativeLayout picLayout = (RelativeLayout) helper.getView(R.id.pick_pic_layout);
        // Grid cells are recycled, so the placeholder image and the unselected check mark are
        // reset before this item is bound. The colour filter is cleared further down for the same
        // reason.
        helper.setImageResource(R.id.folder_first_pic_item_image, R.drawable.picture_no);
        helper.setImageResource(R.id.folder_first_pic_item_select, R.drawable.pics_checked_unselected);
        final ImageView imgView = (ImageView) helper.getView(R.id.folder_first_pic_item_image);
        final ImageView select = (ImageView) helper.getView(R.id.folder_first_pic_item_select);

        if (item.equals("拍照") && position == 0) {
            carmeraLayout.setVisibility(View.VISIBLE);
            picLayout.setVisibility(View.GONE);
            carmeraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(Constants.IMG_PATH)) {
                        Toast.makeText(mContext, "拍照失败，无法找到您的存储路径", Toast.LENGTH_SHORT).show();
                    } else {
                        // The picture name is the login id, an underscore and the current time in
                        // milliseconds, with no extension.
                        tackAPicture(Constants.IMG_PATH, WOTVApplication.getInstance().getUserInfo().getLoginId() + "_" + System.currentTimeMillis());
                    }
                }
            });
        } else {
            carmeraLayout.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);
            // A name without '/' is taken as a file in mDirPath and anything else as a complete
            // path, the same rule getSelectedPath and isContainPic use.
            if (!item.contains("/")) {
                helper.setImageByUrl(R.id.folder_first_pic_item_image, mDirPath + "/" + item);
            } else {
                helper.setImageByUrl(R.id.folder_first_pic_item_image, item);
            }
        }

        imgView.setColorFilter(null);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles membership. A selected picture is removed and untinted. An unselected
                // one is added and tinted only while the shared list is below the cap, so a tap at
                // the cap leaves the list unchanged.
                if (isContainPic(item)) {
                    PersonInfoDetailsActivity.mSelectedImage.remove(getSelectedPath(item));
                    select.setImageResource(R.drawable.pics_checked_unselected);
                    imgView.setColorFilter(null);
                } else {
                    if (PersonInfoDetailsActivity.mSelectedImage.size() < PicsPickOrCameraActivity.MAX_SELECTED_SIZE) {
                        PersonInfoDetailsActivity.mSelectedImage.add(getSelectedPath(item));
                        select.setImageResource(R.drawable.pics_checked_selected);
                        imgView.setColorFilter(Color.parseColor("#77000000"));
                    }
                }

                // The button mirrors the list after the toggle. With a cap of 9 and two pictures
                // chosen it reads 完成(2/9) and is clickable; an empty list restores the plain label
                // and disables it.
                if (PersonInfoDetailsActivity.mSelectedImage.size() > 0) {
                    finishBtn.setClickable(true);
                    finishBtn.setText("完成(" + PersonInfoDetailsActivity.mSelectedImage.size() + "/" + PicsPickOrCameraActivity.MAX_SELECTED_SIZE + ")");
                    finishBtn.setBackgroundResource(R.drawable.pics_blue_btn_selected);
                } else {
                    finishBtn.setClickable(false);
                    finishBtn.setText("完成");
                    finishBtn.setBackgroundResource(R.drawable.pics_common_shape_blue_btn);
                }
            }
        });

        // Reapplies the selected look for items already in the shared list, so a recycled or
        // redrawn cell shows the state kept in that list.
        if (isContainPic(item)) {
            select.setImageResource(R.drawable.pics_checked_selected);
            imgView.setColorFilter(Color.parseColor("#77000000"));
        }

    }

    /**
     * Compares by full path: with mDirPath /sdcard/DCIM and item a.jpg, it looks for
     * /sdcard/DCIM/a.jpg.
     */
    private boolean isContainPic(String item) {
        if (item.contains("/")) {
            return PersonInfoDetailsActivity.mSelectedImage.contains(item);
        } else {
            return PersonInfoDetailsActivity.mSelectedImage.contains(mDirPath + "/" + item);
        }
    }

    private String getSelectedPath(String item) {
        if (!item.contains("/")) {
            return mDirPath + "/" + item;
        } else {
            return item;
        }
    }

    public void tackAPicture(String path, String picName) {
        Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Path and name are joined with no separator, so the directory string must already end in
        // one for the file to land inside it.
        tempPicture = path + picName;
        openCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPicture)));
        // Request code 1 is used when picking an avatar and 2 otherwise, so the host activity can
        // tell the two camera results apart.
        if (isAvatar) {
            ((Activity) context).startActivityForResult(openCamera, 1);
        } else {
            ((Activity) context).startActivityForResult(openCamera, 2);
        }
    }

    public void setPictureToCompress() {
        File picFile = new File(tempPicture);
        // Only files larger than 102400 bytes (100 KiB) go to the crop step; smaller ones are left
        // as they are.
        if (picFile.length() > 102400L) {
            WOLog.d("check", "图片太大，需要压缩");
            compressPic(picFile);
        }
    }

    private void compressPic(File file) {
        startPhotoZoom(Uri.fromFile(file));
    }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Asks the crop activity for a square 80 by 80 result returned as a bitmap in the result
        // data. The result comes back under request code 4.
        intent.putExtra("circleCrop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        ((Activity) mContext).startActivityForResult(intent, 4);
    }

    public void setPictureToSelectAndShow() {
        File file = new File(tempPicture);
        if (file.exists()) {
            if (PersonInfoDetailsActivity.mSelectedImage.size() < PicsPickOrCameraActivity.MAX_SELECTED_SIZE) {
                PersonInfoDetailsActivity.mSelectedImage.add(tempPicture);
                finishBtn.setClickable(true);
                finishBtn.setText("完成(" + PersonInfoDetailsActivity.mSelectedImage.size() + "/" + PicsPickOrCameraActivity.MAX_SELECTED_SIZE + ")");
                finishBtn.setBackgroundResource(R.drawable.pics_blue_btn_selected);
            }
            // The new photo goes to index 1, right after the camera tile, even when the cap kept
            // it out of the selection.
            mDatas.add(1, tempPicture);
            notifyDataSetChanged();
        } else {
            Toast.makeText(context, "系统错误，拍照失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void savePicture(Intent data) {
        if (!TextUtils.isEmpty(tempPicture)) {
            // Expects the crop result with the bitmap under the "data" extra. A missing intent or
            // bitmap leaves everything unchanged.
            if (data != null) {
                try {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap == null) {
                        return;
                    }
                    File img = new File(tempPicture);
                    FileOutputStream fos = new FileOutputStream(img);
                    try {
                        // The bitmap overwrites the file at tempPicture. The stream is closed in
                        // finally even if writing fails.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    PersonInfoDetailsActivity.mSelectedImage.add(tempPicture);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "系统错误，保存图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
