/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package me.jessyan.autosize.unit;

/**
 * Keeps the unit settings given through AutoSizeConfig.getUnitsManager().
 */
public class UnitsManager {

    private boolean supportSP = true;

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }
}
