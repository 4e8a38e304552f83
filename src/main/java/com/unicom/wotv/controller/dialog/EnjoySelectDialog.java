/*
 * Builds its full-size, padding-free window in the constructor, so no separate create step is
 * needed. showItems replaces the contents of the one list that the grid's adapter was given,
 * refreshes the grid and shows the dialog. On OK the dialog reads each item's selected flag from
 * that same list. Both buttons dismiss the dialog before notifying the listener.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.EnjoyTypeAdapter;
import com.unicom.wotv.bean.network.EnjoyTypeItem;
import com.unicom.wotv.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog that lists enjoy types in a grid. OK reports the ids of the picked items, and
 * Cancel reports null.
 */
public class EnjoySelectDialog extends Dialog {
    private Context context = null;
    private View cancelButton;
    private View okButton;
    private GridView gridView;
    private EnjoyTypeAdapter adapter;
    private List<EnjoyTypeItem> items;
    /**
     * May stay null; both button handlers check it before calling.
     */
    EnjoySelectListener listener;

    /**
     * Instantiates a new enjoy select dialog.
     *
     * @param context the context
     * @param theme   ignored, the dialog always uses AnimProgressDialog
     */
    public EnjoySelectDialog(Context context, int theme) {
        super(context, R.style.AnimProgressDialog);
        this.context = context;
        setContentView(R.layout.dialog_select_enjoy);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        initViews();
    }

    public EnjoySelectDialog(Context context) {
        this(context, 0);
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.select_enjoy_gridview);
        okButton = findViewById(R.id.select_enjoy_ok_btn);
        cancelButton = findViewById(R.id.select_enjoy_cancel_btn);
        items = new ArrayList<EnjoyTypeItem>();
        adapter = new EnjoyTypeAdapter(context, items);
        gridView.setAdapter(adapter);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener always sees it
                // already closed.
                if (isShowing()) {
                    dismiss();
                }
                if (listener != null) {
                    // Takes the ids of the items the user picked, in list order. The list is
                    // always non-null and is empty if nothing was picked.
                    List<String> path = new ArrayList<String>();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected())
                        path.add(items.get(i).getId());
                    }
                    listener.onConfirm(path);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                if (listener != null) {
                    // Null marks Cancel and is distinct from the empty list that OK sends when
                    // nothing was picked.
                    listener.onConfirm(null);
                }
            }
        });


    }

    public void setListener(EnjoySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the new list is null or empty as judged by isListNotEmpty. In that case
     * the old items are kept and the dialog is not shown.
     */
    public void showItems(List<EnjoyTypeItem> newItems) {
        if (DeviceInfoUtils.isListNotEmpty(newItems)){
            if (items.size() > 0) {
                // Clearing and refilling keeps the same list object that the adapter holds;
                // assigning a new list would leave the grid showing the old one.
                items.clear();
            }
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            super.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullscreen();
    }

    private void enableFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public interface EnjoySelectListener {
        void onConfirm(List<String> video);
    }
}
