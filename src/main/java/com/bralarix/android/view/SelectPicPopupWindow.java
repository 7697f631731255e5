/*
 * A full-width bottom popup offering to open the trip in an installed external map app. The
 * constructor inflates the layout and hides each map button whose app package is not installed.
 * Each visible button builds an intent URI from the given coordinates and starts it. Cancel, or a
 * tap released above the panel, dismisses the popup.
 */
package com.bralarix.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.amap.api.maps.model.LatLng;
import com.fentaren.android.R;

import core.util.CommonUtil;

import java.net.URISyntaxException;

public class SelectPicPopupWindow extends PopupWindow {

    private Button btn_baidu, btn_gd;
    private Button btn_cancel;
    private View mMenuView;

    private String dName;
    private String sName;

    /**
     * start and end must be non-null, since the click handlers read their latitude and longitude.
     */
    public SelectPicPopupWindow(final Context context, final LatLng start, final LatLng end, String startName, String endName) {
        super(context);
        this.sName = startName;
        this.dName = endName;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog, null);
        btn_baidu = (Button) mMenuView.findViewById(R.id.btn_baidu);
        btn_gd = (Button) mMenuView.findViewById(R.id.btn_gd);
        // Each button stays only when CommonUtil reports its target package as installed, so a
        // visible button has an app to receive its intent.
        if (!CommonUtil.isInstallSoft(context, "com.baidu.BaiduMap"))
            btn_baidu.setVisibility(View.GONE);
        if (!CommonUtil.isInstallSoft(context, "com.autonavi.minimap"))
            btn_gd.setVisibility(View.GONE);

        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_baidu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //传递参数格式    origin=latlng:39.9393901745325,116.37889217864|name:我的位置& destination=latlng:39.9924373536281,116.392118054197|name:我的位置&mode=driving
                try {
                    // Directions run from start to end in driving mode, and both points carry the
                    // same fixed name label. Intent.getIntent parses this intent: URI. If parsing
                    // fails, the exception is printed and nothing is launched.
                    String address="intent://map/direction?origin=latlng:" + start.latitude + "," + start.longitude + "|name:我的位置&destination=latlng:" + end.latitude + "," + end.longitude + "|name:我的位置&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

                    Intent intent = Intent.getIntent(address);
                    context.startActivity(intent);//启动调用
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        btn_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This request uses only the end point plus the URL-encoded destination name;
                    // Uri.encode keeps spaces or '&' in dName from breaking the query.
                    String ad="androidamap://viewMap?sourceApplication=新动力&&lat="+end.latitude+"&lon="+end.longitude+"&poiname="+Uri.encode(dName)+"&dev=0&m=0&t=1&pkg=com.zxg.android";
                    Intent intent = Intent.getIntent(ad);
                    context.startActivity(intent);//启动调用
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);

        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(com.bralarix.common.R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Touch y is relative to mMenuView, and so is the panel's top. For example, a release
            // at y 500 over a panel whose top is 800 dismisses the popup.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including those inside
                // the panel.
                return true;
            }
        });

    }
}
