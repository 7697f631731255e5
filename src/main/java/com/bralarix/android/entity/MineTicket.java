/*
 * Serializable coupon record; every field, the creation date included, is a String.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

//我的优惠券
public class MineTicket implements Serializable {

    public String ticketName;
    public String ticketImageUrl;
    public String activityName;
    public String activityAwardName;
    public String rewardStatusName;
    public String createDate;
}
