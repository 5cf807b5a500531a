// Stand-in for Umeng push (not served here): a push message with its extra key/value fields.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public Map<String, String> extra = new HashMap<String, String>();
}
