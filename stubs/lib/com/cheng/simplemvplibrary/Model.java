/*
 * Stand-in for the SimpleMvp library (com.cheng.simplemvplibrary), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.cheng.simplemvplibrary;

/**
 * Marker for the model side of a screen. It has no members.
 */
public interface Model {
}
