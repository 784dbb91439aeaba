/*
 * Resolves a resource name of a given type in the context's own package. An unknown name returns 0
 * rather than throwing, so callers must check before use.
 */
package com.pelmetia.sdk.core.utils;

import android.content.Context;

/**
 * 按名称查找应用包内的资源id
 */
public class SYInflaterUtils {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
