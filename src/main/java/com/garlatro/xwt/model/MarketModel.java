package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;

/**
 * 市场
 */
public class MarketModel implements Model {
}
