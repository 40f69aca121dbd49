/*
 * Checks the launcher against the server's data. It lists three categories, saves the whole reply
 * for later screens and passes the tapped category as JSON. With the server down it only toasts,
 * and the app-list endpoint decodes into AppsModel.
 */
package com.multi.sadstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.multi.sadstatus.APIs.APIClient;
import com.multi.sadstatus.APIs.APIInterface;
import com.multi.sadstatus.R;
import com.multi.sadstatus.models.AppsModel;
import com.multi.sadstatus.models.CategoryModel;
import com.multi.sadstatus.utils.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CategoryActivityTest extends AppRun {

    @Test
    public void startListsSavesAndOpensCategories() {
        CategoryActivity home = start();
        ListView list = home.findViewById(R.id.lvCategory);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("याद शायरी", list.getAdapter().getItem(1));

        // The file holds the Gson form of the reply, so it reads back into a CategoryModel with
        // atbs and every table name.
        CategoryModel saved = new Gson().fromJson(Utility.readFromFile(home, "CATEGORY_TUTE_DIL_KI_SHAYARI"), CategoryModel.class);
        assertEquals("https://shayari-submit.example/get-the-app", saved.getAtbs());
        assertEquals("tanhai_shayari", saved.getCategory().get(2).getTable_name());

        shadowOf(list).performItemClick(1);
        Intent intent = next(home);
        assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the full bean, statuses included, not just its name.
        CategoryModel.CategoryBean category = new Gson().fromJson(intent.getStringExtra("category"), CategoryModel.CategoryBean.class);
        assertEquals("yaad_shayari", category.getTable_name());
        assertEquals(2, category.getStatus().size());
    }

    @Test
    public void unreachableServerShowsToast() {
        // Stopped before the screen opens, so the first request already fails and onFailure
        // toasts.
        server.stop();
        CategoryActivity home = open(CategoryActivity.class, null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());
        // The list keeps no adapter, so nothing can be tapped.
        assertEquals(null, home.lvCategory.getAdapter());
    }

    @Test
    public void appsComeFromServer() throws Exception {
        // execute() runs on the test thread and returns directly, without the main-thread callback
        // executor.
        AppsModel apps = APIClient.getClient().create(APIInterface.class).doGetApps().execute().body();
        assertEquals(2, apps.getApps().size());
        assertEquals("Love Status", apps.getApps().get(0).getName());
        assertTrue(apps.getApps().get(1).getLink().endsWith("/good-morning"));
    }
}
