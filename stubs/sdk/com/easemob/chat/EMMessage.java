// Stand-in for the Easemob message (not served here): type, direction, body, time, peers and attributes.
package com.easemob.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public Direct direct;
    private Type type;
    private MessageBody body;
    private long msgTime;
    private String from;
    private String to;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    /**
     * A new outgoing message. Its sender stays null: no chat user is logged in.
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.type = type;
        message.direct = Direct.SEND;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setReceipt(String username) {
        this.to = username;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public enum Type {
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }
}
