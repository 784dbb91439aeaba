/*
 * Mutable bean of five string fields, set and read one by one, with no checks or defaults, so
 * unset fields stay null. A separate class with the same simple name in the sp package holds the
 * stored name and code, so imports must pick the right one.
 */
package com.pelmetia.sdk.certification.model;

/**
 * 一次实名认证提交的内容
 */
public class SYCertificationInfo {
    private String name;
    private String number;
    private String game_id;
    private String game_key;
    private String uid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_key() {
        return game_key;
    }

    public void setGame_key(String game_key) {
        this.game_key = game_key;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
