/*
 * Holds one purchase order as string fields and returns each with a default when it is unset.
 * Setters store values unchanged. Getters replace null and the literal text "null" with a default,
 * and for ids and numeric fields they also replace the empty string, so callers always get a
 * non-null string. toString prints the raw stored fields. getClone copies those raw fields too, so
 * defaults are applied only when a value is read.
 */
package com.pelmetia.sdk.core.model;

import java.io.Serializable;

/***
 * 下单信息
 */
public class SYOrderInfo implements Serializable{
//    uid  用户id
    private String uid;
//    appId
    private String appId;
//    serverId  服务器id
    private String serverId;
//    serverName  服务器名称
    private String serverName;
//    roleId  角色id
    private String roleId;
//    roleName  角色名称
    private String roleName;
//    roleLevel  角色等级，默认0
    private String roleLevel;
//    cpOrderId  CP订单id
    private String  cpOrderId;
//    orderId  平台订单id
    private String orderId;
//    money  金额
    private String money;
//    productId  商品id
    private String productId;
//    productName  商品名称
    private String productName;
//    productDesc  商品描述
    private String productDesc;
    /**
     * Item count, kept as a string like the other fields; it is never parsed or range-checked
     * here.
     */
    private String count;
    /**
     * Unit word shown with the count; getQuantifier substitutes a fixed one-character default when
     * this is unset.
     */
    private String quantifier;
//    time	下单时间
    private String time;
//    extString	扩展数据
    private String extString;

    /**
     * Id-style getter rule: setUid(null), setUid("") and setUid("null") all read back as "0". The
     * text match is case-sensitive, so "NULL" is returned as stored.
     */
    public String getUid() {
        return uid != null&&!uid.equals("")&&!uid.equals("null") ? uid : "0";
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppId() {
        return appId != null&&!appId.equals("")&&!appId.equals("null") ? appId : "0";
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServerId() {
        return serverId != null&&!serverId.equals("")&&!serverId.equals("null") ? serverId : "0";
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Name-style fields only test for null and "null", so setServerName("") reads back as "", the
     * same as an unset name.
     */
    public String getServerName() {
        return serverName != null&&!serverName.equals("null") ? serverName : "";
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId != null&&!roleId.equals("")&&!roleId.equals("null") ? roleId : "0";
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName != null&&!roleName.equals("null") ? roleName : "";
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel != null&&!roleLevel.equals("")&&!roleLevel.equals("null") ? roleLevel : "0";
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCpOrderId() {
        return cpOrderId != null&&!cpOrderId.equals("")&&!cpOrderId.equals("null") ? cpOrderId : "0";
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getOrderId() {
        return orderId != null&&!orderId.equals("")&&!orderId.equals("null") ? orderId : "0";
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Unset money reads as "0.00" with two decimals, unlike the "0" used for ids.
     */
    public String getMoney() {
        return money != null&&!money.equals("")&&!money.equals("null") ? money : "0.00";
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductId() {
        return productId != null&&!productId.equals("")&&!productId.equals("null") ? productId : "0";
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName != null&&!productName.equals("null") ? productName : "";
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc != null&&!productDesc.equals("null") ? productDesc : "";
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Defaults to one item when the count is null, empty or "null".
     */
    public String getCount() {
        return count != null&&!count.equals("")&&!count.equals("null") ? count : "1";
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getQuantifier() {
        return quantifier != null&&!quantifier.equals("")&&!quantifier.equals("null") ? quantifier : "个";
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    /**
     * An unset time is never stored: each call returns the current time in seconds, e.g. 12345678
     * ms gives "12345", so two reads of the same order can differ.
     */
    public String getTime() {
        return time != null&&!time.equals("")&&!time.equals("null") ? time : String.valueOf(System.currentTimeMillis()/1000);
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Extra data is passed through exactly as given, including an empty string.
     */
    public String getExtString() {
        return extString != null&&!extString.equals("null") ? extString : "";
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }

    /**
     * Prints the raw fields, so unset values show as null instead of the getter defaults.
     */
    @Override
    public String toString() {
        return "SYOrderInfo{" +
                "uid='" + uid + '\'' +
                ", appId='" + appId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", money='" + money + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", count='" + count + '\'' +
                ", quantifier='" + quantifier + '\'' +
                ", time='" + time + '\'' +
                ", extString='" + extString + '\'' +
                '}';
    }

    /**
     * Copies the raw fields rather than the getter results, so an unset field stays unset in the
     * copy and still defaults on read. An unset time is therefore not fixed at clone time.
     */
    public SYOrderInfo getClone(){
        SYOrderInfo info = new SYOrderInfo();
        info.setUid(uid);
        info.setAppId(appId);
        info.setServerId(serverId);
        info.setServerName(serverName);
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setRoleLevel(roleLevel);
        info.setCpOrderId(cpOrderId);
        info.setOrderId(orderId);
        info.setMoney(money);
        info.setProductId(productId);
        info.setProductName(productName);
        info.setProductDesc(productDesc);
        info.setCount(count);
        info.setQuantifier(quantifier);
        info.setTime(time);
        info.setExtString(extString);
        return info;
    }
}
