/*
 * Collects a service provider's application (plate, provider and engineer names, provider form,
 * service types, front photos, an avatar and a location) and posts it as one JSON body.
 * initInfoData fetches the provider forms and service types, fills the range view and preselects
 * the first form. Photo picks return through onActivityResult: front photos are uploaded by their
 * own thumbnail views, and the avatar by uploadHeadImage, which stores the returned image name in
 * the avatar view's tag. A submit tap first passes the location-permission check in
 * ApplyStoreActivityPermissionsDispatcher, then saveSubmmit validates the fields in a fixed order
 * and posts.
 */
package com.bralarix.android.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.bralarix.android.entity.EXPProviderType;
import com.bralarix.android.entity.EXPTypeAndService;
import com.bralarix.android.entity.EXPUploadedImage;
import com.bralarix.android.entity.UpLoadImageBean;
import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.ui.dialog.ApplyStoreServiceProviderTypeSelectDialog;
import com.bralarix.android.util.CUrl;
import com.bralarix.android.util.GPSUtil;
import com.bralarix.android.util.LocationUtil;
import com.bralarix.android.util.Tips;
import com.bralarix.android.view.ApplyStoreRangeView;
import com.bralarix.android.view.DelImageview;

import core.AppContext;
import com.bralarix.android.ui.dialog.SeePhotoDialog;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Pairs with ApplyStoreActivityPermissionsDispatcher, which calls checkSubmmit and
 * onCheckSubmmitDenied; those two stay package-private so that class can reach them.
 */
@RuntimePermissions
public class ApplyStoreActivity extends CBaseActivity {

    @ViewInject(com.bralarix.common.R.id.scrollView)
    ScrollView scrollView;

    @ViewInject(R.id.licensePlate)
    EditText licensePlate;

    @ViewInject(R.id.providerEngineerName)
    EditText providerEngineerName;

    @ViewInject(R.id.providerName)
    EditText providerName;

    @ViewInject(R.id.add_base_image)
    View add_base_image;

    @ViewInject(R.id.add_base_image_lay)
    ViewGroup add_base_image_lay;

    @ViewInject(R.id.add_header_image)
    AutoLoadImageView add_header_image;

    @ViewInject(R.id.add_header_image_lay)
    ViewGroup add_header_image_lay;

    @ViewInject(R.id.service_type_lay)
    View service_type_lay;

    @ViewInject(R.id.service_type_tv)
    TextView service_type_tv;

    @ViewInject(R.id.image_location)
    View image_location;

    @ViewInject(R.id.applyStoreRangeView)
    ApplyStoreRangeView applyStoreRangeView;

    /**
     * Server response holding the provider forms and service types; it is null until initInfoData
     * succeeds, and the form picker does nothing while it is null.
     */
    EXPTypeAndService expTypeAndService;
    public AMapLocation location;
    /**
     * Replaced by the picker's returned copy in onActivityResult, so the next launch starts from
     * that returned object.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    public static final int SELECT_BASE_IMAGE = 6;
    public static final int SELECT_HEADER_IMAGE = 7;
    /**
     * Cleared only on a successful load, so the loading overlay shows again on retries after a
     * failure.
     */
    private boolean isFirstLoad = true;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    @ViewInject(R.id.submmit)
    TextView submmit;

    /**
     * Address picked through AddressSelectActivity: lat and lng in BD-09 as decimal strings, plus
     * the address text and area code. They stay empty strings until a pick, and saveSubmmit sends
     * them only for the store and station forms.
     */
    private String lng = "";
    private String lat = "";
    private String adcode = "";
    private String addressStr = "";

