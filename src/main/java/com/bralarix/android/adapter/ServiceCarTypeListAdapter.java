/*
 * Binds EXPServiceCarType items into RecyclerView rows showing an image, a name, a short name and
 * a radio button, and passes taps on that button to a listener given at construction.
 * onCreateViewHolder inflates each row, and the holder attaches the button's click handler once.
 * onBindViewHolder then tags the row and the button with the current item, so the click handler
 * reads the item from the tag rather than from a position. The checked state is recomputed from
 * the item's selected field on every bind, so a caller changes the selection by updating selected
 * and rebinding.
 */
package com.bralarix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.bralarix.android.entity.EXPServiceCarType;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

/**
 * 描述：服务车型列表适配器
 */
public class ServiceCarTypeListAdapter extends ArrayWapperRecycleAdapter<EXPServiceCarType> {

    /**
     * May be null; the click handler checks for null before calling it.
     */
    private OnClickListener listener;

    public ServiceCarTypeListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        EXPServiceCarType data = getItem(position);
        myViewHolder.itemView.setTag(data);
        // The button's click handler reads this tag, so it must be reset on every bind; otherwise
        // a recycled holder would report the item it showed before.
        myViewHolder.check_button.setTag(data);

        // Concatenating with "" means a null field produces the text null instead of passing a
        // null argument.
        myViewHolder.icon.load("" + data.serviceImageUrl);
        myViewHolder.title.setText("" + data.serviceName);
        myViewHolder.short_title.setText("" + data.serviceShortName);

        // Both branches set the state explicitly, so a recycled row never keeps the previous
        // item's check; selected is a String and CommonUtil.null2Boolean converts it.
        if (CommonUtil.null2Boolean(data.selected)) {
            myViewHolder.check_button.setChecked(true);
        } else {
            myViewHolder.check_button.setChecked(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With attachToRoot false, the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_car_type_list_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.icon)
        AutoLoadImageView icon;

        @ViewInject(R.id.short_title)
        TextView short_title;

        @ViewInject(R.id.line_view)
        View line_view;

        @ViewInject(R.id.dot_view)
        View dot_view;

        @ViewInject(R.id.check_button)
        RadioButton check_button;

        public MyViewHolder(View itemView) {
            super(itemView);
            // This must run before the listener is attached, because check_button stays null until
            // xUtils fills the annotated fields.
            x.view().inject(this, itemView);

            check_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPServiceCarType data = (EXPServiceCarType) v.getTag();
                    if (listener!=null){
                        listener.onClick(data);
                    }
                }
            });
        }
    }

    /**
     * Receives the item tagged on the radio button that was tapped.
     */
    public interface OnClickListener{
        void onClick(EXPServiceCarType entity);
    }
}
