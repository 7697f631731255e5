/*
 * Shows EXPOrderList orders with the order_list_cancle_item layout and passes a tapped order to
 * listener. Binding fills avatar, name, type, fault description and grab time. Here the name view
 * shows truckRecord, and the name and type views carry no label. The order is stored as the row
 * tag, and the click handler created once per ViewHolder reads it back.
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

public class OrderListCancleAdapter extends
		ArrayWapperRecycleAdapter<EXPOrderList> {
	OnClickListener listener;

	public OrderListCancleAdapter(Context context,OnClickListener listener) {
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
					// The tag comes from itemView, set in onBindViewHolder, so the click reports
					// the order last bound to this holder; with a null listener the tap is
					// dropped.
					EXPOrderList data =(EXPOrderList) itemView.getTag();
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
				R.layout.order_list_cancle_item, viewGroup, false);
		return new MyViewHolder(inflate);
	}
	private SimpleDateFormat dateFormate =new SimpleDateFormat("yyyy-MM-dd hh:mm");
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		EXPOrderList data = getItem(position);
		myViewHolder.itemView.setTag(data);
		// Concatenating with "" means a null avatar is passed to load as the text "null".
		myViewHolder.icon.load(""+data.providerAvatar);
		// The providerName view is filled from truckRecord, not from the provider's name, and it
		// has no label prefix.
		myViewHolder.providerName.setText(""+data.truckRecord);
		myViewHolder.providerTypeName.setText(""+data.serviceTypeName);
		// The problem and time labels get a prefix. A null serviceProblem shows as "故障描述：null".
		myViewHolder.serviceProblem.setText(String.format("故障描述：%s", ""+data.serviceProblem));
		// providerGrabTime appears in its plain string form; the dateFormate field is not applied.
		myViewHolder.orderAppointmentTime.setText(String.format("时间：%s", ""+data.providerGrabTime));

	}
	
	public static interface OnClickListener{
		public void onClick(EXPOrderList item);
	}
}
