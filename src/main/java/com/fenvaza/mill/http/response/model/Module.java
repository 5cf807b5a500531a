/*
 * One page module: name, int type, tracking value, an optional parameter object and its ModuleData
 * items, each bound by @JSONField to a snake_case key.
 */
package com.fenvaza.mill.http.response.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Module {
    @JSONField(name = "module_name")
    public String moduleName;

    @JSONField(name = "module_type")
    public int moduleType;

    @JSONField(name = "module_track_value")
    public String moduleTrackValue;

    //置顶
    @JSONField(name = "module_param")
    public ModuleParam moduleParam;
    /**
     * Non-static inner class, so each instance is tied to an enclosing Module.
     */
    public class ModuleParam{
        @JSONField(name = "act_id")
        public int actId;
    }

    @JSONField(name = "module_data")
    public List<ModuleData> moduleDataList;
}
