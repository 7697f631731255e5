/*
 * Shows one service order: it loads the order detail by outboundId from the server, fills the text
 * and avatar views, draws a driving route from the current location to the order address on an
 * AMap map, and lets the user dial the customer, start navigation, or complete or cancel the
 * order. outboundId comes in through the intent extra written by toActivity. initData fetches the
 * detail and setData stores it in orderDetail, which every click handler checks before acting.
 * setData also starts an asynchronous route search whose answer arrives in onDriveRouteSearched
 * and is drawn by setDrivingRoute. Lifecycle callbacks are forwarded to mapView.
 */
package com.bralarix.android.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.amap.overlay.DrivingRouteOverlay;
import com.bralarix.android.entity.EXPOrderDetail;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.ui.dialog.SelectCommpleteOrderTypeDialog;
import com.bralarix.android.util.CUrl;
import com.bralarix.android.util.GPSUtil;
import com.bralarix.android.util.LocationUtil;
import com.bralarix.android.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 订单详情
 */
@RuntimePermissions
public class OrderDetailActivity extends CBaseActivity implements RouteSearch.OnRouteSearchListener {
    @ViewInject(com.example.amap.R.id.map)
    MapView mapView;
    @ViewInject(R.id.btn_commplete)
    View btn_commplete;
    @ViewInject(R.id.btn_startnav)
    View btn_startnav;
    @ViewInject(R.id.img_tel)
    ImageView img_tel;
    @ViewInject(R.id.truckRecord)
    TextView truckRecord;
    @ViewInject(R.id.serviceTypeName)
    TextView serviceTypeName;
    @ViewInject(R.id.serviceProblem)
    TextView serviceProblem;
    @ViewInject(R.id.icon)
    AutoLoadImageView icon;
    @ViewInject(R.id.myScrollView)
    ViewGroup myScrollView;

    /**
     * True until the first detail load succeeds; initData, cancleOrder and commpleteOrder show the
     * loading view only while it is still true.
     */
    Boolean isFirstLoad = true;
    /**
     * Read from the intent in setView; used in the detail URL and passed on to ServicePayActivity
     * and ServiceCommpleteActivity.
     */
    private String outboundId;
    /**
     * Fetched from mapView only once, in initMap, so setUpMap also runs only on that first fetch.
     */
    private AMap aMap;
    /**
     * Created in setUpMap with this activity as listener; setData calls it, so initMap must have
     * run before any data arrives.
     */
    private RouteSearch routeSearch;
    /**
     * Null until setData runs; cancleOrder and commpleteOrder read it without a check and are
     * reached only through the complete button, which does check.
     */
    private EXPOrderDetail orderDetail;

