/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.garlatro.xwt.view;

public interface ImgListener {

        void Listener();
}
