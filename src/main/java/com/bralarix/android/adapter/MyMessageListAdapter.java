/*
 * Lists UserMessageJson messages in rows whose content can slide aside to reveal a delete button.
 * onCreateViewHolder wraps each row's content view in a SlidingDeleteMenu, and the adapter keeps
 * the last menu that reported a slide in currentMenu, shared by all rows. onBindViewHolder fills
 * the texts, tags the delete button and the content view with the message, and routes their clicks
 * to listener.onDelete and listener.onClick.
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
import com.bralarix.android.entity.UserMessageJson;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

public class MyMessageListAdapter extends
		ArrayWapperRecycleAdapter<UserMessageJson> {

	/**
	 * Shared by every row and written only from the slide callback in onCreateViewHolder.
	 */
	private SlidingDeleteMenu currentMenu;

	OnClickListener listener;

	public MyMessageListAdapter(Context context,
			OnClickListener listener) {
		super(context);
		this.listener = listener;

	}

	public static class MyViewHolder  extends RecyclerView.ViewHolder{

		@ViewInject(android.support.v4.R.id.icon) AutoLoadImageView icon;
		@ViewInject(R.id.time_str) TextView time_str;
		@ViewInject(R.id.title)TextView title;
		@ViewInject(R.id.description)TextView  description;
		@ViewInject(R.id.view_notify)View view_notify;

		@ViewInject( R.id.sliding_del_Btn) View del_Btn;
		@ViewInject(R.id.sliding_content)  View sliding_content;

		public MyViewHolder(View itemView) {
			super(itemView);
			x.view().inject(this,itemView);

		}
		
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MyViewHolder holder = (MyViewHolder) viewHolder;
		final UserMessageJson message_model = getItem(position);

		// Both click handlers read the message from these tags, so each click reports the message
		// currently bound to the holder.
		holder.del_Btn.setTag(message_model);
		holder.sliding_content.setTag(message_model);
		holder.title.setText(""+message_model.title);
		holder.icon.load(message_model.logoUrl);
		holder.description.setText(""+message_model.description);
		// A null addTime clears the text, so a recycled row does not show the previous message's
		// time.
		if(message_model.addTime!=null ){
			
			holder.time_str.setText(""+message_model.addTime);
			
		}else{
			holder.time_str.setText("");

		}
		// Clicks and the unread marker are set up only when injection found both sliding views;
		// the handlers are re-created on every bind.
		if(holder.del_Btn!=null&&holder.sliding_content!=null){
			holder.del_Btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					if(listener!=null){
						listener.onDelete((UserMessageJson) v.getTag());
					}
				}
			});
			holder.sliding_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(listener!=null){
						listener.onClick((UserMessageJson) v.getTag());
					}
				}
			});
			// Uses INVISIBLE rather than GONE, so the row keeps the same layout whether or not the
			// message is read.
			holder.view_notify.setVisibility(CommonUtil.null2Boolean(message_model.readed)?View.INVISIBLE:View.VISIBLE);
		}
		

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		ViewGroup inflate = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
				R.layout.my_message_list_item, parent, false);
		// The content view has to leave the inflated parent before attatchView wraps it, because a
		// view can have only one parent. The returned menu view is then added back as the last
		// child.
		View content = inflate.findViewById(R.id.content);
		inflate.removeView(content);
		View menuView = SlidingDeleteMenu.attatchView(getContext(), content, new SlidingDeleteMenu.OnslideCallBack() {
			@Override
			public void CallBack(SlidingDeleteMenu newMenu, Boolean flagIsCreate) {
				// Callbacks with flagIsCreate true are ignored. Otherwise, if a different menu was
				// recorded earlier, that menu is toggled before the new one is stored, so only one
				// menu is tracked at a time.
				if(!flagIsCreate){
					if(currentMenu!=null){
						if(!currentMenu.equals(newMenu)){
							currentMenu.toggle();
						}
					}
					currentMenu=newMenu;
				}
			}
		});
		inflate.addView(menuView);
		return new MyViewHolder(inflate);
	}
	
	public static interface OnClickListener{
		public void onDelete(UserMessageJson model);
		public void onClick(UserMessageJson model);
	}
}
