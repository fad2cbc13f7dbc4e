/*
 * Stand-in for BackgroundLibrary (com.noober.background), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.noober.background;

import android.content.Context;

/**
 * The real library hooks the layout inflater so that custom bl_* attributes in layouts become
 * background drawables. This project's layouts use none of them, so inject does nothing.
 * Drawables built in code come from drawable.DrawableCreator.
 */
public class BackgroundLibrary {

    private BackgroundLibrary() {
    }

    public static void inject(Context context) {
        // Nothing to hook: no layout uses the library's attributes.
    }
}
