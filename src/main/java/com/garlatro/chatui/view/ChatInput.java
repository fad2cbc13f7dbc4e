/*
 * Inflates the input bar into this horizontal layout and passes its two buttons to the ChatView
 * given through setChatView. The image button asks the ChatView to send an image. The send button
 * sends the trimmed text and then clears the box.
 */
package com.garlatro.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garlatro.xwt.R;

/**
 * The input bar under a chat: a text box with a send button, and an image button.
 */
public class ChatInput extends LinearLayout implements View.OnClickListener {

    private EditText et_chatInput;
    private ChatView chatView;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        et_chatInput = findViewById(R.id.et_chatInput);
        findViewById(R.id.iv_chatImage).setOnClickListener(this);
        findViewById(R.id.tv_chatSend).setOnClickListener(this);
    }

    public void setChatView(ChatView chatView) {
        // Must be called before either button is tapped, since onClick calls the ChatView without
        // a null check.
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chatImage:
                chatView.sendImage();
                break;
            case R.id.tv_chatSend:
                // Trimming makes text of only spaces count as empty, so nothing is sent and the
                // box keeps what was typed.
                String text = et_chatInput.getText().toString().trim();
                if (!text.isEmpty()) {
                    chatView.sendText(text);
                    et_chatInput.setText("");
                }
                break;
        }
    }
}
