/*
 * An empty Model that makes no requests and keeps no state.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;

public class MainModel implements Model {
}
