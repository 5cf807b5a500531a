/*
 * Declares a single method, with no arguments and no result, that implementers use to start a
 * credit request.
 */
package com.fenvaza.mill.http.request.model;

/**
 * 芝麻信用授权
 */

public interface ZhiMaAccreditImpl {
    void doCreditRequest();
}
