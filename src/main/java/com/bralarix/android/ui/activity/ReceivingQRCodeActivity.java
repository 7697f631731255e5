/*
 * Lets the user pick and upload one receiving QR-code image for each of two payment types,
 * "weixin" and "zhifubao", and shows the ones the server already holds. initData fetches each
 * type's current image from provider_payment_qrcode. A tap on either panel opens the camera SDK
 * picker with its own request code. onActivityResult previews the pick and calls uploadImage. On
 * upload success saveQrcodeData posts the stored image name, and a successful save refetches that
 * type so the view shows the server copy.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.bralarix.android.entity.EXPQrcodeImage;
import com.bralarix.android.entity.EXPUploadedImage;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;

import com.bralarix.android.ui.dialog.SeePhotoDialog;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收款码
 *
 */
public class ReceivingQRCodeActivity extends CBaseActivity {
    /**
     * Picker settings shared by both panels. Each tap sets single-image, cropped mode on it, and
     * onActivityResult replaces it with the instance the picker returns.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    /**
     * Request codes that tell onActivityResult which panel the picked image belongs to. 6 maps to
     * upload type 0 ("weixin") and 7 to type 1 ("zhifubao").
     */
    public static final int SELECT_WX_IMAGE = 6;
    public static final int SELECT_ZFB_IMAGE = 7;

