/*
 * Home screen fragment that shows a banner carousel, the current address and a button that
 * switches the provider between accepting and not accepting orders. initView wires the navigation
 * clicks, registers with the shared LocationUtil and starts a one-second repeating Handler task.
 * initData loads the banner items over HTTP. The startGetOrder flag is shared by the button
 * handler, the stop request and the timer. Turning it off needs a confirmed dialog and a
 * successful stop request, while turning it back on is local only.
 */
package com.bralarix.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.amap.api.location.AMapLocation;
import com.fentaren.android.R;
import com.example.jpushdemo.ExampleUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.entity.EXPTopAdvert;
import com.bralarix.android.ui.CBaseFragment;
import com.bralarix.android.ui.activity.GrabOrderListActivity;
import com.bralarix.android.ui.activity.VipOrderListActivity;
import com.bralarix.android.ui.activity.WebUrlActivity;
import com.bralarix.android.ui.dialog.GrabOrderDialog;
import com.bralarix.android.util.CUrl;
import com.bralarix.android.util.LocationUtil;
import com.bralarix.android.view.CBannerView;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.MyLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 *
 */

public class IndexFragment extends CBaseFragment implements LocationUtil.OnLocationListener{

    @ViewInject(R.id.bannerView) CBannerView bannerView;//广告视图
    @ViewInject(R.id.memeber_order_lay) View memeber_order_lay;//会员订单
    @ViewInject(R.id.order_lay) View order_lay;//接单
    @ViewInject(R.id.adress_lay) View adress_lay;//地址
    @ViewInject(R.id.order_notification) BGABadgeLinearLayout order_notification;//消息通知
    @ViewInject(R.id.memeber_order_notification) BGABadgeLinearLayout memeber_order_notification;//消息通知
    @ViewInject(R.id.btn_getorder) TextView btn_getorder;//接单按钮
    @ViewInject(R.id.address_tv) TextView address_tv;//地址

    /*
    是否处于接单状态
     */
    boolean startGetOrder = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.index, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        setHeadText("首页");
        head_goback.setVisibility(View.INVISIBLE);

        memeber_order_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipOrderListActivity.toActivity(context);
            }
        });

        adress_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocationUtil.INSTANCE.location != null){
                }
            }
        });
        order_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrabOrderListActivity.toActivity(context);
            }
        });
        btn_getorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While accepting, the button only opens a confirmation dialog. The flag changes
                // in stopGrebOrder after the server answers, and cancelling the dialog leaves it
                // unchanged.
                if (startGetOrder){
                    //结束接单
                    GrabOrderDialog grabOrderDialog = new GrabOrderDialog(context, new GrabOrderDialog.OnCallbckListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            //停止抢单
                            stopGrebOrder();
                        }

                    });
                    grabOrderDialog.show();

                }else{
                    // Resuming sends no request. Only the flag and the label change, and the timer
                    // then keeps the label in that state.
                    startGetOrder = true;
                    btn_getorder.setText("结束接单");

                }
            }
        });

        // Registers this fragment for location updates and starts the shared locator, so
        // onGetLocationSuccess can replace the address later. A location already held by
        // LocationUtil is shown at once.
        LocationUtil.INSTANCE.addListener(this);
        LocationUtil.INSTANCE.start();
        if (LocationUtil.INSTANCE.location != null)
            address_tv.setText(LocationUtil.INSTANCE.location.getAddress());

        // Starts the once-per-second label refresh, which onDestroy removes.
        intGrabTimer();
        bannerView.setOnImageClickListener(new CBannerView.OnImageClickListener() {
            @Override
            public void onClick(EXPTopAdvert vo) {
                // The advert's navigateRouter is passed as a one-element array, along with an
                // empty string and "true".
                WebUrlActivity.toActivity(context,"",new String[]{vo.navigateRouter},"true");
            }
        });
    }

    @Override
    public void onGetLocationSuccess(AMapLocation location) {
        address_tv.setText(location.getAddress());
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }
    @Override
    public void initData() {
        intBannerData();
        MyLogger.d("jpushid",ExampleUtil.getDeviceId(AppContext.getInstance()));
    }
    private void intBannerData() {
        // deviceType=1 travels in the query string, while the parameter map stays empty.
        String url = CUrl.provider_carousels+"?deviceType=1";
        Map<String, Object> post = new HashMap<String, Object>();
        HttpUtil.get(post, url,new BaseParser<EXPTopAdvert>(){
            @Override
            public void pareserAll(CoreDomain obj, List<EXPTopAdvert> data) {
                bannerView.setData(data);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {

            }

        });
    }


    //停止接单
    private void stopGrebOrder() {
        String url = CUrl.provider_orders_stop;
        Map<String, Object> post = new HashMap<String, Object>();
        HttpUtil.get(post, url,new BaseParser<String>(){
            @Override
            public void pareserAll(CoreDomain obj, String data) {
                // The flag and the label change only when the server reports success. An error
                // shows the server's message and leaves the fragment accepting.
                startGetOrder = false;
                btn_getorder.setText("开始接单");
                showToastMsg("停止订单成功");
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                showToastMsg(message);
            }

        });
    }



    /**
     * Any positive count shows as a text badge, so 3 becomes "3". Zero or a negative count hides
     * the badge.
     */
    public void showMemberOrderNotification(int total_count) {
        if (total_count>0){
            memeber_order_notification.showTextBadge(""+total_count);
        }else{
            memeber_order_notification.hiddenBadge();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared LocationUtil and cancels the pending timer runnable, which
        // would otherwise go on reposting itself every second.
        LocationUtil.INSTANCE.removeListener(this);
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    Handler mTimerHandler = new Handler();
    private Runnable mTimerRunnable;
    /**
     * The runnable reposts itself every 1000 ms, forming a loop that ends only with
     * removeCallbacks. Each tick rewrites the label only while startGetOrder is true.
     */
    private void intGrabTimer(){
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (startGetOrder)
                    btn_getorder.setText("结束接单");
                mTimerHandler.postDelayed(mTimerRunnable,1000);

            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }

}
