/*
 * Checks the camera icon on the status pager. With the three permissions held, it offers a chooser
 * whose camera and library results each put a new photo on both backgrounds. Without them, it goes
 * through Dexter's permission screen, on to the camera when granted or to a dialog leading to app
 * settings when denied. Photos come from a bundled asset, written to the output file or served by
 * the content resolver.
 */
package com.multi.sadstatus.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.karumi.dexter.DexterActivity;
import com.multi.sadstatus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

public class CameraTest extends AppRun {
    /**
     * The same three permissions that CameraUtils.checkPermissions requires.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    static void assertNewPhotoShown(StatusPagerActivity pager, Drawable before) {
        Drawable after = pager.findViewById(R.id.inf_status_pager_iv_bg).getBackground();
        // The background must be a new object holding a decoded bitmap, and the second card must
        // show that same Drawable.
        assertNotSame(before, after);
        assertTrue(after instanceof BitmapDrawable && ((BitmapDrawable) after).getBitmap() != null);
        assertTrue(after == pager.findViewById(R.id.inf_status_pager_iv_bgSS).getBackground());
    }

    static InputStream photo(Activity activity) throws Exception {
        return activity.getAssets().open("img/img7.jpg");
    }

    @Test
    public void heldPermissionsOfferCameraAndLibrary() throws Exception {
        // Granting up front makes the icon open the chooser without Dexter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        StatusPagerActivity pager = openStatus(0, 0);
        View background = pager.findViewById(R.id.inf_status_pager_iv_bg);

        pager.findViewById(R.id.inf_status_iv_camera).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[]{"Take Photo", "Choose from Library", "Cancel"}, chooser.getItems());
        chooser.clickOnItem(0);
        Intent camera = next(pager);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.multi.sadstatus.provider", output.getAuthority());
        // No camera app runs here, so the test writes the photo into the file named by the output
        // URI, under the Pictures folder the app uses.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TuteDilKiShayarib/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(pager).transferTo(out);
        }
        Drawable before = background.getBackground();
        // Answering with the request intent feeds the pager's result handler as if the camera had
        // returned.
        shadowOf(pager).receiveResult(camera, Activity.RESULT_OK, null);
        assertNewPhotoShown(pager, before);

        pager.findViewById(R.id.inf_status_iv_camera).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent library = next(pager);
        // The library item starts a chooser that wraps the GET_CONTENT request.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) library.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The pager reads the picked image through its content resolver, which returns the asset
        // for this URI.
        shadowOf(pager.getContentResolver()).registerInputStream(picked, photo(pager));
        before = background.getBackground();
        shadowOf(pager).receiveResult(library, Activity.RESULT_OK, new Intent().setData(picked));
        assertNewPhotoShown(pager, before);
    }

    /** Starts the Dexter screen that the camera icon asks for and answers its request. */
    static void answerPermissions(StatusPagerActivity pager, int grant) {
        pager.findViewById(R.id.inf_status_iv_camera).performClick();
        // Without held permissions the click starts DexterActivity.
        Intent ask = next(pager);
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = open(DexterActivity.class, ask);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Compared as sets, since only which permissions are asked matters, not their order.
        assertEquals(new HashSet<>(Arrays.asList(PERMISSIONS)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        // All three get the same answer, fed straight to Dexter as the system would.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant, grant, grant});
    }

    @Test
    public void grantedThroughDexterGoesToCamera() {
        StatusPagerActivity pager = openStatus(0, 0);
        answerPermissions(pager, PackageManager.PERMISSION_GRANTED);
        // The intent the pager starts after Dexter's is the capture request.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next(pager).getAction());
    }

    @Test
    public void permanentDenialOffersSettings() {
        StatusPagerActivity pager = openStatus(0, 0);
        answerPermissions(pager, PackageManager.PERMISSION_DENIED);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions required!", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's handler runs through the main looper, so it has to be idled before
        // the settings intent is started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = next(pager);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's package.
        assertEquals("package:com.multi.sadstatus", settings.getDataString());
    }
}
