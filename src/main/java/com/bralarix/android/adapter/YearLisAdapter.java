/*
 * Shows a list of year strings, each followed by a fixed suffix, with a status label. The first
 * row reads 进行中 in red and every other row reads 已结束 in gray. The status depends only on position,
 * not on the year value, so the caller must put the year meant as current first. xUtils injection
 * fills the holder fields when each row is created.
 */
package com.bralarix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.bralarix.common.R;

import core.adapter.ArrayWapperRecycleAdapter;

import java.util.Calendar;

/**
 * 描述：年份列表适配器
 */
public class YearLisAdapter extends ArrayWapperRecycleAdapter<String> {

    String currentYear = Calendar.getInstance().get(Calendar.YEAR) + "";
    /**
     * Appended to every year as it is shown; the constructor replaces the empty default.
     */
    private String ext = "";


    public YearLisAdapter(Context context, String ext) {
        super(context);
        this.ext = ext;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        String data = getItem(position);
        myViewHolder.itemView.setTag(data);

        myViewHolder.title.setText(data + ext);

        // Worked case: for items 2021 and 2020 with suffix 年, row 0 shows 2021年 as in progress and
        // row 1 shows 2020年 as ended, whatever the actual year.
        if (position == 0) {
            myViewHolder.status.setText("进行中");
            myViewHolder.status.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            myViewHolder.status.setText("已结束");
            myViewHolder.status.setTextColor(getContext().getResources().getColor(com.fentaren.android.R.color.textGray));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(com.fentaren.android.R.layout.year_list_item, parent, false);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(com.example.amap.R.id.title)
        TextView title;

        @ViewInject(com.fentaren.android.R.id.status)
        TextView status;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }

}
