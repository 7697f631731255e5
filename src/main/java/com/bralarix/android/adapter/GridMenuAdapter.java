/*
 * Builds the views of a grid of menu entries, each showing an icon, a title and an optional count
 * badge. The constructor fixes the icon size, the text size, the click listener and two colour
 * filters shared by all cells. MyViewHolder applies the sizes and wires the click once per created
 * view. getView rebinds each recycled view and stores the current GridMenu in a keyed tag, which
 * the click handler reads to report the tapped menu.
 */
package com.bralarix.android.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.fentaren.android.R;
import com.bralarix.android.entity.GridMenu;

import core.adapter.ArrayWapperAdapter;

public class GridMenuAdapter extends ArrayWapperAdapter<GridMenu> {
    /**
     * The constructor replaces these defaults; imageSize goes into layout params as pixels and
     * textSize is applied in sp.
     */
    private int imageSize = 15;
    private int textSize = 14;

    private ColorMatrixColorFilter grayFilter;
    private ColorMatrixColorFilter filter;

    public GridMenuAdapter(Context context, int imageSize, int textSize, OnClickListener onItemClickListener) {
        super(context);
        // Saturation 0 gives a grayscale matrix and saturation 1 the identity, so one filter dims
        // disabled icons and the other restores normal colour.
        ColorMatrix cm = new ColorMatrix();
        //0表示灰色，1表示原色，大于1表示过饱和
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);

        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);
        filter = new ColorMatrixColorFilter(cm1);
        this.imageSize = imageSize;
        this.textSize = textSize;
        // A null listener is allowed; clicks are then ignored.
        this.listener = onItemClickListener;
    }

    private OnClickListener listener;

    public interface OnClickListener {
        void onClick(GridMenu menu);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.grid_menu_item, null);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }

        GridMenu menu = getItem(position);
        // The menu goes under the layout id key, apart from the holder in the plain tag, so the
        // click handler finds the item bound now.
        view.setTag(R.layout.grid_menu_item, menu);

        myViewHolder.title.setText(menu.getTitle());
        myViewHolder.icon.setImageResource(menu.getResId());

        // A count of 3 shows the badge "3"; zero or less hides it, which clears any badge left on
        // a recycled view.
        if (getItem(position).getMessageCount() > 0) {
            myViewHolder.badgeLinearLayout.showTextBadge("" + menu.getMessageCount());
        } else {
            myViewHolder.badgeLinearLayout.hiddenBadge();
        }


        // Both branches set a filter, so a recycled view never keeps the previous cell's gray or
        // normal state.
        if (menu.getEnable()) {
            myViewHolder.icon.setColorFilter(filter);
        } else {
            myViewHolder.icon.setColorFilter(grayFilter);
        }

        return view;
    }

    public class MyViewHolder {
        TextView title;
        public ImageView icon;
       public BGABadgeLinearLayout badgeLinearLayout;

        public MyViewHolder(View view) {
            icon = (ImageView) view.findViewById(android.support.v4.R.id.icon);
            ViewGroup.LayoutParams para = icon.getLayoutParams();
            // Size and text size are set once when the view is created, using the values fixed in
            // the adapter's constructor.
            para.height = imageSize;
            para.width = imageSize;
            icon.setLayoutParams(para);


            title = (TextView) view.findViewById(com.example.amap.R.id.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            badgeLinearLayout = (BGABadgeLinearLayout) view.findViewById(R.id.badgeLinearLayout);

            // Attached once per created view; the menu is read from the tag at click time, so it
            // follows later rebinds.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GridMenu menu = (GridMenu) v.getTag(R.layout.grid_menu_item);
                    if (menu != null) {
                        if (listener != null) {
                            listener.onClick(menu);
                        }
                    }
                }
            });


        }

    }

}
