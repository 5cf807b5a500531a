/*
 * Paging state of a list, with nullable Integer fields and an anchor id.
 */
package com.fenvaza.mill.http.response.model;

public class PagerResponse {

    public Integer start_row;
    public Integer index;
    public Integer page_size;
    public Integer total;

    public Integer anchor_id;
}
