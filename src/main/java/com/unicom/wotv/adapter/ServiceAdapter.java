/*
 * Binds each Service into a recycler row of the caller's layout, showing its name and loading its
 * icon. That layout must contain service_name and service_logo views, since both are looked up on
 * every bind.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.Service;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

/**
 * 服务列表的适配器
 */
public class ServiceAdapter extends SimpleRecyclerViewAdapter {

	/** 上下文引用 */
	private Context context;

	@Override
	protected void convert(BaseRecyclerViewHolder holder, Object item, int position) {
		bindItem(holder, (Service) item, position);
	}

	public ServiceAdapter(Context context, int layoutId) {
		super(context, layoutId);
		this.context = context;
	}

	/**
	 * The list is raw-typed; every element must be a Service because convert casts each item.
	 */
	public ServiceAdapter(Context context, int layoutId, List datas) {
		super(context, layoutId, datas);
		this.context = context;
	}

	protected void bindItem(BaseRecyclerViewHolder holder, final Service item, int position) {
		TextView tv = holder.getTextView(R.id.service_name);
		ImageView iv = holder.getImageView(R.id.service_logo);
		tv.setText(item.getName());
		ImageLoader.load(item.getIcon(), iv);
	}
}
