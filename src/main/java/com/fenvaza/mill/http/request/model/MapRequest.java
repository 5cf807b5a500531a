/*
 * Carries a record ID, the creating user's ID and an operation status for requests that act on one
 * record.
 */
package com.fenvaza.mill.http.request.model;

/**
 * Description: 按ID操作的请求参数
 */
public class MapRequest extends ParamRequest {
    private String id;
    private String create_user_id;
    private int operation_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public int getOperation_status() {
        return operation_status;
    }

    public void setOperation_status(int operation_status) {
        this.operation_status = operation_status;
    }

    /**
     * There is no no-argument constructor, so instances come only from these two.
     */
    public MapRequest(String id, String create_user_id, int operation_status) {
        this.id = id;
        this.create_user_id = create_user_id;
        this.operation_status = operation_status;
    }

    /**
     * This leaves operation_status at 0, so MapRequest(id, uid) serializes the same as
     * MapRequest(id, uid, 0).
     */
    public MapRequest(String id, String create_user_id) {
        this.id = id;
        this.create_user_id = create_user_id;
    }
}
