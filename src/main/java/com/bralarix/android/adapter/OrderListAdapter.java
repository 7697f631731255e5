/*
 * Shows EXPOrderList orders in a RecyclerView with the provider avatar, provider name, service
 * type, fault description and grab time, each text behind a Chinese label. Each bound order is
 * stored as its row's tag. The click handler created once in the ViewHolder reads that tag back
 * and passes the order to listener, which may be null.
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
import com.bralarix.android.entity.EXPOrderList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

public class OrderListAdapter extends
		ArrayWapperRecycleAdapter<EXPOrderList> {
	OnClickListener listener;
	private SimpleDateFormat dateFormate =new SimpleDateFormat("yyyy-MM-dd hh:mm");

	public OrderListAdapter(Context context,OnClickListener listener) {
		super(context);
		this.listener=listener;

	}
	public class  MyViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(android.support.v4.R.id.icon) AutoLoadImageView icon;
		@ViewInject(R.id.providerName) TextView providerName;
		@ViewInject(R.id.serviceProblem) TextView serviceProblem;
		@ViewInject(R.id.orderAppointmentTime) TextView orderAppointmentTime;
		@ViewInject(R.id.providerTypeName) TextView providerTypeName;
		public MyViewHolder(View view) {
			super(view);
					x.view().inject(this,view);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Read from the holder's own itemView, which is the view onBindViewHolder
					// tags, so the click reports the order last bound to this holder.
					EXPOrderList data=(EXPOrderList) itemView.getTag();	
					if(listener!=null){
						listener.onClick(data);
					}
					
				}
			});
		}
		
	

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.order_list_item, viewGroup, false);
		return new MyViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		EXPOrderList data = getItem(position);
		myViewHolder.itemView.setTag(data);
		// Concatenating with "" makes a null avatar reach load as the text "null", and makes
		// missing text fields show as "null" after their labels.
		myViewHolder.icon.load(""+data.providerAvatar);
		myViewHolder.providerName.setText(String.format("服务商：%s", ""+data.providerName));
		myViewHolder.providerTypeName.setText(String.format("项目：%s", ""+data.serviceTypeName));
		myViewHolder.serviceProblem.setText(String.format("故障描述：%s", ""+data.serviceProblem));
		myViewHolder.providerTypeName.setText(String.format("项目：%s", ""+data.serviceTypeName));
		// The time label uses providerGrabTime in its plain string form, with no date formatting.
		myViewHolder.orderAppointmentTime.setText(String.format("时间：%s", ""+data.providerGrabTime));

	}
	
	public static interface OnClickListener{
		public void onClick(EXPOrderList item);
	}
}
