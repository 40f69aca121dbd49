/*
 * Shows the launcher list by asking the status server for the categories through APIClient. The
 * reply is handled on the main thread: it is saved as JSON to a private file, kept in
 * categoryBeans and turned into a list of names. A tap sends the bean at that position to
 * StatusActivity as JSON in the "category" extra. Any failure only shows a toast and leaves the
 * list without an adapter.
 */
package com.multi.sadstatus.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.multi.sadstatus.APIs.APIClient;
import com.multi.sadstatus.APIs.APIInterface;
import com.multi.sadstatus.R;
import com.multi.sadstatus.models.CategoryModel;
import com.multi.sadstatus.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: fetches the categories, saves them for StatusPagerActivity and lists their names. A
 * tap opens StatusActivity with that category.
 */
public class CategoryActivity extends Activity implements AdapterView.OnItemClickListener {
    Activity activity;
    ListView lvCategory;
    List<CategoryModel.CategoryBean> categoryBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        activity = this;
        lvCategory = findViewById(R.id.lvCategory);
        lvCategory.setOnItemClickListener(this);

        APIClient.getClient().create(APIInterface.class).doGetStatus().enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                CategoryModel categoryModel = response.body();
                // body() is null for a non-2xx reply, so that case reuses onFailure with a null
                // Throwable, which the toast ignores.
                if (categoryModel == null) {
                    onFailure(call, null);
                    return;
                }
                // Written before the list is built, replacing the last saved reply; a failed fetch
                // leaves the old file in place.
                Utility.writeToFile(activity, "CATEGORY_TUTE_DIL_KI_SHAYARI", new Gson().toJson(categoryModel));
                categoryBeans = categoryModel.getCategory();
                // Names are added in the order of categoryBeans, so a list position is also the
                // index of its bean in onItemClick.
                List<String> names = new ArrayList<>();
                for (CategoryModel.CategoryBean categoryBean : categoryBeans) {
                    names.add(categoryBean.getCategory_name());
                }
                lvCategory.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {
                Utility.toast(activity, "Unable to Connect Try Again...");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, StatusActivity.class);
        intent.putExtra("category", new Gson().toJson(categoryBeans.get(position)));
        startActivity(intent);
    }
}
