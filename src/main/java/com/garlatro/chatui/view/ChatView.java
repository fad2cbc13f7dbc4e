package com.garlatro.chatui.view;

/**
 * What a chat screen does for its ChatInput.
 */
public interface ChatView {

    void sendText(String msg);

    void sendPhoto();

    void sendImage();
}
