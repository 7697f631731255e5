/*
 * Shows a list of LocationListPop entries in a RecyclerView. Each row shows the address and the
 * detail address, plus a marker that appears only when the entry's selected flag is set.
 * onBindViewHolder stores each entry as its row's tag, and the click handler created once per
 * ViewHolder reads that tag back and hands it to selectListener. update clears the flag on other
 * entries and redraws the whole list.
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
import com.bralarix.android.entity.LocationListPop;

import core.adapter.ArrayWapperRecycleAdapter;

import java.util.List;

public class LocationListPopListAdapter extends
		ArrayWapperRecycleAdapter<LocationListPop> {
	/**
	 * May be null; row taps are then ignored.
	 */
	private final OnClickListener selectListener; 
	public LocationListPopListAdapter(Context context,OnClickListener selectListener) {
		super(context);
		this.selectListener=selectListener;

	}
	public class  MyViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.title)  TextView title;
		@ViewInject(R.id.detailAddress)  TextView detailAddress;
		@ViewInject(R.id.select_img)  View select_img;
		public MyViewHolder(View itemView) {
			super(itemView);
					x.view().inject(this,itemView);

					// Attached once per holder, the handler finds its entry through the view tag,
					// so it follows whatever entry the recycled holder was last bound to.
					itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(selectListener!=null){
						selectListener.onClick((LocationListPop) v.getTag());
					}

				}
			});
		}


	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myViewHolder = (MyViewHolder) holder;
		LocationListPop data = getItem(position);
		myViewHolder.itemView.setTag(data);
		myViewHolder.title.setText(data.address);
		myViewHolder.detailAddress.setText(data.detailAddress);
		// GONE rather than INVISIBLE, so an unselected row gives up the marker's space; both
		// branches run so a recycled row never keeps an old marker.
		if(data.selected){
			myViewHolder.select_img.setVisibility(View.VISIBLE);
		}else{
			myViewHolder.select_img.setVisibility(View.GONE);

		}


	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.location_pop_list_item, parent, false);
		return new MyViewHolder(inflate);
	}
	/**
	 * Acts only when item is found in the list by equals; then every entry whose address differs
	 * from item.address gets selected=false. Entries sharing that address, item included, keep
	 * their flag as it was. For example, with entries A, B and C and C passed in, A and B end up
	 * unselected and C is untouched. notifyDataSetChanged runs even when item is absent.
	 */
	public void update(LocationListPop item) {

		int indexOf = getmObjects().indexOf(item);
		List<LocationListPop> datas = getmObjects();
		if(indexOf>=0){
		for (LocationListPop locationListPop : datas) {
			if(!locationListPop.address.equals(item.address)){
				locationListPop.selected=false;
			}

		}}
		notifyDataSetChanged();
	}

	public static interface OnClickListener{
		public void onClick(LocationListPop model);
	}
}
