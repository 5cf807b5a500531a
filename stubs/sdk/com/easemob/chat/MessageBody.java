// Stand-in for the Easemob message body base (not served here).
package com.easemob.chat;

public abstract class MessageBody {
}
