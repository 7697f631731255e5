/*
 * Serializable container that splits orders into cancelled, finished and in-progress lists; each
 * list starts as an empty ArrayList rather than null.
 */
package com.bralarix.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//订单列表
public class EXPOrderMain implements Serializable {

    public List<EXPOrderList> cancelledOrder = new ArrayList<>();//已取消订单列表
    public List<EXPOrderList> finishedOrder = new ArrayList<>();//已完成订单列表
    public List<EXPOrderList> processingOrder = new ArrayList<>();//进行中订单列表
}
