/*
 * Checks the status list of category 0. Its title and rows come from the server's dard_shayari
 * table, and a tap opens the pager at that position with the same category extra. OpenApp on
 * either screen views a link, or toasts when nothing can open it.
 */
package com.multi.sadstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.multi.sadstatus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StatusActivityTest extends AppRun {

    @Test
    public void listsStatusesAndOpensPager() {
        StatusActivity screen = openCategory(0);
        assertEquals("दर्द भरी शायरी", ((TextView) screen.findViewById(R.id.tvActionTitle)).getText().toString());
        RecyclerView rvStatus = screen.findViewById(R.id.rvStatus);
        assertNotNull(rvStatus.getLayoutAnimation());
        // Rows exist only after the main looper runs the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rvStatus.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(status("dard_shayari", i), ((TextView) rvStatus.getChildAt(i)).getText().toString());
        }

        rvStatus.getChildAt(2).performClick();
        Intent intent = next(screen);
        assertEquals(StatusPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("pos", -1));
        // The category JSON is passed through unchanged, so the pager sees the same statuses.
        assertEquals(screen.getIntent().getStringExtra("category"), intent.getStringExtra("category"));
    }

    @Test
    public void openAppViewsUrlOrToasts() {
        StatusActivity statuses = openCategory(0);
        StatusPagerActivity pager = openStatus(0, 0);
        statuses.OpenApp("https://shayari-submit.example/apps/love-status");
        Intent view = next(statuses);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shayari-submit.example/apps/love-status", view.getDataString());
        pager.OpenApp("https://shayari-submit.example/apps/good-morning");
        assertEquals("https://shayari-submit.example/apps/good-morning", next(pager).getDataString());

        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, the case that must end in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pager.OpenApp("https://shayari-submit.example/apps/love-status");
        assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());
    }
}
