/*
 * Package-private holder for an order's open id, order id, creation time and info.
 */
package com.solratec.plugin;

class OrderInfoPO {
    String openId;
    String orderId;
    long createTime;
    String info;
}
