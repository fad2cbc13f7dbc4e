/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/**
 * The real library rescales the display density per screen. This project only switches its sp
 * support off, so the stand-in does no rescaling.
 */
public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private final UnitsManager unitsManager = new UnitsManager();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
