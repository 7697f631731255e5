/*
 * Base activity that sets a translucent status bar on creation and supplies shared helpers: a
 * title bar with a back button, a confirm dialog, refresh-layout setup, login-event handling and
 * reflective empty and retry views. Subclasses call setHeadText after their layout is set, because
 * it finds the header views by id. showEmpty and showRetry take the name of a no-argument method
 * declared on the concrete subclass and invoke it reflectively when the placeholder is tapped.
 * Login events map -1 to onNoLoginInEvent and positive codes to onLoginInEvent.
 */
package com.bralarix.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.fentaren.android.R;
import com.bralarix.android.event.LoginEvent;
import com.bralarix.android.ui.activity.UserSignInOrUpActivity;

import core.activity.CoreActivity;
import core.util.StatusBarUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Activity基类
 */
public abstract class CBaseActivity extends CoreActivity {
    /**
     * getClass() resolves to the runtime subclass, so log lines carry the concrete activity's
     * name.
     */
    public final String TAG = getClass().getSimpleName();

    protected ImageView head_goback;
    protected TextView head_title;
    protected ImageView head_operate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; subclasses override setStatusBar to change or skip the
        // translucent bar.
        setStatusBar();
    }


    protected void setHeadText(String headText) {
        // Must be called after the layout is set, since the views are looked up in it; any view
        // that is missing is simply skipped.
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        head_operate = (ImageView) findViewById(R.id.head_operate);

        if (head_operate != null) {
            // INVISIBLE hides the operate icon but keeps its space in the layout.
            head_operate.setVisibility(View.INVISIBLE);
        }
        if (head_title != null) {
            head_title.setVisibility(View.VISIBLE);
            head_title.setText(headText);
        }
        if (head_goback != null) {
            head_goback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(context);
    }

    /**
     * 启动登陆
     */
    protected void startLogin() {
        startActivity(new Intent(context, UserSignInOrUpActivity.class));
    }

    protected void showConfirm(String message, String ok, String cancel, final ShowConfirmListener listener) {
        // The positive button relies on the dialog closing itself, while the negative one
        // dismisses explicitly before notifying; with a null listener either button just closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.ok();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null)
                            listener.cancle();
                    }
                }).show();
    }


    public interface ShowConfirmListener {
        void ok();

        void cancle();
    }

    public void initRefreshLayout(BGARefreshLayout refreshLayout) {
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /*
     * 接收消息函数
     */
    public void onEventMainThread(LoginEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d(TAG, msg);
        // Code 0 is ignored here, although CAppContext treats 0 as a completed login.
        if (event.getCode() == -1) {
            onNoLoginInEvent();
        } else if (event.getCode() > 0)
            onLoginInEvent();
    }

    //region 扩展加载模式
    public void showEmpty(String message, String methodName) {
        // Nothing happens when helper is null.
        if (helper != null) {
            Method method = null;
            try {
                // getDeclaredMethod with no parameter types finds only a no-argument method
                // declared directly in the runtime subclass, not an inherited one; it may be
                // private because setAccessible is called.
                method = getClass().getDeclaredMethod(methodName);
                method.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // When the named method is not found, helper.restore() is called instead of showing
            // the empty view.
            if (method == null) {
                helper.restore();
            } else {
                final Method finalMethod = method;
                helper.showEmpty(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // An exception thrown by the target arrives wrapped in
                            // InvocationTargetException and is only printed.
                            finalMethod.invoke(context);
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

    public void showRetry(String message, String methodName) {
        // Same lookup and fallback as showEmpty, but shows the retry view; a misspelled methodName
        // calls restore instead.
        if (helper != null) {
            Method method = null;
            try {
                method = getClass().getDeclaredMethod(methodName);
                method.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (method == null) {
                helper.restore();
            } else {
                final Method finalMethod = method;
                helper.showRetry(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            finalMethod.invoke(context);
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
    //endregion

}
