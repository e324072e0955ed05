// Stands in for com.luck.picture.lib.entity.LocalMedia (LuckSiege's PictureSelector 2.x, not served): one picked
// or captured picture, as a file on the device.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The compressed file; the file itself when it is under minimumCompressSize. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
