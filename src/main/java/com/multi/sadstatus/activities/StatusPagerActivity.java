/*
 * Shows one status text at a time from a category passed in the launching intent, over a
 * changeable background, and lets the user restyle, copy, save or share it as an image. Each
 * visual change goes to two copies of the card: the on-screen one and an "SS" copy, which
 * storeImage renders to a PNG. Prev and next move currPos through the status list. Backgrounds
 * come from random bundled images, a cycle of gradient drawables, the camera or the gallery. Save
 * and share run through DownloadTask, and a share waits for an interstitial ad to close when one
 * is shown.
 */
package com.multi.sadstatus.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.multi.sadstatus.R;
import com.multi.sadstatus.adapters.StatusAdapter;
import com.multi.sadstatus.models.CategoryModel;
import com.multi.sadstatus.utils.CameraUtils;
import com.multi.sadstatus.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xdty.preference.colorpicker.ColorPickerDialog;
import org.xdty.preference.colorpicker.ColorPickerSwatch;

public class StatusPagerActivity extends Activity implements StatusAdapter.MyClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Passed to CameraUtils.optimizeBitmap when a captured photo becomes the background.
     */
    public static final int BITMAP_SAMPLE_SIZE = 8;
    /**
     * onActivityResult tells results apart by request code: 100 marks a camera capture and
     * GALLERY_IMAGE_REQUEST_CODE marks a gallery pick.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
    public static final String GALLERY_DIRECTORY_NAME = "TuteDilKiShayarib";
    private static final int GALLERY_IMAGE_REQUEST_CODE = 200;
    public static final String IMAGE_EXTENSION = "jpg";
    /**
     * Bundle key that onSaveInstanceState and onRestoreInstanceState use for imageStoragePath.
     */
    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";
    public static final int MEDIA_TYPE_IMAGE = 1;

    String TAG = StatusActivity.class.getSimpleName();
    private CategoryModel.CategoryBean categoryBean;
    /**
     * Status list of the category from the intent. currPos indexes it, and setData reads the entry
     * at currPos.
     */
    ArrayList<CategoryModel.CategoryBean.StatusBean> statusBean;
    private TextView tvStatus;
    private TextView tvStatusSS;
    TextView tvBrandingTitle;
    private ImageView ivBackground;
    private ImageView ivBackgroundSS;
    private RelativeLayout rlPagerParent;
    /**
     * This is the layout that storeImage draws into the saved or shared PNG, so every style change
     * must reach the SS views too.
     */
    private RelativeLayout rlPagerParentSS;
    private ImageView ivGradient;
    private ImageView ivColorPicker;
    private ImageView ivFontSize;
    private ImageView ivFontSizeOk;
    private SeekBar sbSize;
    private ImageView ivNext;
    private ImageView ivPrev;
    private ImageView ivCopy;
    private ImageView ivShare;
    private ImageView ivDownload,ivCamera;
    private ImageView ivChangeBg;
    private ImageView ivChangeFont;

    LinearLayout llSeekbarParent,llSecondParent;
    private int[] colors = {R.color.colorAccent, R.color.colorStatusBg, R.color.colorStatusBg1};

    Activity activity;
    ProgressDialog mProgressDialog;
    int pos;
    /**
     * Index of the shown status. It starts at the intent's "pos", and prev and next keep it within
     * 0 to statusBean.size() - 1.
     */
    private int currPos = 0;
    Intent intent;
    boolean flag;
    RelativeLayout rlAlpha,rlAlphaSS;
    /**
     * Static, so the path of the photo being captured survives while the camera app is in front.
     * It is also written to the saved instance state.
     */
    private static String imageStoragePath;



    LinearLayout llActionBar, llActionSubmit;
    TextView tvActionTitle, tvActionSubmit;
    ImageView ivActionBar, ivActionSubmit;

    private ColorPickerDialog dialog;
    /**
     * Starts as white and is passed to the dialog as the preselected color. Each pick replaces it.
     */
    private int mSelectedColor;

    /**
     * Seconds-based timestamp set when share or download is tapped. onPostExecute reads it again
     * to rebuild the file name that storeImage used.
     */
    private String ts;
    String category_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_pager);
        getActionBar().hide();
        init();

    }

    @Override
    public void onItemClick(int position, View v) {
    }

    /**
     * One interstitial is shared by copy, share and download. Each shows it only if isLoaded() is
     * true.
     */
    private InterstitialAd mInterstitialAd;

    void init() {
        activity = this;

        // Initialises the ads SDK, then requests a banner for adViewStatus before the interstitial
        // is set up.
        MobileAds.initialize(activity, getString(R.string.app_id));
        adView = findViewById(R.id.adViewStatus);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_status));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Each close loads a fresh ad, so a later action can show one again. It also finishes a
        // share that was waiting for this ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (flag) {
                    ShareCard(imagePath);
                    flag=false;
                }
            }
        });

        mSelectedColor = ContextCompat.getColor(this, R.color.white);
        int[] mColors = getResources().getIntArray(R.array.rainbow);
        dialog = ColorPickerDialog.newInstance(R.string.msg_select_text_color,
                mColors,
                mSelectedColor,
                5,
                2,
                true,1,Color.BLACK);

        // A picked color goes to both the visible and the SS text, so the rendered image matches
        // the screen.
        dialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {
                mSelectedColor = color;
                tvStatus.setTextColor(mSelectedColor);
                tvStatusSS.setTextColor(mSelectedColor);
            }
        });


        tvStatus = findViewById(R.id.inf_status_tv_status);
        // Both status text views load the same asset font, so the exported card keeps the
        // on-screen typeface.
        tvStatus.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/AppFont.ttf"));

        tvStatusSS = findViewById(R.id.inf_status_tv_statusSS);
        tvStatusSS.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/AppFont.ttf"));


        tvBrandingTitle = findViewById(R.id.tvBrandingAppTitle);
        tvBrandingTitle.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/AppFont.ttf"));

        rlAlpha = findViewById(R.id.alpha);
        rlAlphaSS = findViewById(R.id.alphaSS);

        llActionBar = findViewById(R.id.llActionBar);
        ivActionBar = findViewById(R.id.ivActionBack);

        tvActionTitle = findViewById(R.id.tvActionTitle);

        // The bar, its back icon and its title all lead to onBackPressed through onClick.
        llActionBar.setOnClickListener(this);
        ivActionBar.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);

        llActionSubmit = findViewById(R.id.llActionSubmit);
        ivActionSubmit = findViewById(R.id.ivActionSubmit);

        tvActionSubmit = findViewById(R.id.tvActionSubmit);

        llActionSubmit.setOnClickListener(this);
        ivActionSubmit.setOnClickListener(this);
        tvActionSubmit.setOnClickListener(this);


        ivPrev = findViewById(R.id.inf_status_iv_prev);
        ivNext = findViewById(R.id.inf_status_iv_next);
        ivShare = findViewById(R.id.inf_status_iv_share);
        ivCopy = findViewById(R.id.inf_status_iv_copy);

        ivCamera = findViewById(R.id.inf_status_iv_camera);
        ivChangeBg = findViewById(R.id.inf_status_iv_gallery);
        ivChangeFont = findViewById(R.id.inf_status_iv_font);
        ivColorPicker = findViewById(R.id.inf_status_iv_color_picker);

        ivDownload = findViewById(R.id.inf_status_iv_download);

        ivDownload.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivChangeBg.setOnClickListener(this);
        ivChangeFont.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        ivColorPicker.setOnClickListener(this);
        ivGradient = findViewById(R.id.inf_status_iv_gradient);
        ivFontSizeOk = findViewById(R.id.inf_status_iv_size_ok);

        ivFontSize = findViewById(R.id.inf_status_iv_size);
        sbSize = findViewById(R.id.inf_status_sb_fontsize);

        // The listener is attached before setProgress(50) below. That call then goes through
        // onProgressChanged and sets the starting text size to 50 / 2 = 25 sp. tvStatus and
        // tvStatusSS are already found at this point.
        sbSize.setOnSeekBarChangeListener(this);

        ivFontSize.setOnClickListener(this);
        ivFontSizeOk.setOnClickListener(this);
        ivGradient.setOnClickListener(this);
        llSeekbarParent=findViewById(R.id.llSeekbarParent);
        llSecondParent=findViewById(R.id.llSecondParent);

        sbSize.setProgress(50);

        intent = getIntent();
        // Preconditions: the intent must carry "category" as JSON for a CategoryBean with a status
        // list, and "pos", which defaults to 0, must be a valid index into that list.
        pos = intent.getIntExtra("pos", 0);
        currPos = pos;
        String category = intent.getStringExtra("category");

        categoryBean = new Gson().fromJson(category, CategoryModel.CategoryBean.class);

        statusBean = categoryBean.getStatus();

        category_name = categoryBean.getCategory_name();

        // The action bar title is replaced only when Utility.isNull reports a usable category
        // name.
        if (!Utility.isNull(category_name)) {
            tvActionTitle.setText(category_name);
        }

        // Spinner shown by DownloadTask while the card is written to storage.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Downloading...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);


        ivBackground = findViewById(R.id.inf_status_pager_iv_bg);
        rlPagerParent = findViewById(R.id.rlPagerParent);

        ivBackgroundSS = findViewById(R.id.inf_status_pager_iv_bgSS);
        rlPagerParentSS = findViewById(R.id.rlPagerParentSS);

        // Runs only after every view is bound, because setData writes the text views and
        // loadBackground writes the background views. loadData fills categoryModel, which copy and
        // share pass to Utility.getAtbs.
        loadData();
        setData();
    }

    /**
     * Shows the status at currPos in both cards and picks a new random background each time, so
     * prev and next also change the image.
     */
    private void setData() {
        tvStatus.setText(statusBean.get(currPos).getStatus());
        tvStatusSS.setText(statusBean.get(currPos).getStatus());
        loadBackground();
    }

    /**
     * Shares the PNG at path with a text that ends in Utility.getAtbs output. The FileProvider
     * authority must match the provider declared for this app, or getUriForFile cannot build the
     * content URI. The image/png type matches the PNG that storeImage writes.
     */
    private void ShareCard(String path) {
        String appUrl = Utility.getAtbs(activity, categoryModel);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Create your own Shayari, Write shayari/Qoutos on photo with this app\n" + appUrl);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                getApplicationContext(), "com.multi.sadstatus.provider", new File(path)));
        startActivity(Intent.createChooser(sharingIntent, "Select App!"));
    }

    /**
     * Full path of the last rendered card. storeImage sets it to the storage root, and
     * onPostExecute appends the folder and file name.
     */
    private String imagePath;

    @Override
    public void onClick(View v) {

        String status;
        switch (v.getId()) {

            case R.id.llActionBar:
                onBackPressed();
                break;
            case R.id.ivActionBack:
                onBackPressed();
                break;
            case R.id.tvActionTitle:
                onBackPressed();
                break;
            case R.id.llActionSubmit:
            case R.id.ivActionSubmit:
            case R.id.tvActionSubmit:
                // Opens SubmitStatusActivity with this category's table name and display name.
                Intent intent = new Intent(this, SubmitStatusActivity.class);
                intent.putExtra("table_name", categoryBean.getTable_name());
                intent.putExtra("category", category_name);
                startActivity(intent);
                break;
            case R.id.inf_status_iv_prev:
                // At index 0 nothing moves and a toast is shown instead.
                if (currPos > 0) {
                    --currPos;
                    setData();
                } else {
                    Utility.toast(activity, "This is the First, please press next for more");
                }
                break;
            case R.id.inf_status_iv_share:
                // A "1" tells DownloadTask to share. A second tap within the same second gives the
                // same ts, so the same file is written over.
                ts = String.valueOf(System.currentTimeMillis() / 1000);
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.execute(ts, "1");
                break;
            case R.id.inf_status_iv_download:
                ts = String.valueOf(System.currentTimeMillis() / 1000);
                // A "2" tells DownloadTask only to save and report the path.
                downloadTask = new DownloadTask();
                downloadTask.execute(ts, "2");
                break;
            case R.id.inf_status_iv_copy:
                // Copies the status followed by a blank line and the Utility.getAtbs text, then
                // shows the interstitial if one is loaded. No share is waiting here, so flag stays
                // false.
                status = statusBean.get(currPos).getStatus();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("status", status + "\n\n" + Utility.getAtbs(activity, categoryModel));
                clipboard.setPrimaryClip(clip);
                Utility.toast(activity,"Status Copied");
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.inf_status_iv_camera:
                // With permissions, the user chooses camera or gallery in selectImage. Without
                // them, the request path goes straight to captureImage once everything is granted.
                if (CameraUtils.checkPermissions(getApplicationContext()))
                    selectImage();
                else
                    requestCameraPermission(MEDIA_TYPE_IMAGE);
                break;

            case R.id.inf_status_iv_gallery:
                // This button loads another random bundled image. The system gallery picker is
                // reached only through selectImage.
                loadBackground();
                break;

            case R.id.inf_status_iv_next:
                // Example: with 10 statuses and currPos 9, the check 9 < 9 fails and the
                // end-of-list toast is shown.
                if (currPos < statusBean.size() - 1) {
                    ++currPos;
                    setData();
                } else {
                    Utility.toast(activity, "That's all, New quotes will be added soon");
                }
                break;

            // Swaps the second toolbar row for the size seek bar. The size-ok button swaps them
            // back.
            case R.id.inf_status_iv_size:
                llSecondParent.setVisibility(View.GONE);
                llSeekbarParent.setVisibility(View.VISIBLE);
                break;

            case R.id.inf_status_iv_gradient:
                // Hides the overlay layers so the gradient shows without them. loadBackground
                // makes them visible again.
                rlAlpha.setVisibility(View.GONE);
                rlAlphaSS.setVisibility(View.GONE);
                // Advances before drawing, so the first tap shows index 1 (g21). Index 0 appears
                // only after wrapping from the last of the 30 entries.
                if (gradientPos == gradients.length - 1) {
                    gradientPos = 0;
                } else {
                    ++gradientPos;
                }
                ivBackground.setBackground(getResources().getDrawable(gradients[gradientPos]));
                ivBackgroundSS.setBackground(getResources().getDrawable(gradients[gradientPos]));
                break;

            case R.id.inf_status_iv_color_picker:
                // The isAdded check stops a second tap from adding the same dialog fragment while
                // it is already showing.
                if(!dialog.isAdded()) dialog.show( getFragmentManager(), "Select text color");
                break;

            case R.id.inf_status_iv_size_ok:
                llSecondParent.setVisibility(View.VISIBLE);
                llSeekbarParent.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * Takes params[0] as the file name (the timestamp) and params[1] as the mode ("1" share, "2"
     * save). The rendering itself is posted to the UI thread.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        String task;

        @Override
        protected String doInBackground(final String... params) {
            this.task = params[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    imagePath = storeImage(params[0]);
                }
            });
            // onPostExecute reads the imagePath field directly rather than this returned value.
            return imagePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built in init, so it exists before any task can start.
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressDialog.dismiss();
            if (imagePath == null) {
                Utility.toast(activity, "Sorry! Failed to save image");
                return;
            }
            // Example: with ts "12345" the path becomes "<root>/TUTE_DIL_KI_SHAYARI/12345.png",
            // the same file that storeImage created. A null result has already returned above with
            // a failure toast.
            imagePath = imagePath + "/TUTE_DIL_KI_SHAYARI/" + ts + ".png";
            if (task.equalsIgnoreCase("1")) {
                // flag tells onAdClosed to share once the ad closes, so it is set only when an ad
                // is shown. Without a loaded ad, the share happens at once.
                if (mInterstitialAd.isLoaded()) {
                    flag = true;
                    mInterstitialAd.show();
                } else {
                    ShareCard(imagePath);
                }
            } else if (task.equalsIgnoreCase("2")) {
                // After a save, the ad is shown without setting flag, so closing it does not
                // trigger a share.
                Utility.toast(activity, "Downloaded and saved at " + imagePath);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(values[0]);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Integer division halves the progress before the bounds check. Progress 51 gives 25 sp.
     * Values from 26 to 99 map to 13 to 49 sp, and anything outside keeps the previous size.
     */
    void updateTextSize(int size) {
        float newsize = size / 2;
        if (newsize > 12 && newsize < 50) {
            tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, newsize);
            tvStatusSS.setTextSize(TypedValue.COMPLEX_UNIT_SP, newsize);
        }
    }

    /**
     * Renders the SS card to "<imageName>.png" in the TUTE_DIL_KI_SHAYARI folder on external
     * storage. It reads and draws views, so it must run on the UI thread. It returns the storage
     * root, not the file path, and callers append the folder and name themselves. Failures are
     * printed and null is returned.
     */
    public String storeImage(String imageName) {
        String mPath = Environment.getExternalStorageDirectory().toString();
        File dir = new File(mPath + "/TUTE_DIL_KI_SHAYARI");
        // The mkdir result is ignored. The folder may already exist, and a real failure shows up
        // when the file is opened.
        dir.mkdir();
        File f = new File(dir, imageName + ".png");
        try {
            f.createNewFile();
            // FileOutputStream truncates an existing file, so reusing a name replaces the earlier
            // image.
            FileOutputStream out = new FileOutputStream(f);

            rlPagerParentSS.setDrawingCacheEnabled(true);
            // The cached bitmap is copied before caching is turned off, because turning it off
            // drops the view's cache.
            Bitmap bitmap = Bitmap.createBitmap(rlPagerParentSS.getDrawingCache());
            rlPagerParentSS.setDrawingCacheEnabled(false);

            // The quality argument has no effect for PNG, which is lossless. A false result means
            // nothing usable was written, and null is returned.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            if (!written) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return mPath;
    }

    /**
     * Full category data read from the cached file by loadData. It stays null if that file cannot
     * be opened.
     */
    private CategoryModel categoryModel;


    /**
     * Opens url with any app that handles ACTION_VIEW. If startActivity throws, for example when
     * no app can handle it, the user gets a toast instead of a crash.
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

    private void loadData() {
        try {
            // openFileInput throws FileNotFoundException, an IOException, when the file is absent.
            // That lands in the catch below and leaves categoryModel unset.
            InputStream inputStream = openFileInput("CATEGORY_TUTE_DIL_KI_SHAYARI.txt");
            String response;
            if (inputStream != null) {
                response = Utility.readFromFile(activity, "CATEGORY_TUTE_DIL_KI_SHAYARI");
                categoryModel = new Gson().fromJson(response, CategoryModel.class);
                inputStream.close();
            } else {
                Utility.toast(activity, "Records not available.");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int getRandomNum() {
        int max = 66;
        // Math.random() is in [0, 1), so the result is 0 to 65, which selects assets img0.jpg to
        // img65.jpg.
        return (int) (Math.random() * max);
    }

    /**
     * Thirty gradient drawables, in the order the gradient button cycles through them.
     */
    int[] gradients = {
            R.drawable.g1,R.drawable.g21,
            R.drawable.g2,R.drawable.g22,
            R.drawable.g3,
            R.drawable.g4,R.drawable.g23,
            R.drawable.g5,R.drawable.g24,
            R.drawable.g6,R.drawable.g25,
            R.drawable.g7,R.drawable.g26,
            R.drawable.g8,R.drawable.g27,
            R.drawable.g9,R.drawable.g10,
            R.drawable.g28,R.drawable.g11,
            R.drawable.g12,R.drawable.g13,
            R.drawable.g14,R.drawable.g15,R.drawable.g29,
            R.drawable.g16,R.drawable.g17,
            R.drawable.g30,R.drawable.g18,
            R.drawable.g19,R.drawable.g20,
    };
    /**
     * Index of the last gradient shown. It persists across status changes, so the cycle carries on
     * where it left off.
     */
    int gradientPos=0;

    /**
     * Decodes a random image from the img asset folder and sets the same drawable on both cards. A
     * missing asset raises IOException, which is logged, and the old background stays.
     */
    private void loadBackground() {
        try {
            // Done before the decode, so the overlay that the gradient button hid comes back even
            // if loading fails.
            rlAlpha.setVisibility(View.VISIBLE);
            rlAlphaSS.setVisibility(View.VISIBLE);

            AssetManager assetManager = activity.getAssets();
            int num = getRandomNum();
            String imageNo = "img" + num + ".jpg";
            InputStream open = assetManager.open("img/" + imageNo);
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            open.close();

            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

            ivBackground.setBackground(bitmapDrawable);
            ivBackgroundSS.setBackground(bitmapDrawable);
        } catch (IOException e) {
            Log.e("Big error", e.getMessage());
        }
    }
    /**
     * Asks for camera, storage and audio together through Dexter. Only when all are granted does
     * it continue, straight to capture.
     */
    private void requestCameraPermission(final int type) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            if (type == MEDIA_TYPE_IMAGE) {
                                captureImage();
                            }
                        }

                        // check for permanent denial of any permission
                        else if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Asks again at once instead of showing an explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    
    /**
     * Sends the system camera an output URI from CameraUtils, so the photo lands in a file at a
     * known path, not in the returned intent.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = CameraUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE);
        if (file != null) {
            // If no file could be made, imageStoragePath keeps its earlier value.
            imageStoragePath = file.getAbsolutePath();
        }

        Uri fileUri = CameraUtils.getOutputMediaFileUri(getApplicationContext(), file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }


    /**
     * Opens a chooser for any image. The result returns to onActivityResult under
     * GALLERY_IMAGE_REQUEST_CODE.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera app is open. Saving the path lets
        // onActivityResult still find the photo after recreation.
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Calls CameraUtils.refreshGallery with the saved path before the photo becomes
                // the background.
                CameraUtils.refreshGallery(getApplicationContext(), imageStoragePath);

                // successfully captured the image
                // display it in image view
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == GALLERY_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A missing intent or URI is skipped without any message.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        // Decodes the picked image at full size and sets one drawable on both
                        // cards. A read failure is printed and the background stays.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                        ivBackground.setBackground(background);
                        ivBackgroundSS.setBackground(background);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void previewCapturedImage() {
        try {
            Log.e(TAG, "previewCapturedImage: " + imageStoragePath);
            // Builds the bitmap from the file at imageStoragePath with the fixed sample size. A
            // NullPointerException on this path is caught, so the old background stays.
            Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, imageStoragePath);
            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            ivBackground.setBackground(background);
            ivBackgroundSS.setBackground(background);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showPermissionsAlert() {
        // Shown only after a permanent denial. The positive button hands off to
        // CameraUtils.openSettings, because the system will not prompt again.
        new AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(activity);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    /**
     * Lets the user pick camera or gallery once permissions are known to be granted. Choices are
     * matched by label, so the texts below must match the items array.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    captureImage();
                } else if (items[item].equals("Choose from Library")) {
                    openGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    private AdView adView;

}
