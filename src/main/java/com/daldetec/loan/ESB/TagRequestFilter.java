package com.daldetec.loan.ESB;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.daldetec.loan.utils.RequestTagUtils;

/**
 * Matches the requests to one URL: tags equal to it or made for it by RequestTagUtils.
 */
class TagRequestFilter implements RequestQueue.RequestFilter {
    final String url;

    TagRequestFilter(ApiClient owner, String url) {
        this.url = url;
    }

    @Override
    public boolean apply(Request<?> request) {
        Object tag = request.getTag();
        return url.equals(tag)
                || (tag instanceof String && ((String) tag).startsWith(url + RequestTagUtils.SEPARATOR));
    }
}
