package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.MovieUpdateItem;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.view.CustomGridView;

import java.util.ArrayList;

public class MovieUpdateDialog extends Dialog {

    private Context context = null;
    /**
     * A per-object self-reference set by create; bindViews looks its views up through it, so
     * create must have run before bindViews.
     */
    private MovieUpdateDialog instance = null;
    /**
     * This backing list is shared with the adapter, so the adapter sees every change made through
     * addMovies.
     */
    private ArrayList<MovieUpdateItem >  movies = new ArrayList<>();
    private CommonAdapter<MovieUpdateItem> movieAdapter ;
    private CustomGridView movieGrid;
    private View cancelView;
    DialogInterface.OnCancelListener cancelListener;
    private  TextView okButton;
    private  TextView lookButton;


    public MovieUpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MovieUpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static MovieUpdateDialog create(Context context) {
        MovieUpdateDialog instance = new MovieUpdateDialog(context, R.style.AnimProgressDialog);
        instance.instance = instance;
        instance.setContentView(R.layout.dialog_movie_update_layout);
        //全屏展示
        Window w = instance.getWindow();
        // Top and bottom padding of 30 frames the content while width and height match the parent.
        w.getDecorView().setPadding(0, 30, 0, 30);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        // The adapter is built over the new instance's movies list, and each grid cell is inflated
        // from movie_update_item_layout.
        instance.movieAdapter = new CommonAdapter<MovieUpdateItem>(context,instance.movies,R.layout.movie_update_item_layout) {
            @Override
            public void convert(BaseListViewHolder holder, MovieUpdateItem bean, int position) {
                bindMovie(holder,bean,position);
            }

            public void bindMovie(BaseListViewHolder holder, MovieUpdateItem bean, int position) {
                ImageLoader.loadImage(bean.getImgUrl(),(ImageView)holder.getView(R.id.movie_img));
                holder.setText(R.id.video_name,bean.getContentName());
                // The location text joins the first and second column names with a hyphen, so
                // "Movies" and "Action" become "Movies-Action".
                holder.setText(R.id.video_location,bean.getFirstColumnName()+"-"+bean.getSecondColumnName());
            }
        };
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullScreen();
    }

    private void enableFullScreen(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
    }

    /**
     * Every call sets the adapter again and adds new click listeners; the dialog is shown only if
     * it is not already visible.
     */
    public void bindViews(){
        cancelView = instance.findViewById(R.id.notice_info_cancel_iv);
        movieGrid = (CustomGridView)instance.findViewById(R.id.new_movies);
        okButton = (TextView) instance.findViewById(R.id.i_know);
        lookButton = (TextView) instance.findViewById(R.id.look);

        movieGrid.setAdapter(movieAdapter);

        okButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(isShowing()) {
                    dismiss();
                }
            }
        });

        lookButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(isShowing()) {
                    dismiss();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowing()) {
                    dismiss();
                }
                // The dialog argument is null, so the listener cannot use it.
                if (cancelListener != null)cancelListener.onCancel(null);
            }
        });
        if (!isShowing()) {
            show();
        }
    }

    /**
     * The listener is kept for the close control and also given to Dialog, so framework cancels
     * reach it too.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        super.setOnCancelListener(listener);
    }

    /**
     * Appends rather than replaces, so calling it twice with the same three items shows six cells.
     * A null argument makes ArrayList.addAll throw NullPointerException.
     */
    public void addMovies(ArrayList<MovieUpdateItem> movies){
        this.movies.addAll(movies);
        movieAdapter.notifyDataSetChanged();
    }
}
