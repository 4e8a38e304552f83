/*
 * Shows a popup list of image folders, one row per DownloadInfo, and passes the tapped row to a
 * registered FolderSelectListener. The base popup supplies the datas list and calls the hooks;
 * initViews binds the adapter to the list view, and initEvents attaches the click handler to that
 * same view. The currentDir field is shared by the constructor, setCurrentDir and row binding,
 * which marks the row whose URL field equals that directory's path.
 */
package com.unicom.wotv.controller.main.personal.personalinfo;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.unicom.wotv.R;
import com.unicom.wotv.bean.DownloadInfo;
import com.unicom.wotv.view.galleryloder.BaseGridAdapter;
import com.unicom.wotv.view.galleryloder.BaseListPopupWindow;
import com.unicom.wotv.view.galleryloder.GridViewHolder;

import java.io.File;
import java.util.List;

/** 
 * 选择图片文件夹弹出框
 */

public class PicsFolderPopup extends BaseListPopupWindow<DownloadInfo> {

    private File currentDir;
    private ListView folderListView;


    /**
     * 构造方法
     *
     * @param width
     * @param height
     * @param datas
     * @param button
     */
    public PicsFolderPopup(int width, int height, List<DownloadInfo> datas, View button, File currentDir) {
        super(button, width, height, true, datas);
        // Set after super returns; row binding reads it, so it must be non-null by the time rows
        // are drawn or getPath throws a NullPointerException.
        this.currentDir = currentDir;
    }

    @Override
    protected void initParams(Object... params) {
    }

    /**
     * 为了更新popup的adater中所选中的值
     */
    public void setCurrentDir(File currentDir) {
        // Only replaces the field; the check mark moves when rows are bound again, since nothing
        // here tells the adapter to refresh.
        this.currentDir = currentDir;
    }

    @Override
    public void initViews() {
        folderListView = (ListView) findViewById(R.id.pics_folder_dir_list);
        BaseGridAdapter<DownloadInfo> adapter = new BaseGridAdapter<DownloadInfo>(context,datas,R.layout.pics_popup_folder_list_item) {
            @Override
            public void convert(GridViewHolder holder, DownloadInfo item, int postion) {
                // The description field is used as the image source, and the URL field both fills
                // the count label and is the path compared below.
                holder.setText(R.id.pic_folder_dir_item_name, item.getFileName());
                holder.setImageByUrl(R.id.pics_folder_dir_item_image, item.getDescription());
                holder.setText(R.id.pic_folder_dir_item_count,item.getUrl());
                ImageView chosenMark = (ImageView) holder.getView(R.id.folder_choosed_tv);
                Log.i("path", "current: " + currentDir.getPath() + " dir:" + item.getUrl());
                String currentPath = currentDir.getPath();
                String dirPath = item.getUrl();
                // Exact string match with the path; the else branch hides the mark so a reused row
                // view does not keep a mark from an earlier item.
                if ((currentDir.getPath()).equals(item.getUrl())) {
                    chosenMark.setVisibility(View.VISIBLE);
                } else {
                    chosenMark.setVisibility(View.GONE);
                }
                Log.i("position", "position: " + postion);
            }
        };
        folderListView.setAdapter(adapter);
    }

    //选择器
    public interface FolderSelectListener {
        void selected(DownloadInfo o);
    }

    //选择监听
    private FolderSelectListener selectListener;

    public void setSelectListener(FolderSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void initEvents() {
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectListener != null) {
                    // The position indexes datas directly because no header rows are added to this
                    // list; with no listener set, the tap is ignored.
                    selectListener.selected(datas.get(position));
                }
            }
        });
    }

    @Override
    public void init() {
    }

}
