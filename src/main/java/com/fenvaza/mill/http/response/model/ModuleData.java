/*
 * One item inside a Module, bound by @JSONField to snake_case keys, with optional amount bounds.
 */
package com.fenvaza.mill.http.response.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ModuleData {
    @JSONField(name="item_key")
    public String itemKey;

    @JSONField(name="item_title")
    public String itemTitle;

    @JSONField(name="item_sub_title")
    public String itemSubTitle;

    @JSONField(name="item_icon")
    public String itemIcon;

    @JSONField(name="item_login_limit")
    public int itemLoginLimit;

    @JSONField(name="item_link_url")
    public String itemlLinkUrl;

    //额度 100-200
    @JSONField(name="amount_min")
    public String amountMin;

    /**
     * Both bounds are strings, for example amountMin 100 and amountMax 200, so they need parsing
     * before any numeric comparison.
     */
    @JSONField(name="amount_max")
    public String amountMax;
}
