// Stands in for com.luck.picture.lib.PictureSelectionModel (LuckSiege's PictureSelector 2.x, not served): the
// settings of one pick or capture, started for a result by forResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;

public class PictureSelectionModel {
    private Activity activity;
    private final Intent intent;
    final Context context;
    private int quality = 90;
    private int minimumKb = 100;

    PictureSelectionModel(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        this.context = activity.getApplicationContext();
    }

    /** The callers take one picture, as the pick screen does by default. */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        // The argument is ignored and at most one picture ever comes back, while the library lets
        // the user pick up to this many.
        return this;
    }

    /** The callers always compress: the picture comes back also written again as JPEG (getCompressPath). */
    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    /** The JPEG quality of the compressed picture. */
    public PictureSelectionModel cropCompressQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /** Pictures under this many KB are not compressed: their compress path is the file itself. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumKb = kb;
        return this;
    }

    // The system's pick and capture screens have no crop step and no camera tile: these set nothing.
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    /** Starts the screen; its answer comes to the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Activity starter = activity;
        activity = null;
        PictureSelector.last = this;
        starter.startActivityForResult(intent, requestCode);
    }

    LocalMedia media(File file) throws IOException {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        boolean small = file.length() < minimumKb * 1024L;
        media.setCompressPath(small ? file.getPath() : PictureSelector.compress(context, file, quality).getPath());
        return media;
    }
}
