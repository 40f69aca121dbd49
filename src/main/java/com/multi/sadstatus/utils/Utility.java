/*
 * Small static helpers used across the screens. The network and file helpers share read, which
 * drains a stream fully and decodes it as UTF-8; postRequest does blocking network I/O, so it must
 * run off the main thread.
 */
package com.multi.sadstatus.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.multi.sadstatus.models.CategoryModel;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class Utility {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNull(String value) {
        // A string of only spaces is not counted as empty.
        return value == null || value.isEmpty();
    }

    public static boolean isEmailValid(String email) {
        // A null email throws, since matcher() needs a non-null input.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo() is null when there is no default network, which counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Posts the pairs form-urlencoded in UTF-8 and returns the reply body.
     */
    public static String postRequest(String webUrl, List<NameValuePair> nameValuePairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : nameValuePairs) {
            // The separator goes only before the second and later pairs; for ("q", "a b") and
            // ("x", "&") the body is q=a+b&x=%26, and an empty list sends an empty body.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(webUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            // The request body is closed before the reply is read; getInputStream() throws an
            // IOException for an HTTP error status, so only a successful body is returned.
            out.close();
            return read(connection.getInputStream());
        } finally {
            // Runs whether the write, the read or the status check throws.
            connection.disconnect();
        }
    }

    /**
     * The text of the app's private file name + ".txt", or what could be read of it.
     */
    public static String readFromFile(Context context, String name) {
        try {
            // Any IOException, including one partway through reading, yields an empty string
            // rather than partial text.
            return read(context.openFileInput(name + ".txt"));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeToFile(Context context, String name, String text) {
        try {
            // MODE_PRIVATE replaces any earlier file of the same name; failures are only logged.
            OutputStream out = context.openFileOutput(name + ".txt", Context.MODE_PRIVATE);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The app link that copied and shared cards carry: the server's, else this app's store page.
     */
    public static String getAtbs(Context context, CategoryModel categoryModel) {
        // A null model, or a null or empty atbs, falls back to the store page link built from the
        // package name.
        if (categoryModel == null || isNull(categoryModel.getAtbs())) {
            return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        }
        return categoryModel.getAtbs();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Bytes are decoded only at the end, so a multi-byte character split across two 4096-byte
        // reads still decodes whole.
        return bytes.toString("UTF-8");
    }
}
