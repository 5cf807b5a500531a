package com.daldetec.loan.listenter;

import com.android.volley.VolleyError;

/**
 * Receives a request that failed at network or gateway level.
 */
public interface RequestErrorListener {
    void error(VolleyError error);
}
