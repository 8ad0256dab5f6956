// Stand-in for the Banner library's BannerConfig: the indicator style the app picks.
package com.youth.banner;

public final class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;

    private BannerConfig() { }
}
