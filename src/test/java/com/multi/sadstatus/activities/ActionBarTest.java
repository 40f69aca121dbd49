/*
 * Checks the shared action bar. On the three inner screens, each of the back area, icon and title
 * finishes the screen. On the status list and the status pager, the submit item opens the form
 * with that category's table and name.
 */
package com.multi.sadstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.multi.sadstatus.R;

import org.junit.Test;

public class ActionBarTest extends AppRun {

    @Test
    public void barIconAndTitleGoBack() {
        StatusActivity statuses = openCategory(0);
        statuses.findViewById(R.id.llActionSubmit).performClick();
        // The three intents are the ones the app itself sends to each screen, taken from a real
        // walk through it.
        Intent[] intents = {statuses.getIntent(), statusIntent(0, 0), next(statuses)};
        Class<?>[] screens = {StatusActivity.class, StatusPagerActivity.class, SubmitStatusActivity.class};
        for (int i = 0; i < 3; i++) {
            for (int id : new int[]{R.id.llActionBar, R.id.ivActionBack, R.id.tvActionTitle}) {
                // A fresh screen for each id, since the previous one is already finishing.
                Activity screen = open(screens[i].asSubclass(Activity.class), intents[i]);
                screen.findViewById(id).performClick();
                assertTrue(screens[i].getSimpleName(), screen.isFinishing());
            }
        }
    }

    @Test
    public void submitItemOpensForm() {
        for (Activity screen : new Activity[]{openCategory(1), openStatus(1, 1)}) {
            for (int id : new int[]{R.id.llActionSubmit, R.id.ivActionSubmit, R.id.tvActionSubmit}) {
                screen.findViewById(id).performClick();
                // next() consumes the started intent, so each id is checked against its own click.
                Intent intent = next(screen);
                assertEquals(SubmitStatusActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals("yaad_shayari", intent.getStringExtra("table_name"));
                assertEquals("याद शायरी", intent.getStringExtra("category"));
            }
        }
    }
}
