/*
 * Passes a GET straight to HttpResponse; the handler gets the raw reply, with no JSON unwrapping.
 */
package com.u8.control;

import com.bravitor.account.net.HttpResponse;

public class CModelHttpGet {

    /** GET url?params，原始返回交给 handler.onSuccess */
    public static void toRequest(String url, String params, ResponseHandler handler) {
        HttpResponse.sendHttpGetRequest(url, params, handler);
    }
}
