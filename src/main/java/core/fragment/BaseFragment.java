/*
 * Base fragment that registers with EventBus in onCreate and unregisters in onDestroy, injects the
 * created view through x.view() and then calls initView. initData runs at most once per created
 * view: at once if the fragment is visible when its view is made, otherwise on the first
 * setUserVisibleHint(true) after that. The dataLoaded flag carries this and is reset in
 * onDestroyView, so a recreated view loads again. It also offers a lazily made progress dialog,
 * toasts and a keyboard helper.
 */
package core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;

import core.util.CommonUtil;
import core.windget.MyProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类。子类在 onCreateView 里自己加载布局；视图建好后注入，再 initView，
 * 可见时（第一次）initData。
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected BaseFragment instance = this;
    protected LoadViewHelper helper; //loadView 辅助类
    private MyProgressDialog progressDialog;
    /**
     * True once initData has run for the current view; cleared in onDestroyView.
     */
    private boolean dataLoaded; //当前视图是否已加载过数据

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a fragment from being registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        x.view().inject(this, view);
        initView();
        // ViewPager 里不可见的页面等到可见时再加载（其子页面此时可能还没建好）
        if (getUserVisibleHint()) {
            dataLoaded = true;
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists; then neither initData nor onVisableChange
        // runs here, and onViewCreated's getUserVisibleHint check does the load later.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser && !dataLoaded) {
            dataLoaded = true;
            initData();
        }
        // Called on every hint change once the view exists, for both true and false, and after
        // initData when that just ran.
        onVisableChange(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Cleared so a view created again for the same fragment loads its data again.
        dataLoaded = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The dialog is closed here so it is not left showing after the fragment is destroyed.
        closeProgressDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 初始化控件，此时已注入
     */
    protected void initView() {
    }

    /**
     * 加载数据
     */
    public abstract void initData();

    /**
     * 可见性变化（ViewPager 切换）
     */
    public abstract void onVisableChange(boolean isVisibleToUser);

    protected void onLoginInEvent() {
    }

    protected void onNoLoginInEvent() {
    }

    /**
     * 初始化loadView
     */
    protected void initLoadViewHelper(View view) {
        helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
        });
    }

    public void showProgressDialog(String tips, boolean isAllowBack) {
        // Made on first use with the host Activity and reused afterwards.
        if (progressDialog == null)
            progressDialog = new MyProgressDialog(getActivity());
        progressDialog.show(tips, isAllowBack);
    }

    public void closeProgressDialog() {
        // Does nothing if the dialog was never made or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 用吐司展示信息
     */
    public void showToastMsg(String msg) {
        // getActivity can be null once detached; showToast then skips the toast.
        CommonUtil.showToast(getActivity(), msg);
    }

    /**
     * 弹出键盘
     */
    protected void showSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }
}
