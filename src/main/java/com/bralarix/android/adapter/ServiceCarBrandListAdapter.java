/*
 * Shows EXPServiceCarBrand truck brands with an image, a name and a check mark for entries whose
 * selected flag is true, and reports row taps to listener. A tap passes the tagged brand on
 * without touching its selected flag. The check mark therefore changes only after the data changes
 * and the row is bound again. getSelectedIds reads the same flags to collect the chosen ids.
 */
package com.bralarix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.bralarix.android.entity.EXPServiceCarBrand;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceCarBrandListAdapter extends
		ArrayWapperRecycleAdapter<EXPServiceCarBrand> {
	private OnClickListener listener;

	public ServiceCarBrandListAdapter(Context context,
			OnClickListener listener) {
		super(context);
		this.listener = listener;

	}

	/**
	 * Walks the backing list in order and turns each flag into a boolean with
	 * CommonUtil.null2Boolean. It returns the ids of selected brands as strings, and an empty list
	 * or no selection gives an empty result. For example, with brands 5, 7 and 9 where 5 and 9 are
	 * selected, the result is ["5", "9"]. A null id appears as "null".
	 */
	public List<String> getSelectedIds() {
		List<String> ids = new ArrayList<String>();
		for (EXPServiceCarBrand data : getmObjects()) {
			if(CommonUtil.null2Boolean(data.selected)){
				ids.add(""+data.id);
			}
		}
		return ids;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(android.support.v4.R.id.icon)
		AutoLoadImageView icon;
		@ViewInject(R.id.check_img) View check_img;
		@ViewInject(R.id.title) TextView title;

		public MyViewHolder(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The brand comes from the tag set in onBindViewHolder, so a recycled holder
					// reports its current brand.
					EXPServiceCarBrand data=(EXPServiceCarBrand) v.getTag();
					if (listener != null) {
						listener.onClick(data);
					}

				}
			});

		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		EXPServiceCarBrand data = getItem(position);
		myViewHolder.itemView.setTag(data);
		myViewHolder.icon.load(""+data.brandImage);
		myViewHolder.title.setText(""+data.truckBrand);
		// Both branches set visibility, so a recycled row never keeps the previous brand's check
		// mark.
		if(CommonUtil.null2Boolean(data.selected)){
			myViewHolder.check_img.setVisibility(View.VISIBLE);
		}else{
			myViewHolder.check_img.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.service_car_brand_list_item, parent, false);
		return new MyViewHolder(inflate);
	}

	public static interface OnClickListener {
		public void onClick(EXPServiceCarBrand item);
	}
}
