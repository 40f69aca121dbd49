/*
 * Shows the statuses of one category in a vertical list, built from a category object passed in as
 * a JSON string extra named "category" and parsed with Gson. Tapping an item records its position;
 * if an interstitial ad is loaded it is shown first and its close listener opens
 * StatusPagerActivity, otherwise the pager opens at once. The pager gets the position and the same
 * raw JSON string, not the parsed object. The header views go back, and the submit views open
 * SubmitStatusActivity with the category's table name and display name.
 */
package com.multi.sadstatus.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.multi.sadstatus.R;
import com.multi.sadstatus.adapters.StatusAdapter;
import com.multi.sadstatus.models.CategoryModel;
import com.multi.sadstatus.utils.Utility;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class StatusActivity extends Activity implements StatusAdapter.MyClickListener, View.OnClickListener {
    String TAG = StatusActivity.class.getSimpleName();
    Intent intent;
    RecyclerView rvStatus;
    /**
     * Raw JSON text of the category exactly as received, forwarded unchanged to the pager.
     */
    private String category;
    Activity activity;
    ArrayList<CategoryModel.CategoryBean.StatusBean> statusBean;
    LinearLayout llActionBar, llActionSubmit;
    ImageView ivActionBar, ivActionSubmit;
    TextView tvActionTitle, tvActionSubmit;
    String category_name;
    private CategoryModel.CategoryBean categoryBean;
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    /**
     * Index of the last tapped item, kept in a field because the ad's close listener opens the
     * pager later and needs it then.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        // Needs a theme with an action bar, since getActionBar returns null otherwise and this
        // call would throw.
        getActionBar().hide();
        init();
    }

    @Override
    public void onItemClick(int pos, View v) {
        position = pos;
        // When no ad is ready, navigation happens right away, so a tap always leads to the pager,
        // with or without an ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(activity, StatusPagerActivity.class);
            intent.putExtra("pos", position);
            intent.putExtra("category", category);
            startActivity(intent);
        }
    }

    void init() {

        activity = this;

        MobileAds.initialize(activity, getString(R.string.app_id));

        adView = findViewById(R.id.adViewStatus);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_category));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the ad is what moves the user on, so the pager start lives in this callback
        // rather than in onItemClick.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial can't be shown again, so a fresh one is requested after
                // each close for the next tap.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(activity, StatusPagerActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("category", category);
                startActivity(intent);

            }
        });

        llActionBar = findViewById(R.id.llActionBar);
        ivActionBar = findViewById(R.id.ivActionBack);
        tvActionTitle = findViewById(R.id.tvActionTitle);
        llActionSubmit = findViewById(R.id.llActionSubmit);
        ivActionSubmit = findViewById(R.id.ivActionSubmit);
        tvActionSubmit = findViewById(R.id.tvActionSubmit);

        // All six header views share this activity as listener; onClick tells them apart by view
        // id.
        llActionBar.setOnClickListener(this);
        ivActionBar.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);
        llActionSubmit.setOnClickListener(this);
        ivActionSubmit.setOnClickListener(this);
        tvActionSubmit.setOnClickListener(this);
        rvStatus = findViewById(R.id.rvStatus);
        rvStatus.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvStatus.setItemAnimator(new DefaultItemAnimator());
        intent = getIntent();
        category = intent.getStringExtra("category");

        // The extra is required: for a null string Gson returns null, and the getStatus call below
        // would then throw.
        categoryBean = new Gson().fromJson(category, CategoryModel.CategoryBean.class);

        statusBean = categoryBean.getStatus();

        category_name = categoryBean.getCategory_name();

        // The click listener is attached after the adapter is set; getAdapter returns the base
        // type, hence the cast.
        rvStatus.setAdapter(new StatusAdapter(this, statusBean));
        ((StatusAdapter) rvStatus.getAdapter()).setOnItemClickListener(this);

        tvActionTitle.setText(category_name);


        // The layout animation plays when the list first lays out its rows, so each row slides in
        // from the bottom.
        int resId = R.anim.layout_animation_slide_bottom;
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, resId);
        rvStatus.setLayoutAnimation(animation);


    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.llActionBar:
                onBackPressed();
                break;
            case R.id.ivActionBack:
                onBackPressed();
                break;
            case R.id.tvActionTitle:
                onBackPressed();
                break;
            // These three ids fall through to one branch, so the whole submit area opens the same
            // screen.
            case R.id.llActionSubmit:
            case R.id.ivActionSubmit:
            case R.id.tvActionSubmit:
                Intent intent = new Intent(this, SubmitStatusActivity.class);
                // Only the table name and display name are passed on, not the category's JSON.
                intent.putExtra("table_name", categoryBean.getTable_name());
                intent.putExtra("category", category_name);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the stored category file from app-private storage and hands its base name to
     * Utility.readFromFile, discarding the result; a missing file only prints the exception.
     */
    private void loadData() {
        InputStream inputStream;
        try {
            inputStream = openFileInput("CATEGORY_TUTE_DIL_KI_SHAYARI.txt");
            if (inputStream != null) {
                Utility.readFromFile(activity, "CATEGORY_TUTE_DIL_KI_SHAYARI");
            } else {
                Utility.toast(activity, "Records not available.");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Opens the given URL with ACTION_VIEW; if no app can handle it, startActivity throws, which
     * is caught here and reported with a long toast.
     */
    public void OpenApp(String url) {
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(viewIntent);
        } catch (Exception e) {
            Toast.makeText(activity, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }
}
