/*
 * Plain holder of payment request fields, all Strings including the total fee; unlike most
 * entities here, it is not Serializable.
 */
package com.bralarix.android.entity;

public class PayParameter {
    public String total_fee;
    public String outTradNo;  //外部订单号
    public String attach;
    public String order_info;
    public String notify_url;
    public String ename;
    public String api_key;
    public String app_id;
    public String mch_id;
    public String order_id;
    public String body;
}
