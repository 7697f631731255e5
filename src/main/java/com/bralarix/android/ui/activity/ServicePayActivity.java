/*
 * Collects the fee for an order and records how it was paid. pay_outline finishes the order as
 * offline straight away. pay_online first asks for a payment type through SelectPayTypeDialog,
 * then fetches a stored receiving QR code of that type with initWXListData or initZFBListData. If
 * a code exists, it is shown in a dialog whose completion callback finishes the order as online.
 * If none exists, a dialog offers ReceivingQRCodeActivity instead. saveFinishOrder sends the fee
 * and the online flag. On success it opens ServicePaySuccessActivity, closes the earlier order
 * screens and switches MainActivity to tab 1.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.bralarix.android.entity.EXPQrcodeImage;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.ui.dialog.SelectPayTypeDialog;
import com.bralarix.android.ui.dialog.ShowEmptyPayQrcodeDialog;
import com.bralarix.android.ui.dialog.ShowWxPayQrcodeDialog;
import com.bralarix.android.ui.dialog.ShowZfbPayQrcodeDialog;
import com.bralarix.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务支付
 */

public class ServicePayActivity extends CBaseActivity {
    @ViewInject(R.id.add_base_image_lay)
    ViewGroup add_base_image_lay;
    @ViewInject(R.id.pay_online)
    TextView pay_online;
    @ViewInject(R.id.pay_outline)
    TextView pay_outline;
    @ViewInject(R.id.money_edit)
    EditText money_edit;

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    private String outboundId;
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    public static final int SELECT_BASE_IMAGE = 0x06;

