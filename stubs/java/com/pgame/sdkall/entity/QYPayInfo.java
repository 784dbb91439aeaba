/*
 * Stand-in for the QY channel SDK's pay parameters (com.pgame.sdkall), which no registry serves.
 */
package com.pgame.sdkall.entity;

public class QYPayInfo {
    private String cpOrderId;
    private String callBackStr;
    private String roleName;
    private String roleId;
    private String productId;
    private int money;
    private String productName;
    private int rate;
    private String gameGold;
    private String exStr;

    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setCallBackStr(String callBackStr) { this.callBackStr = callBackStr; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setMoney(int money) { this.money = money; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setRate(int rate) { this.rate = rate; }
    public void setGameGold(String gameGold) { this.gameGold = gameGold; }
    public void setExStr(String exStr) { this.exStr = exStr; }

    public String getCpOrderId() { return cpOrderId; }
    public int getMoney() { return money; }

    @Override
    public String toString() {
        return "QYPayInfo{cpOrderId=" + cpOrderId + ", callBackStr=" + callBackStr + ", roleId=" + roleId + ", roleName="
                + roleName + ", productId=" + productId + ", productName=" + productName + ", money=" + money + ", rate="
                + rate + ", gameGold=" + gameGold + ", exStr=" + exStr + "}";
    }
}
