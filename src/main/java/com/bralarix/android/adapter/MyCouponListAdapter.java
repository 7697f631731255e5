/*
 * Shows MineTicket coupons in a RecyclerView with the ticket name and a labelled creation date,
 * and passes a tapped coupon to listener. Each bound coupon is stored as the row tag, which the
 * click handler set up once in the ViewHolder reads back, so the handler follows the holder's
 * latest binding.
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
import com.bralarix.android.entity.MineTicket;

import core.adapter.ArrayWapperRecycleAdapter;

public class MyCouponListAdapter extends
		ArrayWapperRecycleAdapter<MineTicket> {

	private OnClickListener listener;

	public MyCouponListAdapter(Context context,
			OnClickListener listener) {
		super(context);
		this.listener= listener;

	}
	public class  MyViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.ticketName)  TextView ticketName;
		@ViewInject(R.id.createDate)  TextView createDate;
		
		public MyViewHolder(View itemView) {
			super(itemView);
					x.view().inject(this,itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With a null listener, taps are ignored.
					if(listener!=null){
						listener.onClick((MineTicket) v.getTag());
					}
					
				}
			});

		}
		

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		MineTicket data = getItem(position);
		myViewHolder.itemView.setTag(data);
		// Concatenating with "" turns a null field into the text "null".
		myViewHolder.ticketName.setText(""+data.ticketName);
		// createDate appears after the label in its plain string form, with no date formatting.
		myViewHolder.createDate.setText(String.format("获奖时间：%s", ""+data.createDate));
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.my_coupon_list_item, parent, false);
		return new MyViewHolder(inflate);
	}
	
	public static interface OnClickListener{
		public void onClick(MineTicket item);
	}
}
