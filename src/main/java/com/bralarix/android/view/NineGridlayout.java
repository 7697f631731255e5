/*
 * Lays out image thumbnails as square cells, three to a row. setImgs removes old children, keeps
 * the URL list for the photo viewer, and adds one CustomImageView per URL, tagged with its 1-based
 * position. onMeasure computes the cell size and each child's top-left corner into listX and
 * listY, and onLayout then places the children from those lists. A click goes to
 * onImageClickListener when one is set, or otherwise opens SeePhotoDialog over all the URLs.
 */
package com.bralarix.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralarix.android.ui.dialog.SeePhotoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：类似QQ空间的图片布局
 *
 */
public class NineGridlayout extends ViewGroup {


    private int totalWidth;
    private int singleWidth;
    private int singleHeight;

    private int gap = 15;

    /**
     * Top-left corners indexed by child position, rebuilt on each measure pass and read by
     * onLayout.
     */
    private List<Integer> listX = new ArrayList<>();
    private List<Integer> listY = new ArrayList<>();
    private List<Image> listData;


    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    private OnImageClickListener onImageClickListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // With no children, the size from super.onMeasure stands and the corner lists are left as
        // they were.
        if (getChildCount() == 0) {
            return;
        }

        totalWidth = getMeasuredWidth();

        // Cell side with 3 columns inside the padding, e.g. width 375, padding 15 on each side and
        // gap 15 give (375 - 30 - 30) / 3 = 105.
        singleWidth = (totalWidth - getPaddingLeft() - getPaddingRight() - gap * 2) / 3;
        singleHeight = singleWidth;

        int startOffsetX = getPaddingLeft();
        int startOffsety = getPaddingTop();

        int rowCount = 1;

        //每次onMeasure 需要清楚以前存在的数据
        listX.clear();
        listY.clear();

        for (int i = 0; i < getChildCount(); i++) {
            // Wraps when the next cell would cross the right padding edge and is not already at
            // the row start. With width 375, padding 15, gap 15 and cell 105, x runs 15, 135, 255,
            // and then 375 + 105 exceeds 360, so the fourth cell starts a new row.
            if (startOffsetX + singleWidth > totalWidth - getPaddingRight() && startOffsetX > getPaddingLeft()) {
                startOffsetX = getPaddingLeft();
                startOffsety += singleWidth + gap;
                rowCount++;
            }

            listX.add(startOffsetX);
            listY.add(startOffsety);

            startOffsetX += singleWidth + gap;
        }
        // Height is the last row's top plus one cell plus bottom padding. Five children with the
        // numbers above give rows at 15 and 135, so the height is 135 + 105 + 15 = 255.
        setMeasuredDimension(totalWidth, startOffsety + singleWidth + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int w = singleWidth;
            int h = singleHeight;
            int x = listX.get(i);
            int y = listY.get(i);

            // Every child is forced to the square cell size, whatever width and height its Image
            // was given.
            childView.layout(x, y, x + w, y + h);

        }
    }


    public int getGap() {
        return gap;
    }

    /**
     * The new gap takes effect at the next measure pass, because no layout is requested here.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * Appends views without clearing existing ones, so setImgs removes old children before calling
     * it.
     */
    public void setImagesData(List<Image> lists) {
        if (lists == null || lists.isEmpty()) {
            return;
        }

        for (int j = 0; j < lists.size(); j++) {
            CustomImageView iv = generateImageView();
            addView(iv, generateDefaultLayoutParams());
            iv.setImageUrl(lists.get(j).getUrl());
            // Tags start at 1, so the pos passed to onImageClick is 1-based.
            iv.setTag(j + 1);
        }
    }


    private CustomImageView generateImageView() {
        final CustomImageView iv = new CustomImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();

                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(NineGridlayout.this, pos, iv.getUrl());
                } else
                    new SeePhotoDialog(getContext(), imagesUrls, iv.getUrl()).show();
            }
        });
        iv.setBackgroundColor(Color.parseColor("#f5f5f5"));
        return iv;
    }

    private List<String> imagesUrls;

    public void setImgs(List<String> pics, int w, int h) {
        // Replaces any previous thumbnails and keeps pics as the list the fallback photo dialog
        // pages through.
        removeAllViews();
        imagesUrls = pics;
        List<Image> images = new ArrayList<>();
        for (String url : pics) {
            Image image = new Image(url, w, h);
            images.add(image);
        }

        setImagesData(images);

    }

    public interface OnImageClickListener {
        void onImageClick(View v, int pos, String url);
    }
}
