// Stand-in for the RongIM message model (not served here): no message is ever received.
package io.rong.imlib.model;

public class Message {
}
