/*
 * Lets the user write a shayari with name, mobile number and email, and posts it to a server for
 * the category table passed in by StatusActivity. Submit checks the fields in order, stops at the
 * first problem with a toast, then checks connectivity and starts SubmitShayariTask. The task
 * shows a progress dialog that can't be cancelled, posts the form on a background thread, and
 * stores the JSON reply's status and message in activity fields that onPostExecute reads on the UI
 * thread. A "true" status opens a success dialog whose OK button clears the form and shows a
 * preloaded interstitial; any other status shows the message as a toast.
 */
package com.multi.sadstatus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.multi.sadstatus.R;
import com.multi.sadstatus.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SubmitStatusActivity extends Activity implements View.OnClickListener {

    String TAG = SubmitStatusActivity.class.getSimpleName();
    Activity activity;
    Intent intent;
    Button bSubmit;
    LinearLayout llActionBar;
    ImageView ivActionBar;
    TextView tvActionTitle;
    EditText etName, etEmail, etMobile, etShayari;
    /**
     * Trimmed form values copied by getAndCheckValues; the background task reads them, so they
     * must be set before the task starts.
     */
    String shayari, name, mobile, email, category_name, table_name;
    private String category;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Message shown when sending fails; it is also the starting value of message.
     */
    static final String SEND_FAILED = "शायरी भेजने में दिक्कत आ रही है, कृपया थो\u095cी देर बाद प्रयास करे";
    /**
     * These are written by the background task and read in onPostExecute. If the request or JSON
     * parsing fails, they are set to "false" and SEND_FAILED, shown as a toast.
     */
    String status = "false", message = SEND_FAILED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_status);
        getActionBar().hide();
        init();
    }

    void init() {

        activity = this;
        MobileAds.initialize(activity, getString(R.string.app_id));

        adView = findViewById(R.id.adViewSubmitStatus);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_submit_status));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Here closing the ad only requests the next one: the user stays on the form.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });


        etShayari = findViewById(R.id.etShayari);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobileNum);

        bSubmit = findViewById(R.id.btnSubmit);
        bSubmit.setOnClickListener(this);

        llActionBar = findViewById(R.id.llActionBar);
        ivActionBar = findViewById(R.id.ivActionBack);
        tvActionTitle = findViewById(R.id.tvActionTitle);

        llActionBar.setOnClickListener(this);
        ivActionBar.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);

        intent = getIntent();
        category_name = intent.getStringExtra("category");
        // Sent to the server as the "table" parameter, picking where the shayari is stored.
        table_name = intent.getStringExtra("table_name");

        tvActionTitle.setText(category_name);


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
            case R.id.btnSubmit:
                getAndCheckValues();
                break;
        }
    }

    void getAndCheckValues() {

        // Trimming makes input made only of spaces count as empty.
        shayari = etShayari.getText().toString().trim();
        name = etName.getText().toString().trim();
        mobile = etMobile.getText().toString().trim();
        email = etEmail.getText().toString().trim();

        // Checks run in a fixed order and only the first failure is reported; for example a filled
        // shayari and name with mobile "12345" stops at the length check, since 5 < 10.
        if (Utility.isNull(shayari)) {
            Utility.toast(activity, "कृपया शायरी लिखे");
        } else if (Utility.isNull(name)) {
            Utility.toast(activity, "कृपया अपना नाम लिखे");
        } else if (Utility.isNull(mobile)) {
            Utility.toast(activity, "कृपया अपना मोबाइल नंबर लिखे");
        } else if (!Utility.isNull(mobile) && mobile.length() < 10) {
            Utility.toast(activity, "कृपया सही मोबाइल नंबर लिखे");
        } else if (Utility.isNull(email)) {
            Utility.toast(activity, "कृपया अपना ईमेल आईडी लिखे");
        } else if (!Utility.isNull(email) && !Utility.isEmailValid(email)) {
            Utility.toast(activity, "कृपया सही ईमेल आईडी लिखे");
        } else {
            // The keyboard is hidden before the progress dialog appears over the form.
            Utility.hideKeyboard(activity, bSubmit);
            if (Utility.hasConnection(activity)) {
                try {
                    // An AsyncTask runs only once, so each submit builds a new task.
                    SubmitShayariTask submitShayariTask = new SubmitShayariTask(activity);
                    submitShayariTask.execute();
                } catch (Exception e) {

                }
            } else {
                Utility.toast(activity, "No Internet connection");
            }
        }
    }


    /**
     * A non-static inner class, so it reads the form fields and writes status and message on the
     * enclosing activity directly.
     */
    public class SubmitShayariTask extends AsyncTask<String, Integer, Object> {

        private final ProgressDialog mProgressDialog;
        private final Context mContext;

        /**
         * The dialog is built in the constructor, on the thread that creates the task; it can't be
         * cancelled by touch or back, so the user waits for the reply.
         */
        public SubmitShayariTask(Context mContext) {
            this.mContext = mContext;
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("कृपया इंतजार कीजिये, आपकी शायरी भेजी जा रही है..");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        /**
         * Runs off the UI thread; it returns null, and the outcome reaches onPostExecute only
         * through the status and message fields.
         */
        @Override
        protected Object doInBackground(String... params) {
            submitShayari();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The progress dialog is dismissed before either result is shown.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // equalsIgnoreCase means "TRUE" or "True" also count as success; an empty status shows
            // nothing at all.
            if (status != null && !status.isEmpty()) {
                if (status.equalsIgnoreCase("true")) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // A transparent window, so only the custom layout's own background shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // set the custom dialog components - text and button
                    dialog.setContentView(R.layout.alert_dialog);
                    Button btnOkay = dialog.findViewById(R.id.dialog_ok);
                    TextView tv_message = dialog.findViewById(R.id.dialog_description);
                    TextView tvTitle = dialog.findViewById(R.id.dialog_title);
                    tvTitle.setText("Success");
                    // The success text is the server's own message, not a fixed string.
                    tv_message.setText(message);
                    btnOkay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog closes and the form is cleared before the ad, so the user
                            // returns to an empty form; no ad is shown if none has loaded.
                            dialog.dismiss();
                            clearAll();
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        }
                    });

                    dialog.show();
                } else {
                    Utility.toast(activity, message);
                }
            }

        }

        /**
         * submit the shayari to the server
         */
        private Object submitShayari() {
            String webUrl = "https://shayari-submit.example/apis/submit_shayari/submitShayari.php";

            Integer integer = null;
            try {

                // request parameters
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // Parameters are built from the values captured before the task started; "app"
                // carries this app's package name.
                nameValuePairs.add(new BasicNameValuePair("email", email));
                nameValuePairs.add(new BasicNameValuePair("shayari", shayari));
                nameValuePairs.add(new BasicNameValuePair("author", name));
                nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
                nameValuePairs.add(new BasicNameValuePair("app", activity.getPackageName()));
                nameValuePairs.add(new BasicNameValuePair("table", table_name));

                String response = Utility.postRequest(webUrl, nameValuePairs);
                // The reply must be a JSON object with both "status" and "message" keys; if either
                // is missing, getString throws and the catch below applies.
                JSONObject jObject = new JSONObject(response);
                status = jObject.getString("status");
                message = jObject.getString("message");
                integer = 0;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed send must not show the reply of an earlier one.
                status = "false";
                message = SEND_FAILED;
            }
            return integer;
        }
    }

    /**
     * Resets both the visible fields and the stored copies, so nothing from the sent shayari is
     * reused by the next submit.
     */
    private void clearAll() {
        etShayari.setText("");
        etMobile.setText("");
        etName.setText("");
        etEmail.setText("");
        shayari = "";
        name = "";
        email = "";
        mobile = "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