    /**
     * Starts the screen only when no instance is already running, so repeated calls don't stack
     * copies.
     */
    public static void toActivity(Context mContext) {
        if (!CAppContext.getInstance().isActivityRuning(ApplyStoreActivity.class)) {
            Intent intent = new Intent(mContext, ApplyStoreActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.apply_store_activity;
    }

    @Override
    protected void setView() {
        setHeadText("上传资料");
        // Binds the loading/retry helper to the scroll view; initInfoData shows its loading state
        // and restores it on success.
        initLoadViewHelper(scrollView);
        service_type_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the form picker only after initInfoData has delivered provider types; the
                // list it shows includes the cancel entry appended there.
                if (expTypeAndService != null && expTypeAndService.providerTypes != null) {
                    new ApplyStoreServiceProviderTypeSelectDialog(context,
                            CommonUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT, expTypeAndService.providerTypes, new ApplyStoreServiceProviderTypeSelectDialog.OnSelectSuccess() {
                        @Override
                        public void succress(EXPProviderType bean) {
                            // The tag carries the form id sent as providerType, while the text is
                            // what saveSubmmit compares to choose the location source. "服务车" hides
                            // the address button with INVISIBLE, so its space in the layout stays
                            // reserved.
                            service_type_tv.setText("" + bean.typeName);
                            service_type_tv.setTag("" + bean.id);
                            if ("服务车".equals(bean.typeName)) {
                                image_location.setVisibility(View.INVISIBLE);
                            } else {
                                image_location.setVisibility(View.VISIBLE);
                            }
                        }
                    }).show();
                }
            }
        });
        submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveSubmmit runs only once both location permissions are held; otherwise the
                // dispatcher asks for them first.
                ApplyStoreActivityPermissionsDispatcher.checkSubmmitWithPermissionCheck(ApplyStoreActivity.this);
            }
        });

        add_base_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same parameter object serves both pickers. Each listener sets its own limits
                // before launching: up to 3 images here, in multiple mode and without cropping.
                mCameraSdkParameterInfo.setMax_image(3);
                mCameraSdkParameterInfo.setSingle_mode(false);
                mCameraSdkParameterInfo.setCroper_image(false);
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle b = new Bundle();
                b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                intent.putExtras(b);
                // The shared list still holds paths from the last result, because onActivityResult
                // swaps in the returned object; emptying it here launches the picker with an empty
                // image list.
                mCameraSdkParameterInfo.getImage_list().clear();
                startActivityForResult(intent, SELECT_BASE_IMAGE);
            }
        });


        add_header_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Avatar mode: one image, single selection, cropping on.
                mCameraSdkParameterInfo.setMax_image(1);
                mCameraSdkParameterInfo.setSingle_mode(true);
                mCameraSdkParameterInfo.setCroper_image(true);
                intent.setClassName(context, "com.muzhi.camerasdk.PhotoPickActivity");
                Bundle b = new Bundle();
                b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                intent.putExtras(b);
                mCameraSdkParameterInfo.getImage_list().clear();
                startActivityForResult(intent, SELECT_HEADER_IMAGE);
            }
        });

        image_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lat and lng are kept in BD-09 (see ADDRESSSELECTCODE), so they are turned back into
                // GCJ-02 before being handed to the address search. Before any pick they are empty
                // strings.
                double[] sreachLatlng = GPSUtil.bd09_To_Gcj02(
                        CommonUtil.null2Double(lat), CommonUtil.null2Double(lng)
                );
                AddressSelectActivity.toActivity(context, "" + sreachLatlng[0], "" + sreachLatlng[1], addressStr);
            }
        });
    }


    @Override
    public void initData() {
        initInfoData();
    }


    /**
     * Also the retry target: each failure path calls showRetry with this method's name as a
     * string, so that string must follow any rename.
     */
    protected void initInfoData() {
        String url = CUrl.provider_typeAndService;
        Map<String, Object> post = new HashMap<>();
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(post, url, new BaseParser<EXPTypeAndService>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, final EXPTypeAndService data) {
                // Success fills the range view and preselects index 0 as the default form, so the
                // tag is set even if the user never opens the picker.
                helper.restore();
                isFirstLoad = false;
                expTypeAndService = data;
                if (expTypeAndService.serviceTypes != null) {
                    applyStoreRangeView.setDataList(expTypeAndService.serviceTypes);
                }
                if (expTypeAndService.providerTypes != null && expTypeAndService.providerTypes.size() > 0) {
                    service_type_tv.setText("" + expTypeAndService.providerTypes.get(0).typeName);
                    service_type_tv.setTag("" + expTypeAndService.providerTypes.get(0).id);
                    if ("服务车".equals(expTypeAndService.providerTypes.get(0).typeName)) {
                        image_location.setVisibility(View.INVISIBLE);
                    } else {
                        image_location.setVisibility(View.VISIBLE);
                    }
                    // The cancel entry is added after the default is chosen, so it lands last in
                    // the picker list and is never the preselected form. Example: forms [A, B]
                    // become [A, B, 取消].
                    expTypeAndService.providerTypes.add(new EXPProviderType("取消"));
                }
            }

            @Override
            public void pareserNetWorkError(String message) {
                showToastMsg(message);
                showRetry(message, "initInfoData");
            }

            @Override
            public void pareserSystemError(String message) {
                showToastMsg(message);
                showRetry(message, "initInfoData");
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                showToastMsg(message);
                showRetry(message, "initInfoData");
            }
        });


    }

    /**
     * Validates in order and stops at the first failure with a toast: plate, provider name,
     * engineer name, a chosen form (tag set), at least one service type, at least one front photo
     * with a bean, and a non-empty avatar tag. That tag is set only after uploadHeadImage
     * succeeds, so an avatar that loaded but failed to upload blocks submission.
     */
    protected void saveSubmmit() {
        if (CommonUtil.isNullOrEmpty(licensePlate)) {
            showToastMsg("请输入车牌号");
        } else if (CommonUtil.isNullOrEmpty(providerName)) {
            showToastMsg("请输入服务商名称");
        } else if (CommonUtil.isNullOrEmpty(providerEngineerName)) {
            showToastMsg("请输入技师名称");
        } else if (service_type_tv.getTag() == null) {
            showToastMsg("请选择服务形式");
        } else if (applyStoreRangeView.getSelectedServiceTypes().size() <= 0) {
            showToastMsg("至少选择一个服务类型");
        } else {
            // Counts each DelImageview that has a bean; whether its id is already filled depends
            // on that view's own upload.
            List<String> baseImageIds = getBaseImageIds();
            if (baseImageIds.size() <= 0) {
                showToastMsg("请上传门头照片");
            } else {
                String headerImageId = CommonUtil.null2String(add_header_image.getTag());
                if (CommonUtil.isNullOrEmpty(headerImageId)) {
                    showToastMsg("请上传服务商头像");
                } else {
                    showProgressDialog("正在提交", true);
                    String url = CUrl.provider;
                    Map<String, Object> post = new HashMap<>();
                    post.put("licensePlate", licensePlate.getText().toString());
                    post.put("providerEngineerName", providerEngineerName.getText().toString());
                    post.put("providerName", providerName.getText().toString());
                    post.put("providerType", "" + service_type_tv.getTag());
                    // Both lists become JSON arrays in the body built by fastjson below.
                    post.put("serviceTypes", applyStoreRangeView.getSelectedServiceTypes());
                    post.put("avatars", getBaseImageIds());
                    post.put("headImage", "" + add_header_image.getTag());


                    // Store and station forms send the address picked on the map; every other form
                    // sends the current fix from LocationUtil. Without a pick, the first branch
                    // sends empty strings; without a fix, the second sends no location keys at
                    // all.
                    if (service_type_tv.getText().toString().equals("门店") || service_type_tv.getText().toString().equals("服务站")) {
//                        定位信息
                        post.put("addressLat", "" + lat);
                        post.put("addressLng", "" + lng);
                        post.put("providerAddress", "" + addressStr);
                        post.put("addressLng", "" + lng);
//                        地区码
                        post.put("locationId", "" + adcode);
                    } else {
                        if (LocationUtil.INSTANCE.location != null) {
//                         定位信息
                            post.put("addressLat", "" + LocationUtil.INSTANCE.location.getLatitude());
                            post.put("addressLng", "" + LocationUtil.INSTANCE.location.getLongitude());
                            post.put("providerAddress", "" + LocationUtil.INSTANCE.location.getAddress());
//                        地区码
                            post.put("locationId", "" + LocationUtil.INSTANCE.location.getAdCode());
                        }
                    }
                    // On success the server message is shown, MainActivity opens and this screen
                    // finishes. On any failure the dialog closes and the form stays filled, so the
                    // user can submit again.
                    HttpUtil.postBody(JSON.toJSONString(post), url, new BaseParser<String>() {

                        @Override
                        public void pareserAll(CoreDomain coreDomain, String object) {
                            closeProgressDialog();
                            showToastMsg(coreDomain.getMessage());
                            MainActivity.toActivity(context);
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
                        public void pareserError(CoreDomain coreDomain, String message) {
                            showToastMsg(message);
                            closeProgressDialog();
                        }
                    });
                }
            }

        }
    }

    /**
     * Walks the front-photo container in child order, skipping any child that is not a
     * DelImageview; each non-null bean adds its id, so the result keeps the displayed order.
     */
    private List<String> getBaseImageIds() {
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < add_base_image_lay.getChildCount(); i++) {
            View v = add_base_image_lay.getChildAt(i);
            if (v instanceof DelImageview) {
                UpLoadImageBean bean = ((DelImageview) v).getBean();
                if (bean != null) {
                    photos.add(bean.getId());
                }
            }
        }
        return photos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with data are handled; a cancelled pick leaves all state as it
        // was.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            List<String> allImages = new ArrayList<>();
            switch (requestCode) {
                case SELECT_BASE_IMAGE:
                    // Takes the picker's returned parameter object, whose image list holds the
                    // chosen file paths.
                    mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    List<String> images_paths = mCameraSdkParameterInfo.getImage_list();
                    if (images_paths != null) {
                        for (int i = 0; i < images_paths.size(); i++) {
                            final UpLoadImageBean bean = new UpLoadImageBean();
                            bean.setUploadType("3");
                            final DelImageview iv = new DelImageview(context);

                            bean.setImageUrl(images_paths.get(i));

                            bean.setHideDelete(false);
                            iv.setBean(bean);
                            // Inserts before the current last child: the index is childCount − 1,
                            // floored at 0. Example: with 3 children the new photo goes at index
                            // 2, ahead of the one already last; with 0 or 1 children it goes at
                            // index 0. Each thumbnail is 80×80 dp.
                            add_base_image_lay.addView(iv,
                                    (add_base_image_lay.getChildCount() - 1) > 0 ? (add_base_image_lay.getChildCount() - 1) : 0,
                                    new ViewGroup.LayoutParams(
                                            CommonUtil.dip2px(context, 80), CommonUtil.dip2px(context, 80)
                                    ));
                            // Each thumbnail starts uploading its own file to the front-images
                            // endpoint as soon as it is added.
                            iv.uploadFile(CUrl.image + "/provider-front-images", null);

                            // The viewer gets a one-item list, so tapping a thumbnail shows only
                            // that photo.
                            final ArrayList<String> allURLS = new ArrayList<>();
                            allURLS.add("file://" + bean.getImageUrl());
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new SeePhotoDialog(context, allURLS, "file://" + bean.getImageUrl()).show();
                                }
                            });

                        }
                    }
                    break;
                case SELECT_HEADER_IMAGE:

                    mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    List<String> images_paths2 = mCameraSdkParameterInfo.getImage_list();
                    if (images_paths2 != null) {
                        for (int i = 0; i < images_paths2.size(); i++) {
                            // The preview loads before the upload, so the avatar shows even if
                            // uploadHeadImage then fails and leaves the tag unset.
                            final String currentImage = "file://" + images_paths2.get(i);
                            add_header_image.load(currentImage);
                            allImages.add(currentImage);
                            uploadHeadImage(images_paths2.get(i));
                        }
                    }
                    break;
                // The converted pair puts latitude at index 0 and longitude at index 1, which is
                // why lng is read from index 1.
                case AddressSelectActivity.ADDRESSSELECTCODE://高德地图搜索地址
                    if (data != null && data.getExtras() != null) {
                        double[] trLatlng = GPSUtil.gcj02_To_Bd09(
                                CommonUtil.null2Double(data.getExtras().getString("lat")),
                                CommonUtil.null2Double(data.getExtras().getString("lng"))
                        );
                        lng = "" + trLatlng[1];
                        lat = "" + trLatlng[0];
                        addressStr = data.getExtras().getString("address");
                        adcode = data.getExtras().getString("adcode");
                    }
                    break;
            }
        }
    }


    /**
     * Uploads one avatar file as the multipart part "image" with no other fields. Success stores
     * the server's uploadedImageName in the avatar view's tag, which saveSubmmit sends as
     * headImage; any failure only toasts, leaving the previous tag in place.
     */
    private void uploadHeadImage(final String path) {
        Map<String, Object> post = new HashMap<>();
        HashMap<String, String> files = new HashMap<>();
        files.put("image", path);
        showProgressDialog("", false);
        HttpUtil.post(post, CUrl.image + "/provider-head-images", files, new BaseParser<EXPUploadedImage>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, EXPUploadedImage data) {
                closeProgressDialog();
                add_header_image.setTag(data.uploadedImageName);
            }

            @Override
            public void pareserNetWorkError(String message) {
                showToastMsg("" + message);
                closeProgressDialog();
            }

            @Override
            public void pareserSystemError(String message) {
                showToastMsg("" + message);
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                showToastMsg("" + message);
                closeProgressDialog();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can run checkSubmmit or onCheckSubmmitDenied.
        ApplyStoreActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    })
    void checkSubmmit() {
        saveSubmmit();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void onCheckSubmmitDenied() {
        new AlertDialog.Builder(ApplyStoreActivity.this)
                .setMessage("检测到您没有打开定位权限，是否去打开").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AppContext.getInstance().goLocationSetting(ApplyStoreActivity.this.context);
                        dialog.dismiss();
                    }
                }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
