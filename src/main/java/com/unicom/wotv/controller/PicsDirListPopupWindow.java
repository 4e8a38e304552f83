/*
 * Fills a popup ListView from the ImageFolder list passed to the constructor. One row layout is
 * used per folder, and convert ticks the row whose dir equals currentFile's path. initViews sets
 * up folderListView and its adapter, and initEvents then attaches the tap handler to that same
 * view, so initEvents depends on initViews having run first. A tap passes the ImageFolder at that
 * position, taken from datas, to the listener.
 */
package com.unicom.wotv.controller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.unicom.wotv.R;
import com.unicom.wotv.bean.ImageFolder;
import com.unicom.wotv.view.galleryloder.BaseGridAdapter;
import com.unicom.wotv.view.galleryloder.BaseListPopupWindow;
import com.unicom.wotv.view.galleryloder.GridViewHolder;

import java.io.File;
import java.util.List;

/**
 * Picture folders of PicsPickOrCameraActivity: name, first picture and count of each folder, the
 * current one ticked. A tap reports the folder to the OnImageDirSelected listener.
 */
public class PicsDirListPopupWindow extends BaseListPopupWindow<ImageFolder> {

    /**
     * The folder to tick; null means no row is ticked.
     */
    private File currentFile;
    private ListView folderListView;
    private OnImageDirSelected imageDirSelected;

    /**
     * The size and the list go to the base class; currentFile can be null.
     */
    public PicsDirListPopupWindow(int width, int height, List<ImageFolder> datas, View contentView, File currentFile) {
        super(contentView, width, height, true, datas);
        this.currentFile = currentFile;
    }

    public interface OnImageDirSelected {
        void selected(ImageFolder folder);
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        this.imageDirSelected = imageDirSelected;
    }

    /**
     * Only the field changes here and no redraw is requested, so the tick moves the next time rows
     * are rebound.
     */
    public void setCurrentFile(File currentFile) {
        this.currentFile = currentFile;
    }

    @Override
    protected void initParams(Object... params) {
    }

    @Override
    public void initViews() {
        folderListView = (ListView) findViewById(R.id.pics_folder_dir_list);
        folderListView.setAdapter(new BaseGridAdapter<ImageFolder>(context, datas, R.layout.pics_popup_folder_list_item) {
            @Override
            public void convert(GridViewHolder holder, ImageFolder item, int position) {
                holder.setText(R.id.pic_folder_dir_item_name, item.getName());
                holder.setImageByUrl(R.id.pics_folder_dir_item_image, item.getFirstImagePath());
                // For example, a folder with 12 images shows "12张".
                holder.setText(R.id.pic_folder_dir_item_count, item.getImgCount() + "张");
                ImageView check = (ImageView) holder.getView(R.id.folder_choosed_tv);
                // This is plain string equality, so "/sdcard/DCIM" matches only a dir of exactly
                // "/sdcard/DCIM"; a trailing slash or a different path form leaves the row
                // unticked.
                boolean current = currentFile != null && currentFile.getPath().equals(item.getDir());
                check.setVisibility(current ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initEvents() {
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing. position indexes datas directly, which
                // is the same list the adapter shows.
                if (imageDirSelected != null) {
                    imageDirSelected.selected(datas.get(position));
                }
            }
        });
    }

    @Override
    public void init() {
    }
}
