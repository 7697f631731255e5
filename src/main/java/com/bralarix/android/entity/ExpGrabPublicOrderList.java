/*
 * Serializable order summary whose fields, including distance and publish time, are all Strings;
 * types are given by the Desc fields.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

public class ExpGrabPublicOrderList  implements Serializable{
    public String serviceTypeImageUrl;
    public String distance;
    public String orderFormattedAddress;
    public String truckRecord;//车牌号
    public String serviceTypeDesc;
    public String serviceProblem;//服务问题
    public String orderTypeDesc;
    public String orderPublishTime;//发布订单时间
    public String outboundId;
}
