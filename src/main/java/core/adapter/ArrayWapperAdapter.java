/*
 * Adapts a List to a ListView or GridView: the list given (or a new empty ArrayList) is the
 * adapter's data, getCount and getItem read it directly, and addAll and clear change it and then
 * notify the view. Subclasses supply getView and can use getInflater and getContext to build rows.
 */
package core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 List 为数据的 ListView/GridView 适配器，子类只需实现 getView
 */
public abstract class ArrayWapperAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's list and the adapter share the same contents; edits made
     * through getmObjects need a manual notifyDataSetChanged.
     */
    private List<T> mObjects;

    public ArrayWapperAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ArrayWapperAdapter(Context context, List<T> objects) {
        this.context = context;
        this.mObjects = objects;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    /**
     * 数据列表本身（改动后需 notifyDataSetChanged）
     */
    public List<T> getmObjects() {
        return mObjects;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    public void addAll(List<? extends T> list) {
        if (list != null) {
            mObjects.addAll(list);
        }
        // The view is notified even when list is null and nothing was added.
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }
}
