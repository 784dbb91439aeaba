/*
 * Stand-in for the QY channel SDK's login result (com.pgame.sdkall), which no registry serves.
 */
package com.pgame.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String platformId;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "CallbackInfo{userId=" + userId + ", platformId=" + platformId + ", timestamp=" + timestamp + "}";
    }
}
