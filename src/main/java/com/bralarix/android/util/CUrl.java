/*
 * Holds the server endpoint addresses as public static strings, each made by appending a path to
 * the base Url, which is read from the "api.url" system property or falls back to a default. All
 * fields are set once, in declaration order, when the class loads, so later changes to Url do not
 * reach the strings already built from it.
 */
package com.bralarix.android.util;

/**
 * 项目用到的URL
 */
public class CUrl {
    public static String Url = System.getProperty("api.url", "https://api.example/");
    /**
     * This resolves to the same address as code_sm, and saveBindWxUser matches
     * authentication_wechat_binding the same way.
     */
    public static String getMobileVerifyCode = Url + "code/sms";//获取验证码
    public static String getpassword = Url + "authentication/username/forget";
    public static String getOrderList =
            Url + "provider/order";
    public static String getMyOrderDetail =
            Url + "provider/order/detail";
    public static String getMyMessageList = Url + "provider/messages";
    public static String saveReadMyMessage = Url + "provider/messages/read";
    public static String saveDeleteMyMessage = Url + "provider/messages/delete";
    public static String saveBindWxUser = Url + "authentication/wechat/binding";
    public static String saveBindWxUserHasAccount = Url + "authentication/wechat/account";
    public static String writeFeedback;
    public static String provider_orders_public = Url + "provider/orders/public";
    public static String provider_orders_vip = Url + "provider/orders/vip";
    public static String provider_order_grab = Url + "provider/order/grab";
    public static String provider_carousels = Url + "provider/carousels";
    public static String provider_mine = Url + "provider/mine";
    public static String provider_truck_brand = Url + "provider/truck/brand";
    public static String provider_serviceType = Url + "provider/serviceType";

    /**
     * None of these fields is final, so any caller can reassign one without affecting the others.
     */
    public static String provider_mine_ticket = Url + "provider/mine/ticket";
    public static String changepassword =
            Url + "authentication/username/password";
    public static String provider_typeAndService = Url + "provider/typeAndService";
    public static String provider = Url + "provider";
    public static String code_sm = Url + "code/sms";
    public static String authentication_wechat_binding = Url + "authentication/wechat/binding";
    public static String loginByWx = Url + "authentication/wechat/signin";
    public static String provider_mine_award = Url + "provider/mine/award";
    public static String provider_orders_stop = Url + "provider/orders/stop";
    public static String authentication_username_registry = Url + "authentication/username/registry";
    public static String authentication_username_signin = Url + "authentication/username/signin";
    public static String loginout = Url + "authentication/signout";
    public static String provider_orders_ownership = Url + "provider/orders/ownership";
    public static String provider_payment_qrcode = Url + "provider/payment/qrcode";
    public static String provider_order_ready = Url + "provider/order/ready";
    public static String provider_order_inner_cancel = Url + "provider/order/inner/cancel";
    public static String provider_order_finish = Url + "provider/order/finish";
    public static String image = Url + "image";
    public static String provider_member_qrcode = Url + "provider/member/qrcode";
    public static String provider_order_cancel = Url + "provider/order/cancel";
    public static String check_login = "";
    public static String provider_client_firstpage_config = Url + "provider/client/firstpage/config";
}
