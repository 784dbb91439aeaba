// Stand-in for the vivo union SDK's request error com.vivo.unionsdk.q.a_2 (outside code, no registry serves it).
package com.vivo.unionsdk.q;

public class a_2 {
    private final int code;
    private final String msg;

    public a_2(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "code=" + code + ", msg=" + msg;
    }
}
