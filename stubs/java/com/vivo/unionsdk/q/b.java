// Stand-in for the vivo union SDK's data-request listener com.vivo.unionsdk.q.b (outside code, no registry serves it).
package com.vivo.unionsdk.q;

public interface b {
    void onDataLoadFailed(a_2 error);

    void onDataLoadSucceeded(h result);
}
