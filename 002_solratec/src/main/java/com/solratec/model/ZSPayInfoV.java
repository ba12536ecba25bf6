/*
 * Mutable bean for the outgoing order: the caller fills it through setters, then serialisation
 * reads every field directly. appVersion, channelSubCode, openId, sign, signType and version have
 * setters only, so code can write them but only reflection reads them back.
 */
package com.solratec.model;

import java.math.BigDecimal;

/**
 * The order sent to the pay server. Gson writes it as the request body under these field names,
 * and the pay signature is computed over the same names.
 */
public class ZSPayInfoV {
    /**
     * BigDecimal keeps the digits exactly as set, with no binary rounding.
     */
    private BigDecimal amount;
    private String appId;
    private String appVersion;
    private String channelSubCode;
    private String componentTypeCodes;
    private String desc;
    /**
     * device has a getter but no setter, so it stays 0 unless filled by deserialisation.
     */
    private int device;
    private String extData;
    private String extInfo;
    /**
     * isPloy, platformType and quantity are primitive ints, so without a setter call they hold 0
     * rather than null.
     */
    private int isPloy;
    private String name;
    private String notifyUrl;
    private String openId;
    private String orderNO;
    private int platformType;
    private String productId;
    private int quantity;
    private String typeCode;
    /**
     * Holds a value computed from the other fields, so changing any of them after setSign leaves
     * this value stale.
     */
    private String sign;
    private String signType;
    private String version;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelSubCode(String channelSubCode) {
        this.channelSubCode = channelSubCode;
    }

    public String getComponentTypeCodes() {
        return componentTypeCodes;
    }

    public void setComponentTypeCodes(String componentTypeCodes) {
        this.componentTypeCodes = componentTypeCodes;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDevice() {
        return device;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public int getIsPloy() {
        return isPloy;
    }

    public void setIsPloy(int isPloy) {
        this.isPloy = isPloy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
