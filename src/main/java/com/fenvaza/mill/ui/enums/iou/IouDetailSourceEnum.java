/*
 * Names the origin of a detail page with a string source value and a label, and holds one shared
 * key string.
 */
package com.fenvaza.mill.ui.enums.iou;

public enum IouDetailSourceEnum {

    /**
     * OTHER has an empty source string.
     */
    LIST_SQUARE("list_square", "借条广场列表"), MAP_SQUARE("map_square", "借条广场地图"), OTHER("", "其他来源");

    /**
     * Static, so the same value is shared by every constant.
     */
    public static String KEY = "detailSource";

    public String source;
    public String intro;

    private IouDetailSourceEnum(String source, String intro) {
        this.source = source;
        this.intro = intro;
    }
}
