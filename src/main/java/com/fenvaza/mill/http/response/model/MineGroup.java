/*
 * A typed group of MineItem entries, which fastjson reads from the JSON key list.
 */
package com.fenvaza.mill.http.response.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MineGroup {

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "list")
    public List<MineItem> mineItemList;
}
