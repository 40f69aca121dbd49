/*
 * Checks the pager on category 0, which has three statuses: stepping with toasts at both ends,
 * copying and sharing with the app link, saving the rendered card to external storage, and the
 * size, colour and background controls. Every visible change is checked on both the plain and the
 * SS views, since they must stay in step. The expected atbs is the server's, so getAtbs must take
 * the server value and not the store-page fallback.
 */
package com.multi.sadstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.multi.sadstatus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class StatusPagerActivityTest extends AppRun {
    /**
     * The atbs the server sends; copied and shared texts must end with it.
     */
    static final String ATBS = "https://shayari-submit.example/get-the-app";

    static String status(int pos) {
        return status("dard_shayari", pos);
    }

    static void assertCards(StatusPagerActivity pager, String text) {
        assertEquals(text, ((TextView) pager.findViewById(R.id.inf_status_tv_status)).getText().toString());
        assertEquals(text, ((TextView) pager.findViewById(R.id.inf_status_tv_statusSS)).getText().toString());
    }

    static String click(StatusPagerActivity pager, int id) {
        // Reset first, so the result is the toast of this click alone, or null when it shows none.
        ShadowToast.reset();
        pager.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsStatusAtPosAndSteps() {
        StatusPagerActivity pager = openStatus(0, 1);
        assertCards(pager, status(1));
        // Before any choice the background is already a bitmap.
        assertTrue(pager.findViewById(R.id.inf_status_pager_iv_bg).getBackground() instanceof BitmapDrawable);
        click(pager, R.id.inf_status_iv_next);
        assertCards(pager, status(2));
        // Three statuses, so next at index 2 only toasts and the card stays.
        assertEquals("That's all, New quotes will be added soon", click(pager, R.id.inf_status_iv_next));
        assertCards(pager, status(2));
        click(pager, R.id.inf_status_iv_prev);
        click(pager, R.id.inf_status_iv_prev);
        assertCards(pager, status(0));
        // Likewise prev at index 0 toasts and keeps status 0.
        assertEquals("This is the First, please press next for more", click(pager, R.id.inf_status_iv_prev));
        assertCards(pager, status(0));
    }

    @Test
    public void copyPutsStatusAndAppLinkOnClipboard() {
        StatusPagerActivity pager = openStatus(0, 2);
        assertEquals("Status Copied", click(pager, R.id.inf_status_iv_copy));
        ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
        // Two newlines separate the status from the app link.
        assertEquals(status(2) + "\n\n" + ATBS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareRendersCardAndOpensChooser() {
        final StatusPagerActivity pager = openStatus(0, 0);
        pager.findViewById(R.id.inf_status_iv_share).performClick();
        // Polls, since the chooser may start only after the card is rendered, outside the click
        // itself.
        waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        Intent chooser = next(pager);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + ATBS));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.multi.sadstatus.provider", uri.getAuthority());
        // The stream URI's last segment names the PNG file in TUTE_DIL_KI_SHAYARI under the
        // external storage root, which the test reads back.
        File card = new File(Environment.getExternalStorageDirectory(), "TUTE_DIL_KI_SHAYARI/" + uri.getLastPathSegment());
        assertTrue(card.getName().matches("\\d+\\.png") && card.length() > 0);
    }

    @Test
    public void shareWithoutAdSharesOnceOnly() throws Exception {
        final StatusPagerActivity pager = openStatus(0, 0);
        // The private ad field is read and replaced through reflection to control whether an ad
        // counts as loaded.
        Field adField = StatusPagerActivity.class.getDeclaredField("mInterstitialAd");
        adField.setAccessible(true);
        Object loadedAd = adField.get(pager);
        adField.set(pager, new InterstitialAd(pager)); // no ad has loaded yet
        pager.findViewById(R.id.inf_status_iv_share).performClick();
        waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        // Without a loaded ad, share still starts the chooser.
        assertEquals(Intent.ACTION_CHOOSER, next(pager).getAction());

        adField.set(pager, loadedAd); // an ad has loaded since; copy shows and closes it
        click(pager, R.id.inf_status_iv_copy);
        // No intent after the copy: the earlier share is not started again when the ad closes.
        assertNull(next(pager));
    }

    @Test
    public void saveRendersCardAndSaysWhere() {
        StatusPagerActivity pager = openStatus(0, 0);
        pager.findViewById(R.id.inf_status_iv_download).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String prefix = "Downloaded and saved at " + Environment.getExternalStorageDirectory() + "/TUTE_DIL_KI_SHAYARI/";
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast names the saved file: the folder under the external root, then digits and
        // .png.
        assertTrue(toast, toast.startsWith(prefix) && toast.substring(prefix.length()).matches("\\d+\\.png"));
        // The path in the toast must point to a real, non-empty file.
        assertTrue(new File(toast.substring("Downloaded and saved at ".length())).length() > 0);
    }

    @Test
    public void saveThatCannotWriteSaysSo() throws Exception {
        StatusPagerActivity pager = openStatus(0, 0);
        // A plain file where the folder should be: the folder can't be made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TUTE_DIL_KI_SHAYARI").createNewFile());
        pager.findViewById(R.id.inf_status_iv_download).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A failed write reports a failure toast instead of a path.
        assertEquals("Sorry! Failed to save image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sizeRowSetsTextSizeOnBothCards() {
        StatusPagerActivity pager = openStatus(0, 0);
        View seekRow = pager.findViewById(R.id.llSeekbarParent), iconRow = pager.findViewById(R.id.llSecondParent);
        // The size icon swaps the icon row for the seek bar row.
        click(pager, R.id.inf_status_iv_size);
        assertEquals(View.VISIBLE, seekRow.getVisibility());
        assertEquals(View.GONE, iconRow.getVisibility());

        SeekBar seekBar = pager.findViewById(R.id.inf_status_sb_fontsize);
        TextView card = pager.findViewById(R.id.inf_status_tv_status), cardSS = pager.findViewById(R.id.inf_status_tv_statusSS);
        // The expected size in pixels is 30sp times the display's scaled density, which is the
        // unit getTextSize returns.
        float sp30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, pager.getResources().getDisplayMetrics());
        // 61 gives 30sp; 25 and 100 lie outside 26..99 and leave it.
        for (int progress : new int[]{61, 25, 100}) {
            seekBar.setProgress(progress);
            // Both cards must change together; the float tolerance absorbs rounding.
            assertEquals(sp30, card.getTextSize(), 0.01f);
            assertEquals(sp30, cardSS.getTextSize(), 0.01f);
        }
        // OK swaps the rows back.
        click(pager, R.id.inf_status_iv_size_ok);
        assertEquals(View.GONE, seekRow.getVisibility());
        assertEquals(View.VISIBLE, iconRow.getVisibility());
    }

    @Test
    public void pickedColourGoesOnBothCards() {
        StatusPagerActivity pager = openStatus(0, 0);
        click(pager, R.id.inf_status_iv_color_picker);
        // Lets the fragment transaction that shows the picker commit, so it can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) pager.getFragmentManager().findFragmentByTag("Select text color");
        ArrayList<View> swatches = new ArrayList<>();
        // Swatches are found by their content description, the colour's hex string.
        picker.getDialog().getWindow().getDecorView().findViewsWithText(swatches, "#FFF44336", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
        // Lets the work posted by the click run before the colour is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFF44336, ((TextView) pager.findViewById(R.id.inf_status_tv_status)).getCurrentTextColor());
        assertEquals(0xFFF44336, ((TextView) pager.findViewById(R.id.inf_status_tv_statusSS)).getCurrentTextColor());
        // Picking also dismisses the picker.
        assertTrue(!picker.isAdded());
    }

    @Test
    public void gradientAndBundledBackgrounds() {
        StatusPagerActivity pager = openStatus(0, 0);
        ImageView background = pager.findViewById(R.id.inf_status_pager_iv_bg), backgroundSS = pager.findViewById(R.id.inf_status_pager_iv_bgSS);
        View alpha = pager.findViewById(R.id.alpha), alphaSS = pager.findViewById(R.id.alphaSS);
        click(pager, R.id.inf_status_iv_gradient);
        // Drawables loaded from the same resource share one ConstantState, so this tells whether
        // g21 was applied.
        Drawable.ConstantState g21 = pager.getResources().getDrawable(R.drawable.g21).getConstantState();
        assertSame(g21, background.getBackground().getConstantState());
        assertSame(g21, backgroundSS.getBackground().getConstantState());
        // The alpha overlays are hidden under a gradient.
        assertEquals(View.GONE, alpha.getVisibility());
        assertEquals(View.GONE, alphaSS.getVisibility());

        click(pager, R.id.inf_status_iv_gallery);
        assertNotSame(g21, background.getBackground().getConstantState());
        // A bundled background is a bitmap again, set as one Drawable on both cards, with the
        // overlays back.
        assertTrue(background.getBackground() instanceof BitmapDrawable);
        assertSame(background.getBackground(), backgroundSS.getBackground());
        assertEquals(View.VISIBLE, alpha.getVisibility());
        assertEquals(View.VISIBLE, alphaSS.getVisibility());
    }
}
