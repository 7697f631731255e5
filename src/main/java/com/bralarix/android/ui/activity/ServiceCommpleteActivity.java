/*
 * Lets a provider attach proof-of-service photos to an order and submit them. The order id comes
 * in as the "outboundId" extra, and setView stores it. Tapping add_base_image opens the camera SDK
 * picker for a result. onActivityResult turns each returned path into a DelImageview, inserts it
 * into add_base_image_lay and starts its upload. btn_apply runs saveApply, which collects the ids
 * of uploaded images from those views and posts them for the order. On success it opens
 * ServicePayActivity with the same order id.
 */
package com.bralarix.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.bralarix.android.entity.UpLoadImageBean;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;
import com.bralarix.android.view.DelImageview;

import com.bralarix.android.ui.dialog.SeePhotoDialog;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务完成
 */

public class ServiceCommpleteActivity extends CBaseActivity {
    @ViewInject(R.id.add_base_image)
    View add_base_image;
    @ViewInject(R.id.add_base_image_lay)
    ViewGroup add_base_image_lay;
    @ViewInject(R.id.btn_apply)
    TextView btn_apply;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    private String outboundId;
    /**
     * Shared with the picker: sent in the launch bundle, then replaced by the object the picker
     * returns in onActivityResult, so later launches reuse the returned settings.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    /**
     * Request code that onActivityResult matches to recognise picker results.
     */
    public static final int SELECT_BASE_IMAGE = 0x06;
    @ViewInject(R.id.yangli_tv)
    View yangli_tv;

    /**
     * The id travels as the "outboundId" extra, which setView reads back.
     */
    public static void toActivity(Context context,String outboundId){
        Intent intent = new Intent(context, ServiceCommpleteActivity.class);
        intent.putExtra("outboundId", outboundId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.service_commplete_activity;
    }


    @Override
    protected void setView() {
        setHeadText("订单详情");
        outboundId = getIntent().getExtras().getString("outboundId");
        add_base_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Caps a single picker session at 3 images; the overall limit of 6 is checked
                // separately in onActivityResult and saveApply.
                mCameraSdkParameterInfo.setMax_image(3);
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle b = new Bundle();
                b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                intent.putExtras(b);
                // Empties the earlier selection on the same object placed in the bundle, so the
                // picker is launched without the previous paths.
                mCameraSdkParameterInfo.getImage_list().clear();
                startActivityForResult(intent, SELECT_BASE_IMAGE);
            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveApply();
            }
        });

        yangli_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUrlActivity.toActivity(context  ,"", new String[]{"https://h5.example/static/yangli.html"},"true");
            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * Scans the image row and keeps only DelImageview children whose bean has a non-empty id. Any
     * other child, or an image whose bean has no id, is skipped, so the result can be shorter than
     * the number of thumbnails shown.
     */
    private List<String> getBaseImageIds(){
        List<String> photos = new ArrayList<>();

        for (int i=0;i<add_base_image_lay.getChildCount();i++){
            View v = add_base_image_lay.getChildAt(i);
            if(v instanceof DelImageview){
                UpLoadImageBean bean = ((DelImageview)v).getBean();
                if(bean!=null && !CommonUtil.isNullOrEmpty(bean.getId())){
                    photos.add(bean.getId());
                }
            }
        }

        return photos;
    }


    /* 提交
	 */
    protected void saveApply() {
        // Each call rescans the layout. Zero ids stops here, and so does more than 6; for example,
        // 7 uploaded images fail the second check.
        if(getBaseImageIds().size()==0){
            showToastMsg("请上传图片");
            return;
        }

        if(getBaseImageIds().size()>6){
            showToastMsg("最多只允许上传6张图片");
            return;
        }

        showProgressDialog("正在提交",true);
        String url = CUrl.provider_order_ready + "/" + outboundId;
        Map<String,Object> parms = new HashMap<>();
        parms.put("serviceCertificates",getBaseImageIds());
        // The request body is the id list as a JSON array, for example ["a1","b2"]; the order id
        // goes in the path.
        HttpUtil.postBody(JSON.toJSONString(getBaseImageIds()),url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                // This screen stays open; ServicePaySuccessActivity or a successful finish in
                // ServicePayActivity closes it later.
                ServicePayActivity.toActivity(context,outboundId);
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
                showToastMsg(message);
                closeProgressDialog();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker or a missing data Intent is ignored.
        if (Activity.RESULT_OK == resultCode && null != intent) {
            switch (requestCode) {
                case SELECT_BASE_IMAGE:
                    Bundle bundleImage = intent.getExtras();
                    mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundleImage.getSerializable("extra_camerasdk_parameter");
                    ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
                    if (list != null) {
                        // Compares the picked count plus every current child, including any
                        // non-image child, against 7. If the row holds 4 images and one other
                        // child, picking 3 gives 8 and is rejected, while picking 2 gives 7 and is
                        // accepted, leaving 6 images.
                        if(list.size()+add_base_image_lay.getChildCount()>7){
                            showToastMsg("最多只允许上传6张图片");
                            break;
                        }

                        for (int i = 0; i < list.size(); i++) {
                            final UpLoadImageBean bean = new UpLoadImageBean();
                            bean.setUploadType("3");
                            final DelImageview image = new DelImageview(context);
                            bean.setImageUrl(list.get(i));
                            bean.setHideDelete(false);
                            image.setBean(bean);
                            // Inserts at childCount-1 so that each new image lands before whatever
                            // child is currently last; an empty layout gets index 0. Each
                            // thumbnail is 80dp square.
                            add_base_image_lay.addView(image, add_base_image_lay.getChildCount() -1>0? add_base_image_lay.getChildCount() -1: 0, new ViewGroup.LayoutParams(CommonUtil.dip2px(context, 80), CommonUtil.dip2px(context, 80)));
                            // Every picked image starts its own upload right away, so ids can
                            // appear before the user taps submit.
                            image.uploadFile(CUrl.image+"/end-check-images", null);
                            // The preview list holds only this image, so the dialog opened on tap
                            // shows just that one photo.
                            final ArrayList<String> allURLS = new ArrayList<String>();
                            allURLS.add("file://" + bean.getImageUrl());
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new SeePhotoDialog(context, allURLS, "file://" + bean.getImageUrl()).show();
                                }
                            });
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
