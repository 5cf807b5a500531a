package com.daldetec.loan.utils;

import com.android.volley.Response;

/**
 * Request tags: the URL followed by '#' and the identities of the listeners, so requests to one URL
 * can be cancelled together (TagRequestFilter) while each caller's tag stays distinct.
 */
public class RequestTagUtils {

    public static final String SEPARATOR = "#";

    public static String createTag(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        return url + SEPARATOR + System.identityHashCode(listener) + "-" + System.identityHashCode(errorListener);
    }
}
