/*
 * Shows the final screen after an order is finished. setView also closes ServicePayActivity,
 * ServiceCommpleteActivity and OrderDetailActivity when appContext reports them as running, so
 * only this screen is left from the order flow. The back button simply finishes it.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bralarix.android.ui.CBaseActivity;

public class ServicePaySuccessActivity extends CBaseActivity {
    @ViewInject(R.id.btn_back)
    View btn_back;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    private String outboundId;

    public static void toActivity(Context context,String outboundId){
        Intent intent = new Intent(context, ServicePaySuccessActivity.class);
        intent.putExtra("outboundId", outboundId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.service_pay_success_activity;
    }


    @Override
    protected void setView() {
        setHeadText("分享");
        // Reads the order id that the caller put in the "outboundId" extra.
        outboundId = getIntent().getExtras().getString("outboundId");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Closing the earlier screens here covers paths that open this screen without going
        // through ServicePayActivity's own clean-up. Each close is guarded, so a screen that is
        // not running is skipped.
        if(appContext.isActivityRuning(ServicePayActivity.class)){
            appContext.getRuningActivity(ServicePayActivity.class).finish();
        }
        if(appContext.isActivityRuning(ServiceCommpleteActivity.class)){
            appContext.getRuningActivity(ServiceCommpleteActivity.class).finish();
        }
        if(appContext.isActivityRuning(OrderDetailActivity.class)){
            appContext.getRuningActivity(OrderDetailActivity.class).finish();
        }


    }

    @Override
    public void initData() {

    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

}
