/*
 * Declares two Retrofit GET endpoints whose calls deserialize the server's replies into a category
 * model and an apps model.
 */
package com.multi.sadstatus.APIs;

import com.multi.sadstatus.models.AppsModel;
import com.multi.sadstatus.models.CategoryModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {
    @GET("/apis/tute_dil_ki_shayari/select_status.php")
    Call<CategoryModel> doGetStatus();

   @GET("/apps/api/apps.php")
    Call<AppsModel> doGetApps();
}
