/*
 * A user's profile card with borrowing and lending counts, money totals, profit, friendship and
 * blacklist state, and credit status.
 */
package com.fenvaza.mill.http.response.model;

public class PersonalStatictisResponse {

    public String user_id;
    public String nick_name;
    public String head_pic;
    public String mobile;
    public String email_address;
    public String id_card;
    public String id_card_name;
    public String identification;
    public String credit_url;
    public Integer borrower_times;
    public Integer lender_times;
    public Double total_profit;
    public String style;
    public String credit_manager_status;

    public Double borrower_money;
    public Double lender_money;
    // 备注名
    public String note_name;
    // 是否是好友 1 是 0 否
    public String is_friend;
    /**
     * Unlike is_friend, a String holding 1 or 0, this flag is a real boolean.
     */
    public boolean in_blacklist;
    //芝麻信用
    public int zhima_status;
}
