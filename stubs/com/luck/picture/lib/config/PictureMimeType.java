// Stands in for com.luck.picture.lib.config.PictureMimeType (LuckSiege's PictureSelector 2.x, not served).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** The image media type for openGallery / openCamera. */
    public static int ofImage() {
        return 1;
    }
}
