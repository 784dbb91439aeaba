// Stand-in for the vivo union SDK's shortcut item com.vivo.unionsdk.s.a_2 (outside code, no registry serves it).
package com.vivo.unionsdk.s;

import android.graphics.Bitmap;

/** 一条快捷方式数据，按 rank 升序排列。 */
public class a_2 implements Comparable<a_2> {
    public final String id;
    public final String label;
    public final String link;
    public final int rank;
    private final String icon;
    public Bitmap iconBitmap;

    public a_2(String id, String label, String link, int rank, String icon) {
        this.id = id;
        this.label = label;
        this.link = link;
        this.rank = rank;
        this.icon = icon;
    }

    public String OooOO0() {
        return icon;
    }

    public void OooO00o(Bitmap bitmap) {
        this.iconBitmap = bitmap;
    }

    @Override
    public int compareTo(a_2 other) {
        return Integer.compare(rank, other.rank);
    }
}
