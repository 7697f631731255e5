/*
 * Provides a base dialog whose window is sized from the constructor's width and height values,
 * measured against the screen minus the status bar, after the subclass supplies its layout through
 * getContentViewId. onCreate sets the layout, resizes the window, then runs xUtils view injection
 * on the decor view. The class also keeps one reusable progress dialog and an optional
 * LoadViewHelper, which stays null until an initLoadViewHelper overload runs. An
 * InputMethodManager captured at construction is used to hide the keyboard.
 */
package core.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;
import com.bralarix.common.R;

import core.util.CommonUtil;
import core.windget.MyProgressDialog;

import java.lang.reflect.Field;

public abstract class BaseDialog extends Dialog {

    /**
     * Width setting read in onCreate: a negative value goes to the window unchanged, a value above
     * 1 is a pixel count, and 0 to 1 is a fraction of the screen width.
     */
    private double widthPersent;
    /**
     * Same rules as widthPersent, but fractions apply to the screen height minus the status bar.
     */
    private double heightPersent;
    private InputMethodManager inputMethodManager;
    protected LoadViewHelper helper; //loadView 辅助类


    public BaseDialog(Context context,double widthPersent,double heightPersent) {
        super(context,R.style.mydialog2);
        this.widthPersent = widthPersent;
        this.heightPersent = heightPersent;
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The usable height leaves out the status bar; when that size can't be read,
        // getStatusBarHeight returns 0 and the full display height is used.
        int height = dm.heightPixels - getStatusBarHeight(getContext());

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Negative values pass through so layout constants such as MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) work; e.g. 0.8 on a 1080-pixel-wide screen gives 864, while 400 gives
        // 400 pixels.
        if (widthPersent < 0) {
            params.width = (int) widthPersent;
        } else if(widthPersent>1){
            params.width = (int) widthPersent;
        }else{
            params.width = (int) (width * widthPersent);
        }

        if (heightPersent < 0) {
            params.height = (int) heightPersent;
        } else if(heightPersent>1){
            params.height = (int) heightPersent;
        }else{
            params.height = (int) (height * heightPersent);
        }

        getWindow().setAttributes(params);

        // Runs after setContentView so the injected fields find their views in the inflated
        // layout.
        x.view().inject(this, this.getWindow().getDecorView());
    }

    protected abstract int getContentViewId();

    /**
     * 获取状态栏的高度
     * @param context
     * @return
     */
    public int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        try{
            // Reads the platform's internal status_bar_height resource id by reflection; any
            // failure is printed and leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }catch(Exception e){
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public void initLoadViewHelper(View view, OnLoadingAndRetryListener listener){
        helper= new LoadViewHelper(view, listener);
    }

    /**
     * 初始化loadView
     * @param view
     */
    public void initLoadViewHelper(View view){
        helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
        });
    }

    private MyProgressDialog progressDialog;

    /**
     * The progress dialog is created once and reused, so settings applied here stay on it for
     * later calls.
     */
    protected void showProgressDialog(String tips, boolean isAllowBack) {
        if(progressDialog == null)
            progressDialog = new MyProgressDialog(getContext());
        progressDialog.show();
        progressDialog.setMessage(tips);
        progressDialog.setCanceledOnTouchOutside(false); //点击外部不允许关闭
        // When true, the dialog cannot be cancelled and the back key is consumed by returning true
        // from the key listener.
        if(isAllowBack){
            progressDialog.setCancelable(false); //点击返回键不允许关闭
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    /**
     * Does nothing if showProgressDialog was never called.
     */
    protected void closeProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * 用吐司展示信息
     * @param msg
     */
    public void showToastMsg(String msg){
        CommonUtil.showToast(getContext(),msg);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput(){
        if (inputMethodManager != null) {
            View v = getWindow().getCurrentFocus();
            // Nothing is hidden when no view in this dialog has focus; focus is cleared after
            // hiding.
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(v
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                v.clearFocus();
            }
        }
    }
}