    public static void toActivity(Context context,String outboundId){
        Intent intent = new Intent(context, ServicePayActivity.class);
        intent.putExtra("outboundId", outboundId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.service_pay_activity;
    }


    @Override
    protected void setView() {
        setHeadText("支付");
        // Order id passed in by ServiceCommpleteActivity through toActivity.
        outboundId = getIntent().getExtras().getString("outboundId");

        pay_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The amount must parse to more than zero; inputs such as "0" or "-5" stop here
                // with a toast before any dialog opens.
                if(CommonUtil.null2Decimal(money_edit.getText().toString()).floatValue()<=0f){
                    showToastMsg("金额输入不正确");
                    return;
                }

                // The payment type dialog only routes the choice; each branch fetches its own QR
                // code before anything is saved.
                new SelectPayTypeDialog(ServicePayActivity.this, new SelectPayTypeDialog.OnCallbckListener() {
                    @Override
                    public void onPayWx() {
                        initWXListData(new GetWxQrcodeListener() {
                            @Override
                            public void onGetWxQrcode(String qrcodeUrl) {
                                new ShowWxPayQrcodeDialog(context, qrcodeUrl, new ShowWxPayQrcodeDialog.OnCallbckListener() {
                                    @Override
                                    public void onCommplete() {
                                        // The order is marked online only once the QR dialog
                                        // reports completion; closing the dialog some other way
                                        // saves nothing.
                                        saveFinishOrder(true);
                                    }
                                }).show();
                            }

                            @Override
                            public void onNoWxQrcode() {
                                // Without a stored code the order stays unfinished, and the user
                                // is offered the screen for uploading a receiving code.
                                new ShowEmptyPayQrcodeDialog(context, new ShowEmptyPayQrcodeDialog.OnCallbckListener() {
                                    @Override
                                    public void onToUploadActivity() {
                                        ReceivingQRCodeActivity.toActivity(context);
                                    }
                                }).show();
                            }
                        });
                    }

                    @Override
                    public void onPayZfb() {
                        initZFBListData(new GetZfbQrcodeListener() {
                            @Override
                            public void onGetZfbQrcode(String qrcodeUrl) {
                                new ShowZfbPayQrcodeDialog(ServicePayActivity.this, qrcodeUrl, new ShowZfbPayQrcodeDialog.OnCallbckListener() {
                                    @Override
                                    public void onCommplete() {
                                        saveFinishOrder(true);
                                    }
                                }).show();
                            }

                            @Override
                            public void onNoZfbQrcode() {
                                new ShowEmptyPayQrcodeDialog(context, new ShowEmptyPayQrcodeDialog.OnCallbckListener() {
                                    @Override
                                    public void onToUploadActivity() {
                                        ReceivingQRCodeActivity.toActivity(context);
                                    }
                                }).show();
                            }
                        });
                    }
                }).show();

            }
        });

        pay_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same amount check as the online path, then the order finishes with online=false
                // without showing any dialog.
                if(CommonUtil.null2Decimal(money_edit.getText().toString()).floatValue()<=0f){
                    showToastMsg("金额输入不正确");
                    return;
                }

                saveFinishOrder(false);
            }
        });

    }

    @Override
    public void initData() {

    }


    /* 完成订单
	 */
    protected void saveFinishOrder(Boolean online) {

        // The fee is read from the field again at this point, so text edited while a QR dialog was
        // open is what gets sent. For example, "12.5" paid online builds
        // ".../{id}?fee=12.5&online=true". The Boolean concatenates as true or false.
        String url = CUrl.provider_order_finish + "/" + outboundId+"?fee="+CommonUtil.null2Double(money_edit.getText().toString())+"&online="+online;
        // The form map stays empty; every parameter travels in the query string.
        Map<String,Object> post = new HashMap<>();
        showProgressDialog("正在加载",true);
        HttpUtil.post(post,url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                // The success screen starts first, then the earlier order screens are closed and
                // this one finishes, so back navigation skips the whole flow.
                ServicePaySuccessActivity.toActivity(context,outboundId);
                if(appContext.isActivityRuning(ServiceCommpleteActivity.class)){
                    appContext.getRuningActivity(ServiceCommpleteActivity.class).finish();
                }
                if(appContext.isActivityRuning(OrderDetailActivity.class)){
                    appContext.getRuningActivity(OrderDetailActivity.class).finish();
                }
                if(appContext.isActivityRuning(MainActivity.class)){
                    // When MainActivity is still running, it is switched to tab 1 so that it is
                    // showing that tab when the user returns to it.
                    appContext.getRuningActivity(MainActivity.class).showTab(1);
                }
                finish();

            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }


    /**
     * After a successful response exactly one method is called: onGetWxQrcode when at least one
     * code is returned, otherwise onNoWxQrcode. A server error also calls onNoWxQrcode, but
     * network and system errors only show a toast.
     */
    public interface GetWxQrcodeListener {
        void onGetWxQrcode(String qrcodeUrl);

        void onNoWxQrcode();
    }

    /* 微信二维码列表
	 */
    protected void initWXListData(final GetWxQrcodeListener listener) {

        // Uses the same endpoint as the zfb lookup; only the qrcodeType value differs.
        String url = CUrl.provider_payment_qrcode;
        Map<String,Object> post = new HashMap<>();
        post.put("qrcodeType","weixin");
        showProgressDialog("正在加载",true);
        HttpUtil.get(post,url, new BaseParser<EXPQrcodeImage>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPQrcodeImage> datas) {
                closeProgressDialog();

                // Only the first returned code is used. The +"" turns the field into a String, and
                // a null field becomes "null".
                if (datas.size() > 0&&listener!=null) {
                    listener.onGetWxQrcode(datas.get(0).qrcodeImage+"");

                }

                if(datas.size() <= 0&&listener!=null){
                    listener.onNoWxQrcode();
                }
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            // The user sees the error toast and then the empty-code dialog, which offers the
            // upload screen.
            @Override
            public void pareserError(CoreDomain obj, String message) {
                closeProgressDialog();
                showToastMsg(message);
                if(listener!=null){
                    listener.onNoWxQrcode();
                }
            }
        });
    }

    /**
     * Mirrors GetWxQrcodeListener for zfb: one callback per successful response, and onNoZfbQrcode
     * also on a server error.
     */
    public interface GetZfbQrcodeListener {
        void onGetZfbQrcode(String qrcodeUrl);
        void onNoZfbQrcode();
    }

    /* 支付宝二维码列表
	 */
    protected void initZFBListData(final GetZfbQrcodeListener listener) {

        String url = CUrl.provider_payment_qrcode;
        Map<String,Object> post = new HashMap<>();
        // Differs from the wx lookup only in this filter value.
        post.put("qrcodeType","zhifubao");
        showProgressDialog("正在加载",true);
        HttpUtil.get(post,url, new BaseParser<EXPQrcodeImage>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPQrcodeImage> datas) {
                closeProgressDialog();

                if (datas.size() > 0&&listener!=null) {
                    // Takes only the first entry, as in the wx branch.
                    listener.onGetZfbQrcode(datas.get(0).qrcodeImage+"");

                }

                if(datas.size() <= 0&&listener!=null){
                    listener.onNoZfbQrcode();
                }
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                closeProgressDialog();
                showToastMsg(message);
                // As with wx, a server error is treated like having no code, so the upload screen
                // is offered.
                if(listener!=null){
                    listener.onNoZfbQrcode();
                }
            }
        });
    }




}
