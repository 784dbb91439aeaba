// Stand-in for the vivo union SDK's request result com.vivo.unionsdk.q.h (outside code, no registry serves it).
package com.vivo.unionsdk.q;

public class h {
    private final Object data;

    public h(Object data) {
        this.data = data;
    }

    /** 请求返回的数据（快捷方式请求为 s.a_2 列表）。 */
    public Object OooO0O0() {
        return data;
    }
}
