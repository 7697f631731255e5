/*
 * Fills a RecyclerView list of public orders that can be grabbed, binding one
 * ExpGrabPublicOrderList per row. onBindViewHolder tags each row and its grab button with the
 * current item, and the click handler set up in MyViewHolder reads that tag back to pass the item
 * to OnClickListener.onGrab. The listener is given once through the constructor and may be null.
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
import com.bralarix.android.entity.ExpGrabPublicOrderList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

public class GrabOrderListAdapter extends ArrayWapperRecycleAdapter<ExpGrabPublicOrderList> {

    private OnClickListener listener;

    public GrabOrderListAdapter(Context context,  OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder instances.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        ExpGrabPublicOrderList m = getItem(position);
        viewHolder.itemView.setTag(m);
        // Holders are recycled, so the tag is reset on every bind to keep the grab button tied to
        // the order now shown.
        viewHolder.grab_tv.setTag(m);
        // Concatenating with "" turns any value into a String, so a null field shows as the text
        // "null".
        viewHolder.icon.load(m.serviceTypeImageUrl+"");
        // For a distance of 3.5 the text reads "距离：3.5KM".
        viewHolder.distance_tv.setText(String.format("距离：%s",m.distance+"KM"));
        viewHolder.serviceTypeDesc.setText(m.serviceTypeDesc+"");
        viewHolder.serviceProblem.setText(m.serviceProblem+"");
        viewHolder.title.setText(m.truckRecord+"");
        viewHolder.address_tv.setText(m.orderFormattedAddress+"");

    }

    public interface OnClickListener{
        void onClick(ExpGrabPublicOrderList m);
        void onGrab(ExpGrabPublicOrderList m);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies its layout params without attaching, since
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grab_order_list_item, parent, false);
        return new MyViewHolder(view);
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.grab_tv)
        TextView grab_tv;
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.serviceProblem)
        TextView serviceProblem;
        @ViewInject(R.id.serviceTypeDesc)
        TextView serviceTypeDesc;
        @ViewInject(R.id.address_tv)
        TextView address_tv;
        @ViewInject(R.id.distance_tv)
        TextView distance_tv;

        public MyViewHolder(View view) {
            super(view);
            // Injection must come first, because grab_tv stays null until the annotated fields are
            // filled.
            x.view().inject(MyViewHolder.this, view);
            grab_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExpGrabPublicOrderList item= (ExpGrabPublicOrderList) v.getTag();
                    if(listener!=null)listener.onGrab(item);
                }
            });

        }



    }


}
