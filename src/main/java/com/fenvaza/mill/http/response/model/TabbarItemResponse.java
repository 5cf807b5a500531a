/*
 * Configures one tab: id, name, normal and active icons, tracking value, title bar settings, title
 * and the item keys it lists.
 */
package com.fenvaza.mill.http.response.model;

import java.util.List;

public class TabbarItemResponse {
    public Integer tab_id;
    public String tab_name;
    public String tab_icon;
    public String tab_icon_active;
    public String tab_track_value;
    public Boolean tab_locate_status;
    public Integer title_bar_type;
    public Boolean title_bar_status;
    public List<String> item_key_list;
    public String tab_title;
}
