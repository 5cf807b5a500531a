/*
 * Menu entry held in a MineGroup; @JSONField maps each camelCase field to a snake_case JSON key.
 */
package com.fenvaza.mill.http.response.model;

import com.alibaba.fastjson.annotation.JSONField;

public class MineItem {

    @JSONField(name = "item_key")
    public String itemKey;

    @JSONField(name = "item_title")
    public String itemTitle;

    @JSONField(name = "item_icon")
    public String itemIcon;

    @JSONField(name = "item_link_url")
    public String itemLinkUrl;

    /**
     * Primitive int, so a missing key leaves it at 0.
     */
    @JSONField(name = "item_login_limit")
    public int itemLoginLimit;
}
