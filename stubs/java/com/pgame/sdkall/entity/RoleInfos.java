/*
 * Stand-in for the QY channel SDK's role report (com.pgame.sdkall), which no registry serves.
 */
package com.pgame.sdkall.entity;

public class RoleInfos {
    /** 0 create role, 1 enter server, 2 level up */
    private int infoType;
    private String roleId, roleName, roleLevel, serverId, serverName, partyName, vip, balance, fightPower;
    private String createRoleTime, roleUpLevelTime;

    public void setInfoType(int infoType) { this.infoType = infoType; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setVip(String vip) { this.vip = vip; }
    public void setBalance(String balance) { this.balance = balance; }
    public void setFightPower(String fightPower) { this.fightPower = fightPower; }
    public void setCreateRoleTime(String createRoleTime) { this.createRoleTime = createRoleTime; }
    public void setRoleUpLevelTime(String roleUpLevelTime) { this.roleUpLevelTime = roleUpLevelTime; }

    public int getInfoType() { return infoType; }
    public String getRoleId() { return roleId; }
    public String getRoleLevel() { return roleLevel; }
    public String getCreateRoleTime() { return createRoleTime; }
}
