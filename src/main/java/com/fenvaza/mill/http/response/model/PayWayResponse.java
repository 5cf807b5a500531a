package com.fenvaza.mill.http.response.model;

/**
 * One payment way offered at checkout (element of CashResponse.payMethods). No screen reads its
 * fields yet.
 */
public class PayWayResponse {
}
