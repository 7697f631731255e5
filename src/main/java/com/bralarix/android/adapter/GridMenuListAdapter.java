/*
 * Builds list rows for menu entries, each with an icon, a coloured title and a plain-text count
 * badge. One constructor sets the title colour without a click listener, and the other sets the
 * listener while the colour stays black. getView reuses views through MyViewHolder, whose setData
 * tags the view with the menu and updates every field, and the click handler reads that tag back.
 * removeByTitle removes entries from the backing list and refreshes the list.
 */
package com.bralarix.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentaren.android.R;
import com.bralarix.android.entity.GridMenu;

import core.adapter.ArrayWapperAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridMenuListAdapter extends ArrayWapperAdapter<GridMenu> {
    /**
     * Used as is by the listener constructor, so rows built through it keep black titles.
     */
    private int textColor = Color.BLACK;

    private ColorMatrixColorFilter grayFilter;
    private ColorMatrixColorFilter filter;

    /**
     * No listener is set here, so taps on rows do nothing.
     */
    public GridMenuListAdapter(Context context, int textColor) {
        super(context);
        ColorMatrix cm = new ColorMatrix();
        //0表示灰色，1表示原色，大于1表示过饱和
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);

        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);
        filter = new ColorMatrixColorFilter(cm1);
        this.textColor = textColor;
    }

    private OnClickListener onClickListener;

    public GridMenuListAdapter(Context context,OnClickListener onClickListener) {
        super(context);
        ColorMatrix cm = new ColorMatrix();
        //0表示灰色，1表示原色，大于1表示过饱和
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);

        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);
        filter = new ColorMatrixColorFilter(cm1);
        this.onClickListener=onClickListener;
    }

    public void removeByTitle(String title) {
        // Matches are gathered first and removed afterwards, since removing from the list while
        // iterating it with for-each would throw ConcurrentModificationException.
        List<GridMenu> removes = new ArrayList<GridMenu>();
        for (GridMenu object : getmObjects()) {
            // Every entry with an equal title is removed, so two menus titled the same both go;
            // with no match the list stays as it is but is still refreshed.
            if (object.getTitle().equals(title)) {
                removes.add(object);
            }
        }
        getmObjects().removeAll(removes);
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onClick(GridMenu menu);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.grid_menu_list_item, null);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        GridMenu menu = getItem(position);

        // setData rewrites every field, so nothing from the previous menu stays on a recycled
        // view.
        myViewHolder.setData(menu);

        return view;
    }


    public class MyViewHolder {
        TextView title;
        ImageView icon;
        TextView badgeLinearLayout;
        View view;

        public MyViewHolder(View view) {
            this.view=view;
            icon = (ImageView) view.findViewById(android.support.v4.R.id.icon);
            icon = (ImageView) view.findViewById(android.support.v4.R.id.icon);
            title = (TextView) view.findViewById(com.example.amap.R.id.title);
            badgeLinearLayout = (TextView) view.findViewById(R.id.badgeLinearLayout);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key must match the one used in setData, or the lookup returns null and
                    // the click is dropped.
                    GridMenu menu = (GridMenu) v.getTag(R.layout.discounts_news_class_item);
                    if (menu != null) {
                        if (onClickListener != null) {
                            onClickListener.onClick(menu);
                        }
                    }
                }
            });
        }

        public void setData(GridMenu menu) {
            // The tag is set on each bind so the click handler always reads the menu now shown.
            view.setTag(R.layout.discounts_news_class_item,menu) ;
            title.setText(menu.getTitle());
            title.setTextColor(textColor);
            icon.setImageResource(menu.getResId());

            // For a count of 5 the badge reads "5"; otherwise INVISIBLE hides it but keeps its
            // space, so row layout stays the same.
            if (menu.getMessageCount() > 0) {
                badgeLinearLayout.setText("" + menu.getMessageCount());
                badgeLinearLayout.setVisibility(View.VISIBLE);
            } else {
                badgeLinearLayout.setVisibility(View.INVISIBLE);
            }

            // Saturation 1 is the identity matrix, so enabled icons keep their colour while
            // disabled ones turn gray.
            if (menu.getEnable()) {
                icon.setColorFilter(filter);
            } else {
                icon.setColorFilter(grayFilter);
            }
        }
    }

}