    /**
     * The extra key "outboundId" must match the key setView reads back.
     */
    public static void toActivity(Context context, String outboundId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("outboundId", outboundId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    protected int getContentView() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected void setView() {
        setHeadText("订单详情");
        initLoadViewHelper(myScrollView);
        outboundId = getIntent().getExtras().getString("outboundId");
        img_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetail != null) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no
                    // call-phone permission is needed; a null consumerTel yields "tel:null".
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetail.consumerTel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        btn_startnav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNav();
            }
        });
        btn_commplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the order detail has loaded, the button does nothing.
                if (orderDetail != null) {
                    // The dialog's onCommplete goes straight to commpleteOrder, while
                    // onCancelOrder first asks for confirmation and calls cancleOrder only on the
                    // positive button.
                    new SelectCommpleteOrderTypeDialog(context, new SelectCommpleteOrderTypeDialog.OnCallbckListener() {
                        @Override
                        public void onCommplete() {
                            commpleteOrder();
                        }

                        @Override
                        public void onCancelOrder() {
                            new AlertDialog.Builder(context).setMessage("请确认已与车主协商一致?")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancleOrder();
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }).show();
                }
            }
        });

    }

    /**
     * 初始化
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // Without a location fix the camera keeps the map's default; with one it centres there at
        // zoom 7, tilt 30 and bearing 0.
        if (LocationUtil.INSTANCE.location != null) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(LocationUtil.INSTANCE.location.getLatitude(), LocationUtil.INSTANCE.location.getLongitude()), 7, 30, 0)));
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * The permissions dispatcher calls this once CHANGE_WIFI_STATE is granted. It needs a loaded
     * order detail; without a location fix the start is left to the navigation page.
     */
    @NeedsPermission(Manifest.permission.CHANGE_WIFI_STATE)
    public void startNav() {
        if (orderDetail != null) {
            Poi start = null;
            if (LocationUtil.INSTANCE.location != null)
                start = new Poi(LocationUtil.INSTANCE.location.getAddress(), new LatLng(LocationUtil.INSTANCE.location.getLatitude(), LocationUtil.INSTANCE.location.getLongitude()), "");
            // The order's lat/lng go through GPSUtil.bd09_To_Gcj02; index 0 of the result is used
            // as latitude and index 1 as longitude, the same way setData uses them.
            double[] trLatlng = GPSUtil.bd09_To_Gcj02(CommonUtil.null2Double(orderDetail.orderAddressLat), CommonUtil.null2Double(orderDetail.orderAddressLng));
            // Concatenating with "" turns a null address into the text "null".
            Poi end = new Poi(orderDetail.orderFormattedAddress + "", new LatLng(trLatlng[0], trLatlng[1]), "");
            //导航类型可以是AmapNaviType.DRIVER和AmapNaviType.WALK
            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI), null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher run startNav when the answer is for its own request code and the
        // permission was granted.
        OrderDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //    拉取订单详情
    @Override
    public void initData() {
        // The id is appended as a path segment, e.g. outboundId "123" gives getMyOrderDetail +
        // "/123"; the parameter map stays empty.
        String url = CUrl.getMyOrderDetail + "/" + outboundId;
        Map<String, Object> post = new HashMap<>();
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(post, url, new BaseParser<EXPOrderDetail>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPOrderDetail data) {
                // On success the loading view is restored and isFirstLoad cleared before the views
                // are filled.
                helper.restore();
                isFirstLoad = false;
                setData(data);
            }

            @Override
            public void pareserNetWorkError(String error_msg) {
                // Network and system failures both go to showRetry with "initData", while a
                // server-reported error goes to showEmpty instead.
                showRetry(error_msg, "initData");
            }

            @Override
            public void pareserSystemError(String error_msg) {
                showRetry(error_msg, "initData");
            }

            @Override
            public void pareserError(CoreDomain obj, String error_msg) {
                showEmpty(error_msg, "initData");
            }
        });
    }

    public void cancleOrder() {
        // The id is taken from orderDetail and sent twice, in the URL path and as the outboundId
        // form field.
        String url = CUrl.provider_order_cancel + "/" + orderDetail.outboundId;
        Map<String, Object> post = new HashMap<>();
        if (isFirstLoad) {
            helper.showLoading("正在取消订单");
        }
        post.put("outboundId", "" + orderDetail.outboundId);
        HttpUtil.post(post, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                helper.restore();
                // A successful cancel closes this screen.
                finish();
            }

            @Override
            public void pareserNetWorkError(String error_msg) {
                closeProgressDialog();
                showToastMsg(error_msg);
            }

            @Override
            public void pareserSystemError(String error_msg) {
                closeProgressDialog();
                showToastMsg(error_msg);
            }

            @Override
            public void pareserError(CoreDomain obj, String error_msg) {
                closeProgressDialog();
                // Error status 99439 opens ServicePayActivity for this order instead of a toast; a
                // null obj or any other status shows the message.
                if (obj != null && obj.getStatus() == 99439) {
                    ServicePayActivity.toActivity(context, outboundId);
                } else {
                    showToastMsg(error_msg);
                }
            }
        });
    }


    public void commpleteOrder() {
        // Sent as a GET with an empty map; on success ServiceCommpleteActivity opens on top and
        // this screen stays open.
        String url = CUrl.provider_order_ready + "/" + orderDetail.outboundId;
        Map<String, Object> post = new HashMap<>();
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(post, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                ServiceCommpleteActivity.toActivity(context, outboundId);
            }

            @Override
            public void pareserNetWorkError(String error_msg) {
                closeProgressDialog();
                showToastMsg(error_msg);
            }

            @Override
            public void pareserSystemError(String error_msg) {
                closeProgressDialog();
                showToastMsg(error_msg);
            }

            @Override
            public void pareserError(CoreDomain obj, String error_msg) {
                closeProgressDialog();
                // Error status 99446 opens ServicePayActivity; a null obj or any other status
                // shows the message.
                if (obj != null && obj.getStatus() == 99446) {
                    ServicePayActivity.toActivity(context, outboundId);
                } else {
                    showToastMsg(error_msg);
                }
            }
        });
    }

    /**
     * Bound only to head_operate, which closes the screen.
     */
    @Event(value = {R.id.head_operate})
    private void onclick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.head_operate:
                finish();
                break;
        }
    }

    /**
     * orderDetail is stored first so the phone, navigation and completion handlers can use it.
     * Null fields display as "null". The route is asked for only when there is a location fix.
     */
    public void setData(EXPOrderDetail data) {
        orderDetail = data;
        truckRecord.setText(data.truckRecord + "");
        serviceTypeName.setText(data.serviceTypeName + "");
        serviceProblem.setText(data.serviceProblem + "");
        icon.load(data.providerAvatar + "");
        if (LocationUtil.INSTANCE.location == null) {
            return;
        }
        double[] trLatlng = GPSUtil.bd09_To_Gcj02(CommonUtil.null2Double(orderDetail.orderAddressLat), CommonUtil.null2Double(orderDetail.orderAddressLng));
        // The route runs from the current fix to the converted order address; its answer comes
        // later in onDriveRouteSearched.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(LocationUtil.INSTANCE.location.getLatitude(), LocationUtil.INSTANCE.location.getLongitude()), new LatLonPoint(trLatlng[0], trLatlng[1]));
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);// 异步路径规划驾车模式查询
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy, while the activity is still valid.
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Required by OnRouteSearchListener; only drive queries are sent, so the bus, walk and ride
     * callbacks are empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // Uses the first path; the query asked for DRIVING_SINGLE_DEFAULT.
            final DrivePath drivePath = result.getPaths().get(0);
            setDrivingRoute(drivePath, result.getStartPos(), result.getTargetPos());
            drivePath.getStrategy();
            drivePath.getTotalTrafficlights();
            // Metres to kilometres and seconds to minutes: 12500 gives 12.5, and a duration of 125
            // gives 2, since the long division drops the remainder.
            float distance = drivePath.getDistance() / 1000;
            long duration = drivePath.getDuration() / 60;
        } else {
            Log.e(TAG, "onDriveRouteSearched: 路线规划失败");
        }
    }

    /**
     * Builds a new overlay on each call with no waypoints, shows node markers and traffic-coloured
     * lines, draws it, then zooms the camera to fit the route.
     */
    private void setDrivingRoute(DrivePath drivePath, LatLonPoint start, LatLonPoint target) {
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, start, target, null);
        drivingRouteOverlay.setNodeIconVisibility(true);//设置节点marker是否显示
        drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况，默认true
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
        drivingRouteOverlay.setRouteWidth(1);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
