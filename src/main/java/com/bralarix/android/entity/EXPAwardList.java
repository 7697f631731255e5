/*
 * Serializable record of one reward entry; every field, the amount included, is a String.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

//我的奖励
public class EXPAwardList implements Serializable {

    public String redPacketAmount;
    public String activityAwardName;
    public String rewardStatusName;
    public String activityName;
    public String createDate;
}
