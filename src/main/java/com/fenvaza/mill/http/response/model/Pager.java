/*
 * Paging input: start row, page size and a lending-direction flag.
 */
package com.fenvaza.mill.http.response.model;

public class Pager {
    public int start_row;
    public int page_size;
    public int IOU_TYPE;   // 0 我是借出  1 我是借入
}
