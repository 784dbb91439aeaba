/*
 * Resolves a resource id by name and type in the context's package; getIdentifier returns 0 when
 * none matches.
 */
package com.bravitor.account.util;

import android.content.Context;

public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
