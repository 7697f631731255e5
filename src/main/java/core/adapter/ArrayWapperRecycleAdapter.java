/*
 * Adapts a List to a RecyclerView: the adapter owns an ArrayList that starts empty and is exposed
 * by getmObjects. addAll, clear and both remove methods change it and then redraw everything
 * through notifyDataSetChanged, while notifyItemChanged(T) finds the item's row and refreshes only
 * that row. Subclasses create and bind the ViewHolders.
 */
package core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 List 为数据的 RecyclerView 适配器，子类实现 onCreateViewHolder/onBindViewHolder
 */
public abstract class ArrayWapperRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<T> mObjects = new ArrayList<T>();

    public ArrayWapperRecycleAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 数据列表本身（改动后需 notify）
     */
    public List<T> getmObjects() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public void addAll(List<? extends T> list) {
        if (list != null) {
            mObjects.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first element equal to item by equals; the full refresh still fires
        // when nothing matched.
        mObjects.remove(item);
        notifyDataSetChanged();
    }

    public void remove(List<T> items) {
        // removeAll drops every occurrence of each element in items, not just the first.
        mObjects.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * 刷新某条数据所在的行
     */
    public void notifyItemChanged(T item) {
        // indexOf finds the first element equal to item; -1 when absent, so nothing is refreshed.
        int position = mObjects.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }
}
