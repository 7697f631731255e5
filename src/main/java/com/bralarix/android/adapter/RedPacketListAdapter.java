/*
 * Shows EXPAwardList rewards in a RecyclerView. Each row shows the date, the reward status name,
 * the red packet amount and a fixed red-packet icon. The static holder only injects its views, and
 * each bound reward is stored as the row tag.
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
import com.bralarix.android.entity.EXPAwardList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

public class RedPacketListAdapter extends
		ArrayWapperRecycleAdapter<EXPAwardList> {

	private OnClickListener listener;

	public RedPacketListAdapter(Context context,
			OnClickListener listener) {
		super(context);
		this.listener= listener;

	}
	public static class  MyViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(android.support.v4.R.id.icon)  AutoLoadImageView icon;
		@ViewInject(R.id.source_tv)  TextView source_tv;
		@ViewInject(R.id.date_tv)  TextView date_tv;
		@ViewInject(R.id.money)  TextView money;
		
		public MyViewHolder(View itemView) {
			super(itemView);
					x.view().inject(this,itemView);

		}
		

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		EXPAwardList data = getItem(position);
		myViewHolder.itemView.setTag(data);
		// Concatenating with "" turns each field into text, so a null value shows as "null"; the
		// date and amount appear unformatted.
		myViewHolder.date_tv.setText(""+data.createDate);
		myViewHolder.source_tv.setText(""+data.rewardStatusName);
		myViewHolder.money.setText(""+data.redPacketAmount);
		// Every row gets the same local drawable, whatever the reward's data.
		myViewHolder.icon.load(R.drawable.icon_red_packet_list);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.red_packet_list_item, parent, false);
		return new MyViewHolder(inflate);
	}
	
	public static interface OnClickListener{
		public void onClick(EXPAwardList item);
	}
}
