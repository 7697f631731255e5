/*
 * Binds LocationListPop items to ListView rows, showing the title, the detail address and a tick
 * for the selected item. Row views are reused through convertView.
 */
package com.bralarix.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaren.android.R;
import com.bralarix.android.entity.LocationListPop;

import core.adapter.ArrayWapperAdapter;

/**
 * PoiWindow 的 ListView 适配器，行布局与 LocationListPopListAdapter 相同
 */
public class LocationListPoiListAdapter extends ArrayWapperAdapter<LocationListPop> {

    public LocationListPoiListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no recycled one. A recycled row still shows
            // the previous item's values, so every field below is set on every call.
            convertView = getInflater().inflate(R.layout.location_pop_list_item, parent, false);
        }
        LocationListPop data = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(data.address);
        ((TextView) convertView.findViewById(R.id.detailAddress)).setText(data.detailAddress);
        // GONE rather than INVISIBLE, so that unselected rows leave no empty space for the tick.
        convertView.findViewById(R.id.select_img).setVisibility(data.selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
