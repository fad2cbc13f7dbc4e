/*
 * Stand-in for the SimpleMvp library (com.cheng.simplemvplibrary), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.cheng.simplemvplibrary;

/**
 * The screen side of a presenter. Presenters call these three on it.
 */
public interface View {

    void showProgress();

    void showToast(String msg);

    void showerro();
}
