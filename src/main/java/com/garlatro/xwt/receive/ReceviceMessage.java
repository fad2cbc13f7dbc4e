/*
 * Callback that takes each raw message string ChatMessageReceiver relays while in the foreground.
 */
package com.garlatro.xwt.receive;

public interface ReceviceMessage {
    void putMessage(String message);
}
