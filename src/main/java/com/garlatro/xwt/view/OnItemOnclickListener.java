package com.garlatro.xwt.view;

/**
 * Click callback that passes an index and a second int named stype.
 */
public interface OnItemOnclickListener {
    void onClick(int index,int stype);
}
