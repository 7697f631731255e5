/*
 * Base activity that runs a fixed start-up order: set the layout, inject views, register with
 * EventBus, then call setView and initData. It owns one progress dialog, created on first use, and
 * on destroy it closes that dialog and unregisters from EventBus. It also offers small helpers for
 * toasts, hiding the keyboard, reading trimmed text and setting window alpha.
 */
package core.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lidroid.xutils.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;

import core.AppContext;
import core.util.CommonUtil;
import core.windget.MyProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * Activity 基类：布局 → 注入 → setView → initData
 */
public abstract class CoreActivity extends AppCompatActivity {
    protected Activity context;
    protected AppContext appContext;
    protected LoadViewHelper helper; //loadView 辅助类
    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appContext = (AppContext) getApplication();
        // getContentView 里可能先 requestWindowFeature，所以紧挨着 setContentView 调用
        setContentView(getContentView());
        // Injection needs the inflated layout, and setView relies on the injected fields, so this
        // order must hold.
        x.view().inject(this);
        initEventBus();
        setView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so its window is not left attached to an
        // activity that is going away.
        closeProgressDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 布局 id
     */
    protected abstract int getContentView();

    /**
     * 初始化控件，此时已注入
     */
    protected abstract void setView();

    /**
     * 加载数据，setView 之后调用
     */
    public abstract void initData();

    /**
     * 登录事件
     */
    protected void onLoginInEvent() {
    }

    /**
     * 退出登录事件
     */
    protected void onNoLoginInEvent() {
    }

    protected void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化loadView
     */
    protected void initLoadViewHelper(View view) {
        helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
        });
    }

    protected void showProgressDialog(String tips, boolean isAllowBack) {
        // Created once and reused; later calls show it again with the new tips and back-key flag.
        if (progressDialog == null)
            progressDialog = new MyProgressDialog(this);
        progressDialog.show(tips, isAllowBack);
    }

    protected void closeProgressDialog() {
        // Does nothing when no dialog exists or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 用吐司展示信息
     */
    public void showToastMsg(String msg) {
        CommonUtil.showToast(this, msg);
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard() {
        // Needs a focused view for its window token, so with nothing focused the keyboard is left
        // as it is; after hiding the keyboard, focus is cleared.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            v.clearFocus();
        }
    }

    /**
     * 输入框的文字（去掉首尾空格）
     */
    protected String trimmedText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * 窗口透明度
     */
    protected void backgroundApha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha runs from 0 (transparent) to 1 (opaque).
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