    private boolean isFirstLoad = true;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(com.bralarix.common.R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.qrcode_wx_ImageView)
    AutoLoadImageView qrcode_wx_ImageView;
    /**
     * Overlay covering the WeChat image area. It is hidden only once the server returns a stored
     * image for that type.
     */
    @ViewInject(R.id.qrcode_wx_lay_cover)
    View qrcode_wx_lay_cover;
    @ViewInject(R.id.qrcode_zfb_ImageView)
    AutoLoadImageView qrcode_zfb_ImageView;
    @ViewInject(R.id.qrcode_zfb_lay_cover)
    View qrcode_zfb_lay_cover;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ReceivingQRCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.receiving_qrcode_activity;
    }

    @Override
    protected void setView() {
        setHeadText("收款码");
        // Both panel listeners differ only in the request code they pass, so any change to the
        // picker setup must be made in both.
        findViewById(R.id.qrcode_wx_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                mCameraSdkParameterInfo.setMax_image(1);
                mCameraSdkParameterInfo.setSingle_mode(true);
                mCameraSdkParameterInfo.setCroper_image(true);
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle b = new Bundle();
                b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                intent.putExtras(b);
                // Empties the image list left from an earlier pick before the picker starts, so no
                // earlier selection goes back to the picker.
                mCameraSdkParameterInfo.getImage_list().clear();
                startActivityForResult(intent, SELECT_WX_IMAGE);
            }
        });

        findViewById(R.id.qrcode_zfb_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                mCameraSdkParameterInfo.setMax_image(1);
                mCameraSdkParameterInfo.setSingle_mode(true);
                mCameraSdkParameterInfo.setCroper_image(true);
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle b = new Bundle();
                b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                intent.putExtras(b);
                mCameraSdkParameterInfo.getImage_list().clear();
                startActivityForResult(intent, SELECT_ZFB_IMAGE);
            }
        });
    }

    @Override
    public void initData() {
        initWXListData();
        initZFBListData();
    }

    /**
     * Fetches the stored "weixin" code from the same endpoint used for saving, with the type as a
     * query parameter. Only the first list entry is shown. An empty list leaves the cover visible,
     * and every error callback is empty, so a failed fetch leaves the view unchanged with no
     * message.
     */
    protected void initWXListData() {
        String url = CUrl.provider_payment_qrcode;
        Map<String, Object> post = new HashMap<>();
        post.put("qrcodeType", "weixin");
        HttpUtil.get(post, url, new BaseParser<EXPQrcodeImage>() {
            @Override
            public void pareserAll(CoreDomain c, List<EXPQrcodeImage> list) {
                if (list.size() > 0) {
                    qrcode_wx_ImageView.load("" + list.get(0).qrcodeImage);
                    qrcode_wx_lay_cover.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
            }

            @Override
            public void pareserSystemError(String msg) {
            }

            @Override
            public void pareserError(CoreDomain c, String msg) {
            }
        });
    }

    /**
     * Same fetch for "zhifubao". Beyond that, its success callback also clears isFirstLoad.
     */
    protected void initZFBListData() {
        String url = CUrl.provider_payment_qrcode;
        Map<String, Object> post = new HashMap<>();
        post.put("qrcodeType", "zhifubao");
        HttpUtil.get(post, url, new BaseParser<EXPQrcodeImage>() {
            @Override
            public void pareserAll(CoreDomain c, List<EXPQrcodeImage> list) {
                isFirstLoad = false;
                if (list.size() > 0) {
                    qrcode_zfb_ImageView.load("" + list.get(0).qrcodeImage);
                    qrcode_zfb_lay_cover.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
            }

            @Override
            public void pareserSystemError(String msg) {
            }

            @Override
            public void pareserError(CoreDomain c, String msg) {
            }
        });
    }

    /**
     * Sends the uploaded image name as the JSON body {"qrcodeType": ..., "qrcodeImage": ...}. On
     * success only "weixin" or "zhifubao" triggers a refetch; any other type is posted but nothing
     * reloads. Failures only show the message, so the local preview from onActivityResult stays
     * even though the server still holds the old image.
     */
    protected void saveQrcodeData(String qrcodeType, String qrcodeImage) {
        String url = CUrl.provider_payment_qrcode;
        Map<String, Object> post = new HashMap<String, Object>();
        post.put("qrcodeType", qrcodeType);
        post.put("qrcodeImage", qrcodeImage);
        HttpUtil.postBody(JSON.toJSONString(post), url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain c, String data) {
                if (qrcodeType.equals("weixin")) {
                    initWXListData();
                }
                if (qrcodeType.equals("zhifubao")) {
                    initZFBListData();
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain c, String msg) {
                showToastMsg(msg);
            }
        });
    }

    /**
     * Uploads one local file as a multipart post to the payment-qrcode-images path under
     * CUrl.image. Type 0 then saves it as "weixin" and type 1 as "zhifubao". Any other type
     * uploads the file but never saves it. Every callback closes the progress dialog before doing
     * anything else, so it never stays open after a reply.
     */
    public void uploadImage(final int type, String filePath) {
        showProgressDialog("正在上传", true);
        HashMap<String, Object> post = new HashMap<String, Object>();
        List<String> imagePaths = new ArrayList<>();
        imagePaths.add(filePath);
        // The post map stays empty; the only payload is the single file path in imagePaths.
        HttpUtil.post(post, CUrl.image + "/payment-qrcode-images", imagePaths, new BaseParser<EXPUploadedImage>() {
            @Override
            public void pareserAll(CoreDomain c, EXPUploadedImage uploadedImage) {
                closeProgressDialog();
                if (type == 0) {
                    saveQrcodeData("weixin", "" + uploadedImage.uploadedImageName);
                } else if (type == 1) {
                    saveQrcodeData("zhifubao", "" + uploadedImage.uploadedImageName);
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain c, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or one returning no Intent changes nothing, and unknown request codes
        // fall to default.
        if (resultCode == RESULT_OK && data != null) {
            List<String> allImages = new ArrayList<>();
            switch (requestCode) {
                case SELECT_WX_IMAGE:
                    // The picker sends back the settings object with its image list filled. It is
                    // stored back into the field, so the next tap reuses it after clearing the
                    // list.
                    mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
                    if (list != null) {
                        // Max_image is 1, so this normally runs once. If more paths came back,
                        // each would be previewed in turn, with the last one left showing, and
                        // each would be uploaded separately.
                        for (int i = 0; i < list.size(); i++) {
                            final String currentImage = "file://" + list.get(i);
                            qrcode_wx_ImageView.load(currentImage);
                            allImages.add(currentImage);
                            // The listener captures allImages and this image. The dialog opens
                            // with every image picked in this result and starts on the one
                            // captured here.
                            qrcode_wx_ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SeePhotoDialog d = new SeePhotoDialog(context, allImages, currentImage);
                                    d.show();
                                }
                            });
                            // The preview above is shown before the upload finishes. After a
                            // successful save, initWXListData loads the server copy over it.
                            uploadImage(0, list.get(i));
                        }
                    }
                    break;
                case SELECT_ZFB_IMAGE:
                    mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    list = mCameraSdkParameterInfo.getImage_list();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            final String currentImage = "file://" + list.get(i);
                            qrcode_zfb_ImageView.load(currentImage);
                            allImages.add(currentImage);
                            qrcode_zfb_ImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SeePhotoDialog d = new SeePhotoDialog(context, allImages, currentImage);
                                    d.show();
                                }
                            });
                            // Uses type 1 so the upload is saved under "zhifubao"; the flow
                            // otherwise matches the WeChat case.
                            uploadImage(1, list.get(i));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
