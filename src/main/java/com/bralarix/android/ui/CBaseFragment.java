/*
 * Abstract fragment base that reacts to login events, fills in the shared title bar, configures
 * pull-to-refresh layouts and shows empty or retry states through the inherited helper. The empty
 * and retry overloads that take a method name look that method up by reflection on the instance
 * object and call it when the user taps the shown view. setHeadText and the header fields it fills
 * rely on getView(), so they only work once the fragment's view exists.
 */
package com.bralarix.android.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.fentaren.android.R;
import com.bralarix.android.event.LoginEvent;

import core.fragment.BaseFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class CBaseFragment extends BaseFragment {

    /**
     * Computed from the runtime class, so each concrete subclass logs under its own simple name
     * rather than CBaseFragment.
     */
    public  final String TAG= getClass().getSimpleName();
    public CBaseFragment() {
    }
    /**
     * 登录事件处理
     */
    public void onEventMainThread(LoginEvent event){
        String msg = "onEventMainThread收到了消息："+event.getMsg();
        Log.d(TAG,msg);
        // Code -1 goes to onNoLoginInEvent and code 0 to onLoginInEvent; any other code is only
        // logged.
        if(event.getCode()==-1)
            this.onNoLoginInEvent();
        else if(event.getCode()==0)
            this.onLoginInEvent();
    }
    /**
     * 设置标题栏文字，隐藏右侧操作按钮。
     *
     * @param headText 标题文字
     */
    protected void setHeadText(String headText) {
         // Looked up again on every call and cached in the protected fields; getView() is null
         // before the view is created or after it is destroyed, which makes this line throw
         // NullPointerException.
         head_goback = (ImageView) getView().findViewById(R.id.head_goback);
         head_title = (TextView)getView().findViewById(R.id.head_title);
         head_operate = (ImageView) getView().findViewById(R.id.head_operate);
        // A layout without one of these ids yields null, so each view is touched only if it was
        // found.
        if (this.head_operate != null) {
            this.head_operate.setVisibility(View.INVISIBLE);
        }

        if (this.head_title != null) {
            this.head_title.setVisibility(View.VISIBLE);
            this.head_title.setText(headText);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void initData() {}
    protected ImageView head_operate;
    protected TextView head_title;
    protected ImageView head_goback;
    /**
     * Unlike the dialog version, this does not set a delegate, so the caller must still register
     * one on the layout.
     */
    protected void initRefreshLayout(BGARefreshLayout mRefreshLayout) {
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        //设置是否显示加载更多
        mRefreshLayout.setIsShowLoadingMoreView(true);
        // 设置正在加载更多时的文本
        refreshViewHolder.setLoadingMoreText("\u9354\u72ba\u6d47\u93c7\u6751\ue63f");
    }

    /**
     * methodName must name a no-argument method declared directly on instance's class, since
     * getDeclaredMethod skips inherited ones. If no such method exists, the helper is restored and
     * no empty view is shown.
     */
    public void showEmpty(String content, final String methodName) {
        // With no helper, nothing is shown and the method name is not looked up.
        if(helper!=null){
            Method method = null;
            try {
                // The lookup uses the class of instance, not necessarily this fragment's class.
                method = instance.getClass().getDeclaredMethod(methodName);
                method.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // A missing method only prints a stack trace, leaves method null and falls through to
            // restoring the normal content.
            if(method==null){
                helper.restore();
                return;
            }
            final Method finalMethod = method;
            helper.showEmpty(content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Runs on each tap; an exception thrown by the target method arrives
                        // wrapped in InvocationTargetException and is only printed.
                        finalMethod.invoke(instance);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Same guard as the reflective overload, but the caller's listener is handed over unchanged.
     */
    public void showEmpty(String content, View.OnClickListener onClickListener) {
        if(helper!=null){
            helper.showEmpty(content,onClickListener);
        }
    }

    /**
     * Works like the reflective showEmpty but shows the retry view: methodName must be a
     * no-argument method declared directly on instance's class, and if it is not found the helper
     * is restored and no retry view appears.
     */
    public void showRetry(String content, final String methodName) {
        if(helper!=null){
            Method method = null;
            try {
                method = instance.getClass().getDeclaredMethod(methodName);
                method.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if(method==null){
                helper.restore();
                return;
            }
            final Method finalMethod = method;
            helper.showRetry(content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finalMethod.invoke(instance);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


}
