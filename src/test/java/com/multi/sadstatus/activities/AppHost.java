package com.multi.sadstatus.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.multi.sadstatus.R;

import org.junit.Test;

/**
 * The start command of the README, not a test: starts the stand-in server, launches the app's
 * launcher under Robolectric, its host here, and prints what the screens show.
 */
public class AppHost extends AppRun {

    static void print(String heading, ViewGroup list) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + heading);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("- " + ((TextView) list.getChildAt(i)).getText().toString().replace("\n", " / "));
        }
    }

    @Test
    public void run() {
        CategoryActivity home = start();
        ListView categories = home.findViewById(R.id.lvCategory);
        print(home.getTitle().toString(), categories);
        shadowOf(categories).performItemClick(0);
        StatusActivity statuses = open(StatusActivity.class, next(home));
        RecyclerView rvStatus = statuses.findViewById(R.id.rvStatus);
        print(((TextView) statuses.findViewById(R.id.tvActionTitle)).getText().toString(), rvStatus);
    }
}
