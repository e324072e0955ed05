// Stands in for com.luck.picture.lib.PictureSelector (LuckSiege's PictureSelector 2.x, not served): the system's
// pick (ACTION_GET_CONTENT) and capture (MediaStore.ACTION_IMAGE_CAPTURE) screens, started for a result, whose answer
// obtainMultipleResult copies into files as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The settings of the last picker started; its result is read with them. */
    static PictureSelectionModel last;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
        return new PictureSelectionModel(activity, pick);
    }

    /** The capture screen answers with the picture as the "data" Bitmap extra. */
    public PictureSelectionModel openCamera(int mimeType) {
        // mimeType is ignored and picture capture always opens, while the library records video or
        // audio for those media types.
        return new PictureSelectionModel(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /** The picked (data Uri) or captured ("data" Bitmap) picture, copied into a file of the app's cache. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = last;
        if (data == null || model == null) return result;
        Uri uri = data.getData();
        Bundle extras = data.getExtras();
        Object thumbnail = extras == null ? null : extras.get("data");
        try {
            if (uri != null) {
                File file = newFile(model.context, ".jpg");
                try (InputStream in = model.context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                result.add(model.media(file));
            } else if (thumbnail instanceof Bitmap) {
                File file = newFile(model.context, ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                result.add(model.media(file));
            }
        } catch (IOException e) {
            android.util.Log.e("PictureSelector", "picture not read", e);
        }
        return result;
    }

    static File newFile(Context context, String suffix) {
        return new File(context.getCacheDir(), "picture_" + System.nanoTime() + suffix);
    }

    /** Writes the picture again as JPEG at quality into a new file. */
    static File compress(Context context, File file, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) throw new IOException("not a picture: " + file);
        File out = newFile(context, "_c.jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return out;
    }
}
