// Stands in for com.luck.picture.lib.config.PictureConfig (LuckSiege's PictureSelector 2.x, not served).
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** The request code the picker's result comes back with. */
    public static final int CHOOSE_REQUEST = 188;
}
