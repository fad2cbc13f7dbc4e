/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package me.jessyan.autosize.unit;

/**
 * Takes the unit settings given through AutoSizeConfig.getUnitsManager(). Nothing is rescaled,
 * so they are not kept.
 */
public class UnitsManager {

    public UnitsManager setSupportSP(boolean supportSP) {
        return this;
    }
}
