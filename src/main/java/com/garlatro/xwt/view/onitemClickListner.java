package com.garlatro.xwt.view;

/**
 * Single-method click callback that receives an int position.
 */
public interface onitemClickListner {
    void onclick(int position);
}
