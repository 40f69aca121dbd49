/*
 * Static helpers for the camera path: a permission check, naming a JPEG under the public Pictures
 * folder and turning it into a FileProvider content URI, asking the media scanner to index a file,
 * decoding at reduced size and opening the app's settings page.
 */
package com.multi.sadstatus.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.multi.sadstatus.activities.StatusPagerActivity;

import java.io.File;

public class CameraUtils {

    public static boolean checkPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A new IMG_<time>.jpg in the app's folder of the public Pictures folder, or null when the
     * folder can't be made.
     */
    public static File getOutputMediaFile(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                StatusPagerActivity.GALLERY_DIRECTORY_NAME);
        // && binds tighter than ||, so mkdirs() runs only for an image type and a missing folder;
        // the file itself is only named, never created here.
        if (type != StatusPagerActivity.MEDIA_TYPE_IMAGE || !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + "." + StatusPagerActivity.IMAGE_EXTENSION);
    }

    public static Uri getOutputMediaFileUri(Context context, File file) {
        // The authority must match the app's declared FileProvider, whose paths must cover the
        // file, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void refreshGallery(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    public static Bitmap optimizeBitmap(int sampleSize, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, a sixteenth of the pixels;
        // decodeFile returns null when the file can't be decoded.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a Context that is not an Activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
