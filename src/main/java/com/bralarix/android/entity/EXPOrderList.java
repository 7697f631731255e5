/*
 * Serializable order summary whose fields are all Strings. It matches EXPOrderDetail except that
 * it has no consumerName, and EXPOrderMain groups instances of it by state.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

//订单
public class EXPOrderList implements Serializable {

    public String serviceTypeImageUrl;
    public String orderType;
    public String providerName;
    public String serviceTypeName;
    public String providerAvatar;
    public String consumerTel;
    public String providerGrabTime;//服务者接单时间
    /**
     * The coordinates are Strings and must be parsed before any map use.
     */
    public String orderAddressLat;
    public String outboundId;
    public String orderFee;//费用
    public String orderPublishTime;//发布订单时间
    public String orderStatus;
    public String orderAppointmentTime;//预约时间
    public String providerTypeName;
    public String orderAddressLng;
    public String truckRecord;//车牌号
    public String orderFormattedAddress;
    public String providerUploadTime;//上传订单时间
    public String serviceProblem;//服务问题

}
