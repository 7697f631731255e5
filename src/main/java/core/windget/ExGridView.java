/*
 * Lays out a RecyclerView as a grid. The column count comes from the XML attribute
 * android:numColumns, and nested scrolling is turned off.
 */
package core.windget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 网格列表（RecyclerView），列数取 XML 的 android:numColumns，默认 1。
 * 不做嵌套滚动：放在 ScrollView 里时高度不受限，RecyclerView 的自动测量会排出全部条目，整体展开。
 */
public class ExGridView extends RecyclerView {

    public ExGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute array has one entry, so index 0 of the TypedArray is numColumns. getInt
        // falls back to 1 when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
        int columns = a.getInt(0, 1);
        // recycle hands the TypedArray back and must come after the last read.
        a.recycle();
        setLayoutManager(new GridLayoutManager(context, columns));
        setNestedScrollingEnabled(false);
    }
}
