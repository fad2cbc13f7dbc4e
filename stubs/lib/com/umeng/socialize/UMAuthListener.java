/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.umeng.socialize;

/**
 * Third-party sign-in callback. The app only declares a field of this type, so it has no members.
 */
public interface UMAuthListener {
}
