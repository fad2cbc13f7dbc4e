package com.garlatro.xwt.view;

import com.cheng.simplemvplibrary.View;

/**
 * Marker interface that extends the imported View and adds no methods.
 */
public interface MainView extends View {
}
