/*
 * Backs a photo-picker grid. Position 0 can be a camera tile that opens the system camera, and
 * every other cell shows an image whose tap adds or removes it in
 * PersonInfoDetailsActivity.mSelectedImage, a static collection shared with the picking screens.
 * Selection is capped at PicsPickOrCameraActivity.MAX_SELECTED_SIZE, and each change rewrites the
 * finish button's label, clickability and background from the collection's size. Grid items are
 * either bare file names inside folder or absolute paths, and isSelected and toFullPath turn both
 * into full paths so the shared collection is matched consistently. addTakenPhoto,
 * saveCapturedBitmap and compressPhotoIfNeeded all read photoPath, which only openCamera sets, so
 * they must run after a capture has been started.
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
import com.unicom.wotv.controller.main.personal.personalinfo.PersonInfoDetailsActivity;
import com.unicom.wotv.controller.main.personal.personalinfo.PicsPickOrCameraActivity;
import com.unicom.wotv.utils.AppConstants;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.galleryloder.BaseGridAdapter;
import com.unicom.wotv.view.galleryloder.GridViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PicPickerAdapter extends BaseGridAdapter<String> {

    private Context context;
    /**
     * Host screen's finish button; it is reconfigured on every selection change, both in the click
     * handler and in addTakenPhoto.
     */
    private Button   finishButton;
    /**
     * Directory that bare file names are joined to with "/" to form the paths stored in the shared
     * selection.
     */
    private String   folder;
    /**
     * Only affects which request code openCamera sends with the camera intent.
     */
    private boolean  singleSelect;
    /**
     * Target file of the current capture, built in openCamera; it is null until openCamera has
     * run.
     */
    private String   photoPath;


    public PicPickerAdapter(Context context, List<String> list, String folder, Button finishButton, boolean singleSelect) {
        super(context, list, R.layout.pics_grid_show_item);
        this.folder = folder;
        this.context = context;
        this.finishButton = finishButton;
        this.singleSelect = singleSelect;
    }

    @Override
    public void convert(final GridViewHolder holder, final String item, int position) {
        // 根据文件数据类型做处理
        final LinearLayout takePicLayout = (LinearLayout) holder.getView(R.id.tack_pic_layout);
        final RelativeLayout pickPicLayout = (RelativeLayout) holder.getView(R.id.pick_pic_layout);

        // Cells are recycled, so the placeholder and the unselected mark are reset first; the
        // selected look is reapplied at the end of convert if the item is still selected.
        holder.setImageResource(R.id.folder_first_pic_item_image, R.drawable.picture_no);
        holder.setImageResource(R.id.folder_first_pic_item_select, R.drawable.pics_checked_unselected);

        final ImageView imageView = (ImageView) holder.getView(R.id.folder_first_pic_item_image);
        final ImageView selectImage = (ImageView) holder.getView(R.id.folder_first_pic_item_select);

        // 第一张图，显示拍照窗口，之后显示图片
        if(item.equals("拍照") && position == 0) {
            takePicLayout.setVisibility(View.VISIBLE);
            pickPicLayout.setVisibility(View.GONE);
            takePicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no cache directory there is nowhere to write the capture, so a toast is
                    // shown and the camera is not opened.
                    if(TextUtils.isEmpty(AppConstants.IMAGE_CACHE_DIR)){
                        Toast.makeText(mContext, "拍照失败，无法找到您的存储路径", Toast.LENGTH_SHORT).show();
                    }else{
                        // The file name is the user id, an underscore and the current millisecond
                        // count, so repeated captures by the same user get distinct names.
                        openCamera(AppConstants.IMAGE_CACHE_DIR, WOTVApplication.getInstance().getUserInfo()
                                .getUserId() + "_" + System.currentTimeMillis());
                    }
                }
            });

        }else{
            takePicLayout.setVisibility(View.GONE);
            pickPicLayout.setVisibility(View.VISIBLE);
            // A name without a slash lives in folder; one with a slash is already a full path,
            // such as a captured photo inserted by addTakenPhoto.
            if(!item.contains("/"))
            {
                holder.setImageByUrl(R.id.folder_first_pic_item_image, folder + "/" + item);
            }else{//依据相机
                holder.setImageByUrl(R.id.folder_first_pic_item_image, item);
            }
        }

        // Clears any tint left on the recycled view; the tint returns below only if the item is
        // selected.
        imageView.setColorFilter(null);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Removal uses toFullPath so it matches the full path that was added, whether the
                // item is a bare name or a path.
                if (isSelected(item)) {
                    PersonInfoDetailsActivity.mSelectedImage.remove(toFullPath(item));
                    selectImage.setImageResource(R.drawable.pics_checked_unselected);
                    imageView.setColorFilter(null);
                } else {
                    // At the cap, tapping an unselected image does nothing: it is not added and
                    // its look is not changed.
                    if (PersonInfoDetailsActivity.mSelectedImage.size() < PicsPickOrCameraActivity.MAX_SELECTED_SIZE) {
                        PersonInfoDetailsActivity.mSelectedImage.add(toFullPath(item));
                        selectImage.setImageResource(R.drawable.pics_checked_selected);
                        imageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                }

                // The button is recomputed from the collection size on every tap. With a cap of 9
                // and two images chosen, it reads 完成(2/9), is clickable and uses the selected
                // background. Emptying the selection restores plain 完成 and makes it unclickable.
                if (PersonInfoDetailsActivity.mSelectedImage.size() > 0) {
                    finishButton.setClickable(true);
                    finishButton.setText("完成(" + PersonInfoDetailsActivity.mSelectedImage.size() + "/" + PicsPickOrCameraActivity.MAX_SELECTED_SIZE + ")");
                    finishButton.setBackgroundResource(R.drawable.pics_blue_btn_selected);
                } else {
                    finishButton.setClickable(false);
                    finishButton.setText("完成");
                    finishButton.setBackgroundResource(R.drawable.pics_common_shape_blue_btn);
                }
            }

        });

        if(isSelected(item)){
            selectImage.setImageResource(R.drawable.pics_checked_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    /**
     * 判断是否已选取
     * @param item
     * @return
     */
    private boolean isSelected(String item) {
        // Normalizes like toFullPath before checking. For example, item "a.jpg" with folder
        // "/sdcard/DCIM" is looked up as "/sdcard/DCIM/a.jpg".
        boolean retValue = false;
        if (item.contains("/")) {
            if (PersonInfoDetailsActivity.mSelectedImage.contains(item)) {
                retValue = true;
            }
        } else {
            if (PersonInfoDetailsActivity.mSelectedImage.contains(folder + "/" + item)) {
                retValue = true;
            }
        }
        return retValue;
    }

    /**
     * 全路径
     * @param item
     * @return
     */
    private String toFullPath(String item) {
        if (!item.contains("/")) {
            return folder + "/" + item;
        }
        return item;
    }


    /**
     * 拍照时跳转系统相机
     */
    public void openCamera(String path, String fileName) {

        // EXTRA_OUTPUT tells the camera to write the full-size image to photoPath. path and
        // fileName are joined with no separator, so path must already end with one for the file to
        // land inside that directory.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoPath = path + fileName;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));

        // Request code 1 marks single-select mode and 2 the multi-select mode, so the host can
        // tell them apart when the result arrives. context must be an Activity, or the cast throws
        // ClassCastException.
        if(singleSelect){
            ((Activity)context).startActivityForResult(intent, 1);
        }else{
            ((Activity)context).startActivityForResult(intent, 2);
        }

    }

    /**
     * 判断图片是否需要压缩
     */
    public void compressPhotoIfNeeded(){
        // File.length returns 0 for a missing file, so a missing capture never reaches cropFile.
        File compressPhotoFile = new File(photoPath);

        long length = compressPhotoFile.length();
        // The limit is 102400 bytes: a 150000-byte photo is sent to the crop screen, and a
        // 90000-byte one is left alone.
        if(length > 1024 * 100){
            LogUtils.debug("check","图片太大，需要压缩");
            //图片太大，需要压缩
            cropFile(compressPhotoFile);
        }
    }

    /**
     * 裁剪图片
     * @param compressPhotoFile
     */
    private void cropFile(File compressPhotoFile) {
        Uri imgFileUri = Uri.fromFile(compressPhotoFile);    //原图片的Uri
        startCrop(imgFileUri);
    }

    /**
     * 启动剪切
     * @param uri
     */
    public void startCrop(Uri uri) {
        // Asks the system crop action for a circular, square (1:1) 80x80 result with face
        // detection off. With return-data true, the cropped bitmap comes back inside the result
        // intent rather than as a file; the request code is 4, and mContext must be an Activity.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("circleCrop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 80);
        cropIntent.putExtra("outputY", 80);
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("noFaceDetection",true);
        ((Activity)mContext).startActivityForResult(cropIntent, 4); // 4-->requestCode
    }

    /**
     * 拍照后将照片加入显示队列中
     */
    public void addTakenPhoto() {
        // Inserted at index 1 so the camera tile stays at position 0.
        File file = new File(photoPath);
        // A missing file after the camera returns means nothing was written, so only an error
        // toast is shown.
        if(file.exists()){
            // At the cap the new photo is still added to the grid below, but it is not selected
            // and the button is left as it was.
            if (PersonInfoDetailsActivity.mSelectedImage.size() < PicsPickOrCameraActivity.MAX_SELECTED_SIZE) {
                PersonInfoDetailsActivity.mSelectedImage.add(photoPath);
                finishButton.setClickable(true);
                finishButton.setText("完成(" + PersonInfoDetailsActivity.mSelectedImage.size() + "/" + PicsPickOrCameraActivity.MAX_SELECTED_SIZE + ")");
                finishButton.setBackgroundResource(R.drawable.pics_blue_btn_selected);
            }
            mDatas.add(1, photoPath);
            notifyDataSetChanged();
        }else{
            Toast.makeText(context, "系统错误，拍照失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拍照后生成图片
     * @param data
     */
    public void saveCapturedBitmap(Intent data){
        // Returns silently when no capture was started, no intent came back, or the intent has no
        // Bitmap under "data". Otherwise the bitmap overwrites the file at photoPath.
        if(!TextUtils.isEmpty(photoPath)){
            if(data != null){

                Bitmap photo = data.getParcelableExtra("data");
                if (photo == null) {
                    return;
                }
                File f = new File(photoPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(f);
                    // PNG is lossless, so the quality value 80 is ignored and the bitmap is
                    // written at full fidelity.
                    photo.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    fos.flush();
                    // The path joins the shared selection only after compress and flush finish
                    // without an IOException; on failure a toast is shown instead.
                    PersonInfoDetailsActivity.mSelectedImage.add(photoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "系统错误，保存图片失败", Toast.LENGTH_SHORT).show();
                } finally {
                    // Closing in finally releases the stream whether or not the write failed; an
                    // error while closing is only printed.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }
    }

}
