/*
 * Holds a player's role profile as string fields, with setters that store values unchanged and
 * getters that fill in defaults. Getters map null and the literal text "null" to a default. For
 * ids, levels, amounts and times, the empty string also counts as unset. Unlike the order model,
 * this class is not Serializable and has no copy method, and toString shows the raw stored fields.
 */
package com.pelmetia.sdk.core.model;

/**
 * Every field is a string, so numeric values such as level, fight value and vip are neither parsed
 * nor range-checked here.
 */
public class SYRoleInfo {
    private String roleId;         //角色id
    private String roleName;       //角色名字
    private String roleLevel;      //角色等级
    private String serverId;       // 区服id
    private String serverName;     // 区服名称
    private String fightValue;       //战斗力
    private String moneyNum;         // 货币数量
    private String vip;              // vip等级
    private String roleCreateTime;  // 角色创建时间
    private String roleLevelTime;   // 角色升级时间
    private String partyId;         // 帮派id
    private String partyName;        // 帮派名字
    private String partyRoleId;      // 帮派角色id
    private String partyRoleName;    // 帮派角色名字
    private String gender;           // 角色性别，默认1
    private String professionId;     // 职业id
    private String profession;       // 职业名字
    /**
     * Kept as one string with no list format imposed here; an unset value reads back as an empty
     * string.
     */
    private String friendList;       // 好友列表
    private String attach;           // 扩展字段

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setFightValue(String fightValue) {
        this.fightValue = fightValue;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelTime(String roleLevelTime) {
        this.roleLevelTime = roleLevelTime;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * Text fields such as this one only replace null and "null", so an empty party name is
     * returned as "", and "NULL" comes back unchanged.
     */
    public String getPartyName() {
        return partyName != null&&!partyName.equals("null") ? partyName : "";
    }

    /**
     * Id getter: null, "" and "null" all read as "0", e.g. setPartyRoleId("") followed by
     * getPartyRoleId() gives "0".
     */
    public String getPartyRoleId() {
        return partyRoleId != null&&!partyRoleId.equals("")&&!partyRoleId.equals("null") ? partyRoleId : "0";
    }

    /**
     * Gender defaults to "1" under the same id-style rule, not to "0" like the other numeric
     * fields.
     */
    public String getGender() {
        return gender != null&&!gender.equals("")&&!gender.equals("null") ? gender : "1";
    }

    public String getProfessionId() {
        return professionId != null&&!professionId.equals("")&&!professionId.equals("null") ? professionId : "0";
    }

    public String getProfession() {
        return profession != null&&!profession.equals("null") ? profession : "";
    }

    public String getFriendList() {
        return friendList != null&&!friendList.equals("null") ? friendList : "";
    }

    public String getAttach() {
        return attach != null&&!attach.equals("null") ? attach : "";
    }

    /**
     * roleId and roleLevel use the same three-way check as the other ids; any other text,
     * including whitespace, is returned exactly as set.
     */
    public String getRoleId() {
        return roleId != null && !roleId.equals("")&&!roleId.equals("null")? roleId : "0";
    }

    public String getRoleName() {
        return roleName != null&&!roleName.equals("null") ? roleName : "";
    }

    public String getRoleLevel() {
        return roleLevel != null && !roleLevel.equals("")&&!roleLevel.equals("null")? roleLevel : "0";
    }

    public String getServerId() {
        return serverId != null&&!serverId.equals("")&&!serverId.equals("null") ? serverId : "0";
    }

    public String getServerName() {
        return serverName != null&&!serverName.equals("null") ? serverName : "";
    }

    public String getFightValue() {
        return fightValue != null&&!fightValue.equals("")&&!fightValue.equals("null") ? fightValue : "0";
    }

    /**
     * An unset money count reads as "0", without the two decimals used for order amounts.
     */
    public String getMoneyNum() {
        return moneyNum != null&&!moneyNum.equals("")&&!moneyNum.equals("null") ? moneyNum : "0";
    }

    public String getVip() {
        return vip != null&&!vip.equals("")&&!vip.equals("null") ? vip : "0";
    }

    /**
     * Both time getters compute the fallback on every call as current milliseconds divided by
     * 1000, e.g. 12345678 ms gives "12345". An unset creation time is therefore never fixed, and
     * repeated reads can differ.
     */
    public String getRoleCreateTime() {
        return roleCreateTime != null&&!roleCreateTime.equals("")&&!roleCreateTime.equals("null")? roleCreateTime :  String.valueOf(System.currentTimeMillis()/1000);
    }

    /**
     * Uses the same per-call fallback as the creation time, so an unset upgrade time and an unset
     * creation time read in the same second come out equal.
     */
    public String getRoleLevelTime() {
        return roleLevelTime != null&&!roleLevelTime.equals("")&&!roleLevelTime.equals("null") ? roleLevelTime :String.valueOf(System.currentTimeMillis()/1000);
    }

    public String getPartyId() {
        return partyId != null&&!partyId.equals("")&&!partyId.equals("null") ? partyId : "0";
    }

    public String getPartyRoleName() {
        return partyRoleName != null&&!partyRoleName.equals("null") ? partyRoleName : "";
    }

    /**
     * Shows the raw fields, so unset entries print as null rather than as their getter defaults;
     * compare against the getters when debugging.
     */
    @Override
    public String toString() {
        return "SYRoleInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", fightValue='" + fightValue + '\'' +
                ", moneyNum='" + moneyNum + '\'' +
                ", vip='" + vip + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", roleLevelTime='" + roleLevelTime + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyRoleId='" + partyRoleId + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", gender='" + gender + '\'' +
                ", professionId='" + professionId + '\'' +
                ", profession='" + profession + '\'' +
                ", friendList='" + friendList + '\'' +
                ", attach='" + attach + '\'' +
                '}';
    }
}
