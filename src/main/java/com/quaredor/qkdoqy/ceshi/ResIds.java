package com.quaredor.qkdoqy.ceshi;

/**
 * View ids that DecibelsFragment looks up, as in fragment_home_ui.
 */
public final class ResIds {

    public static final int min = R.id.min;
    public static final int max = R.id.max;
    public static final int avg = R.id.avg;
    public static final int index = R.id.index;
    public static final int topbar = R.id.topbar;
    public static final int start = R.id.start;
}
