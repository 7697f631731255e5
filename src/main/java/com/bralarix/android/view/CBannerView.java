/*
 * A horizontal layout that wraps a BGABanner carousel, with its height ratio set to 0.6. setData
 * makes one image view per advert, loads its imageUrl and passes taps to the OnImageClickListener.
 * setDataStringList does the same from plain image addresses but adds no click handling. Each call
 * replaces the banner's views.
 */
package com.bralarix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.bralarix.android.entity.EXPTopAdvert;

import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.List;

public class CBannerView extends LinearLayout {

    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;

    /**
     * 图片点击事件监听
     */
    public interface OnImageClickListener {
        void onClick(EXPTopAdvert data);
    }

    OnImageClickListener onImageClickListener;

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public CBannerView(Context context) {
        this(context, null);
    }

    public CBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.c_view_banner, this);
        x.view().inject(this);
        mBGABanner.setHeightRatio(0.6);
    }

    /**
     * 设置数据
     */
    public void setData(List<EXPTopAdvert> bannerInfos) {
        // Unlike setDataStringList, this has no null check, so bannerInfos must not be null.
        List<View> views = getViews(bannerInfos);
        int count = views.size();
        // One view is made per item, so index i pairs each view with its advert.
        for (int i = 0; i < count; i++) {
            ((AutoLoadImageView) views.get(i)).load(bannerInfos.get(i).imageUrl);
        }
        mBGABanner.setViews(views);
    }

    public void setDataStringList(List<String> bannerInfos) {
        // A null list leaves the banner's current views in place.
        if(bannerInfos!=null) {
            List<View> views = getViewsStringList(bannerInfos);
            int count = views.size();
            for (int i = 0; i < count; i++) {
                ((AutoLoadImageView) views.get(i)).load(bannerInfos.get(i));
            }
            mBGABanner.setViews(views);
        }
    }

    private List<View> getViewsStringList(final List<String> bannerInfos) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            AutoLoadImageView image = new AutoLoadImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(image);
        }
        return views;
    }

    private List<View> getViews(final List<EXPTopAdvert> bannerInfos) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            AutoLoadImageView image = new AutoLoadImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The index is copied into a final local so the click handler can look up the advert
            // at tap time; if the caller later changes the list, the tap reports whatever item is
            // at that index then.
            final int postion = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPTopAdvert vo = bannerInfos.get(postion);
                    // The listener is read when the tap happens, so one set after setData still
                    // receives clicks.
                    if (onImageClickListener != null) {
                        onImageClickListener.onClick(vo);
                    }
                }
            });
            views.add(image);
        }
        return views;
    }
}
