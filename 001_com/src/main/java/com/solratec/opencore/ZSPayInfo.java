/*
 * Holds one pay request from the game as plain fields with getters only. With no setters, the
 * values can be filled only by reflection-based deserialisation, and they stay fixed after that.
 */
package com.solratec.opencore;

import java.math.BigDecimal;

/**
 * The game's pay request. UnityPlayerActivity maps the game's pay JSON onto these fields with
 * Gson, so the field names are the JSON keys.
 */
public class ZSPayInfo {
    /**
     * BigDecimal keeps a fractional amount exact, with no binary rounding.
     */
    private BigDecimal amount;
    private String desc;
    private String extData;
    private String name;
    private String notifyUrl;
    private String orderNO;
    private String productId;
    /**
     * An absent quantity key leaves 0, while absent text keys leave null.
     */
    private int quantity;
    private String typeCode;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtData() {
        return extData;
    }

    public String getName() {
        return name;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
