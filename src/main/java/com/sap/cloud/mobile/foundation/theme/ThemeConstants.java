package com.sap.cloud.mobile.foundation.theme;

import com.sap.cloud.mobile.foundation.mobileservices.MobileService;

/**
 * Constants around theming.
 */
public final class ThemeConstants extends MobileService {
    /**
     * Default theme identifier; no other theme identifiers are defined here.
     */
    final static public int DEFAULT_THEME_ID = 0;

    /**
     * The theme mode, the default theme unless one is chosen.
     */
    static public int mode = DEFAULT_THEME_ID;
}
