/*
 * Reports, for each of three message kinds (user, friend and system), an unread count plus the
 * title, content and creation time of the first message.
 */
package com.fenvaza.mill.http.response.model;

public class MsgCountResponse {
    public Integer userMsgUnReadCount;
    public String firstUserMsgTitle;
    public String firstUserMsgContent;
    public String firstUserMsgCreateTime;

    public Integer friendMsgUnReadCount;
    public String firstFriendMsgTitle;
    public String firstFriendMsgContent;
    public String firstFriendMsgCreateTime;

    public Integer sysMsgUnReadCount;
    public String firstSysMsgTitle;
    public String firstSysMsgContent;
    public String firstSysMsgCreateTime;
}
