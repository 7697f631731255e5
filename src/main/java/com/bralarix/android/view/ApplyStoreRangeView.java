/*
 * A vertical layout that shows the available service types in a grid, each cell with a name and a
 * checkbox. Tapping a cell flips the selected flag on that item's own data object and redraws that
 * cell, so the selection lives in the objects passed to setDataList. getSelectedServiceTypes then
 * reads those flags back as id strings, in list order.
 */
package com.bralarix.android.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.bralarix.android.entity.EXPServiceType;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.ExGridView;

import java.util.ArrayList;
import java.util.List;

public class ApplyStoreRangeView extends LinearLayout{

    @ViewInject(R.id.menu)
    ExGridView menu;

    public ApplyStoreRangeView(Context context) {
        this(context,null);
    }

    public ApplyStoreRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation has to come before init, because injection looks up R.id.menu in the inflated
        // layout.
        inflate(context, R.layout.apply_store_range_view,this);
        init(context);
    }

    private void init(Context context){
        x.view().inject(this);
        menu.setFocusable(false);
        adapter = new Adapter(context, new OnClickListener() {
            @Override
            public void onClick(EXPServiceType data) {
                // The flag is read through CommonUtil.null2Boolean before it is negated, then
                // written back to the item.
                data.selected = !CommonUtil.null2Boolean(data.selected);
                adapter.notifyItemChanged(data);
            }
        });
        menu.setAdapter(adapter);
    }

    /**
     * This walks the adapter's current items, so it reflects taps made since the last setDataList.
     */
    public List<String> getSelectedServiceTypes(){
        List<String> res = new ArrayList<>();
        List<EXPServiceType> list = adapter.getmObjects();
        for(EXPServiceType serviceType : list){
            if(CommonUtil.null2Boolean(serviceType.selected)){
                res.add(serviceType.id+"");
            }
        }
        return res;
    }

    /**
     * The old items are cleared first, so selections made on earlier data are not carried over
     * unless the new objects already carry them.
     */
    public void setDataList(List<EXPServiceType> datas){
        adapter.clear();
        adapter.addAll(datas);
    }

    public interface OnClickListener{
        void onClick(EXPServiceType serviceType);
    }

    private Adapter adapter;

    public class Adapter extends ArrayWapperRecycleAdapter<EXPServiceType> {

        private OnClickListener listener;

        public Adapter(Context context,OnClickListener clickListener) {
            super(context);
            this.listener = clickListener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            EXPServiceType data = getItem(position);
            // Storing the item as the view's tag lets the single click handler made with the
            // holder find whichever item is bound to it now, even after the view is reused for
            // another position.
            myViewHolder.itemView.setTag(data);
            myViewHolder.service_range_item_name.setText(data.serviceName + "");
            myViewHolder.service_range_item_cb.setChecked(CommonUtil.null2Boolean(data.selected));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_store_service_range_item, parent, false);
            return new MyViewHolder(itemView);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.service_range_item_name)
            TextView service_range_item_name;

            @ViewInject(R.id.service_range_item_cb)
            CheckBox service_range_item_cb;

            public MyViewHolder(View itemView) {
                super(itemView);
                x.view().inject(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EXPServiceType data = (EXPServiceType) v.getTag();
                        if(listener != null){
                            listener.onClick(data);
                        }
                    }
                });
            }
        }
    }
}
