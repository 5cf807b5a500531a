/*
 * Pairs the string codes "1" to "3" with labels describing which real-name identification states
 * are accepted.
 */
package com.fenvaza.mill.ui.enums.iou;

public enum CreateIouIdentificationTypeEnum {

    NO_LIMIT("1", "认证允许实名和非实名"), ONLY_HAS_IDENTIFY("2", "认证只允许实名"), ONLY_NOT_IDENTIFY("3", "只允许非实名");

    /**
     * Code compared or sent as a string, not as the ordinal.
     */
    public String type;
    public String intro;

    private CreateIouIdentificationTypeEnum(String type, String intro) {
        this.type = type;
        this.intro = intro;
    }
}
