/*
 * Describes one page of a list query as a page size and a starting row.
 */
package com.fenvaza.mill.http.request.model;

/** 分页列表 */
public class PageRequest extends ParamRequest {
  private int page_size;
  private int start_row;

  public int getPage_size() {
    return page_size;
  }

  public void setPage_size(int page_size) {
    this.page_size = page_size;
  }

  public int getStart_row() {
    return start_row;
  }

  public void setStart_row(int start_row) {
    this.start_row = start_row;
  }

  /**
   * page_size comes first, so new PageRequest(10, 20) asks for 10 rows starting at row 20.
   */
  public PageRequest(int page_size, int start_row) {
    this.page_size = page_size;
    this.start_row = start_row;
  }
}
