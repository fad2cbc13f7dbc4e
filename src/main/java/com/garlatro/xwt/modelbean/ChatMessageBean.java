/*
 * Maps a message's type to one of two adapter item kinds: zero stays 0 and any other value becomes
 * 1.
 */
package com.garlatro.xwt.modelbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatMessageBean implements MultiItemEntity {
    private int type;

    @Override
    public int getItemType() {
        if (type==0){
            return 0;
        }else{
            return 1;
        }
    }
}
