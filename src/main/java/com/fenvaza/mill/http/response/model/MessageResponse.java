/*
 * One message: a numeric id, content, link, sender nickname, type and three Date timestamps.
 */
package com.fenvaza.mill.http.response.model;

import java.util.Date;

public class MessageResponse {
    public Long id;
    public String content;
    public String target_url;
    public Date create_time;
    public String nick_name;
    public String msg_type;
    public Date start_time;
    public Date update_time;
}
