// Stand-in for cn.bingoogolapple.bgabanner.BGABanner (the served 2.1.7 lacks 5 of the 6 methods
// the code calls): a ViewPager of the given views, with an optional height ratio and user
// scrolling that can be switched off. It does not play by itself.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Unlike the library's banner, which is a layout holding its own pager and a row of indicator
 * points, this class is the pager itself, so no indicator is drawn.
 */
public class BGABanner extends ViewPager {

    private boolean allowUserScrollable = true;
    private double heightRatio;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViews(final List<View> views) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        this.allowUserScrollable = allowUserScrollable;
    }

    /** 没有自动轮播，无需停止 */
    public void forceStopAutoPlay() {
    }

    /** 高度 = 宽度 × ratio */
    public void setHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * heightRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowUserScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowUserScrollable && super.onTouchEvent(ev);
    }
}
