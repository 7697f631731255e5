/*
 * A LinearLayout holding one GridView of menu items. The constructor sets the column count and
 * builds a GridMenuAdapter with icon size, text size and click listener, and setData swaps the
 * adapter's items.
 */
package com.bralarix.android.view;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.bralarix.android.adapter.GridMenuAdapter;
import com.bralarix.android.entity.GridMenu;

import java.util.List;

public class MenuItemView extends LinearLayout {

    @ViewInject(R.id.menu)
    GridView menu;

    GridMenuAdapter.OnClickListener onClickListener;

    private GridMenuAdapter adapter;

    public MenuItemView(Context context, int columns, int iconSize, int textSize,
                        GridMenuAdapter.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        inflate(context, R.layout.menu_itemview_layout, this);
        // Injection fills the @ViewInject menu field, so it must run before the grid is configured
        // below.
        x.view().inject(this);
        menu.setFocusable(false);
        adapter = new GridMenuAdapter(context, iconSize, textSize, onClickListener);
        menu.setAdapter(adapter);
        menu.setNumColumns(columns);
    }

    public void setData(List<GridMenu> menuItems) {
        // setData replaces rather than appends: it clears the list getmObjects returns, then adds
        // the new items through addAll.
        adapter.getmObjects().clear();
        adapter.addAll(menuItems);
    }
}
