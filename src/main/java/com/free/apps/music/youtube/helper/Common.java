/*
 * Static helpers for parsing YouTube ISO 8601 durations and clock strings, unit conversion, alert
 * dialogs, one-time startup of shared helpers, and promise-based lookups of the device country and
 * of videos. The rating flow chains dialogs: showThankUsingAppDialog opens either the thankful or
 * the apologize dialog, and both can end in showStoreView. initialHelper reads the stored device
 * location before LocalTopTrackHelper.init, so that preference must already be written to take
 * effect. Asset reading falls back to an empty JSON object.
 */
package com.free.apps.music.youtube.helper;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;

import cyrivik.network.listener.JsonResponseListener;
import cyrivik.network.request.ApiClient;
import cyrivik.network.request.ResponseHeaders;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.ads.AdManager;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBVideo;
import com.free.apps.music.youtube.helper.promise.OnProcessPromise;
import com.free.apps.music.youtube.helper.promise.PromiseHelper;
import com.free.apps.music.youtube.helper.youtube.YoutubeHelper;
import com.free.apps.music.youtube.ui.toptracks.LocalTopTrackHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import org.jdeferred.Promise;
import org.json.JSONException;
import org.json.JSONObject;

public class Common {
    /**
     * Fills in any missing day, hour, minute or second field, turns the letters into colons, and
     * formats the result. For example, "PT4M13S" becomes "P0DT0H4M13S", then "0:0:4:13", giving
     * "04:13". "PT1H2M3S" gives "01:02:03". "P1DT2H" gives hours 1*24+2, so "26:00:00". Hours are
     * shown only when days or hours are nonzero.
     */
    @SuppressLint("DefaultLocale")
    public static String parseYoutubeDuration(String duration) {
        // The day field is inserted right after "P" so the later split always yields four numbers.
        duration = !duration.contains("D") ? duration.replace("P", "P0D") : duration;
        duration = !duration.contains("T") ? duration + "T" : duration;
        duration = !duration.contains("H") ? duration.replace("T", "T0H") : duration;
        // Minutes go right after the hour marker, so "PT1H5S" becomes "P0DT1H0M5S" and keeps its
        // seconds in the last slot.
        duration = !duration.contains("M") ? duration.replace("H", "H0M") : duration;
        // A string with no time part, such as "P1D", gets its "T" above and becomes "P1DT0H0M0S".
        duration = !duration.contains("S") ? duration + "0S" : duration;

        duration = duration.replace("P", "");
        duration = duration.replace("D", ":");
        duration = duration.replace("T", "");
        duration = duration.replace("H", ":");
        duration = duration.replace("M", ":");
        duration = duration.replace("S", "");

        // After the replacements the string reads days:hours:minutes:seconds.
        String[] daySplit = duration.split(":");

        int[] timeNumber = new int[daySplit.length];
        for (int k = 0; k < daySplit.length; k++) {
            timeNumber[k] = Integer.parseInt(daySplit[k]);
        }

        // Days are folded into the hour field instead of being shown separately.
        return (timeNumber[0] + timeNumber[1]) > 0
                ? String.format("%02d:%02d:%02d", timeNumber[0] * 24 + timeNumber[1], timeNumber[2], timeNumber[3])
                : String.format("%02d:%02d", timeNumber[2], timeNumber[3]);
    }

    private static float convertDipToPixel(Context context, int dip) {
        Resources r = context.getResources();
        // Rounds up, so 25 dip at density 1.5 gives ceil(37.5) = 38 px.
        return (float) Math.ceil(dip * r.getDisplayMetrics().density);
    }

    public static float getStatusBarHeight(Context context) {
        // Uses a fixed 25 dip estimate instead of reading the height from the system.
        return convertDipToPixel(context, 25);
    }

    /**
     * Splits the value by integer division and drops leftover milliseconds. Hours appear only when
     * nonzero. For example, 3725000 ms is 3725 s, so hour 1, min 62-60=2, sec 3725-3600-120=5,
     * giving "01:02:05". 65000 ms gives "01:05". Hours of 100 or more print without padding.
     */
    public static String parseMillisecondToTime(long milliseconds) {
        long seconds = milliseconds / 1000;

        long hour = seconds / 3600;
        long min = seconds / 60 - hour * 60;
        long sec = seconds - hour * 3600 - min * 60;

        StringBuilder res = new StringBuilder();

        if (hour > 0) {
            if (hour < 10) {
                res.append("0");
            }
            res.append(hour);
            res.append(":");
        }

        if (min < 10) {
            res.append("0");
        }

        res.append(min);
        res.append(":");

        if (sec < 10) {
            res.append("0");
        }
        res.append(sec);

        return res.toString();
    }

    /**
     * The field count decides the units: three fields are hours, minutes and seconds, two are
     * minutes and seconds, one is seconds. "01:02:05" gives 3600000+120000+5000 = 3725000, which
     * inverts parseMillisecondToTime. An empty or non-numeric field throws NumberFormatException.
     */
    public static int getMillisecondsFromTime(String time) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(time.split(":")));
        int result = 0;
        if (list.size() > 2) {
            result += Integer.valueOf(list.get(0)) * 60 * 60 * 1000;
            list.remove(0);
        }
        if (list.size() > 1) {
            result += Integer.valueOf(list.get(0)) * 60 * 1000;
            list.remove(0);
        }
        if (list.size() > 0) {
            result += Integer.valueOf(list.get(0)) * 1000;
        }

        return result;
    }

    /**
     * A null title or message is skipped. Buttons appear only when at least one listener is
     * passed: the first handles OK, and the second, if given, handles Cancel. Otherwise Cancel
     * just dismisses. With no listeners the dialog has no buttons.
     */
    public static void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener... listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        if (title != null) {
            dialog.setTitle(title);
        }

        if (message != null) {
            dialog.setMessage(message);
        }

        if (listener.length > 0) {
            dialog.setPositiveButton(android.R.string.ok, listener[0]);
            dialog.setNegativeButton(android.R.string.cancel, listener.length > 1 ? listener[1] : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        dialog.create().show();
    }

    public static String getGottenDeviceLocation(Context context) {
        // Reads the "settings" file rather than PreferencesHelper's file, though it uses
        // PreferencesHelper's key name. With nothing stored it falls back to the default locale's
        // country in lower case, such as "us".
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(PreferencesHelper.SHARED_PREFS_DEVICE_LOCATION, Locale.getDefault().getCountry().toLowerCase());
    }

    public static void initialHelper(Context context) {
        // Fresco is guarded so repeated calls don't initialize it twice. The other init calls run
        // on every call, in this order.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }

        YoutubeHelper.init();
        DBHelper.init(context);
        LocalTopTrackHelper.init(Common.getGottenDeviceLocation(context));
        // The ad manager gets the app id from resources and the ad share from UIConfig.
        AdManager.init(context, context.getString(R.string.admob_app_id), UIConfig.getAdPercentage());
        AnalyticsHelper.initAnalytics(context);
    }

    //show app in google play store
    public static void showStoreView(Context context, String packageId) {
        // Tries the market: scheme first, which a store app handles. If no activity resolves it,
        // falls back to the web page. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
        // either one. If the fallback also finds no activity, its exception propagates.
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));

            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId));

            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Answers by resolving a host name through DNS, and any exception, such as having no network,
     * gives false. It replaces the calling thread's StrictMode policy with one that permits
     * everything, which lets the lookup run on the main thread. The policy stays replaced after
     * the method returns.
     */
    public static boolean isNetworkAvailable() {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            InetAddress ipAddr = InetAddress.getByName("google.com");

            return !ipAddr.equals("");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resolves null without any request when no flag, or a false flag, is passed, so callers pass
     * the result of a connectivity check. Otherwise it posts to an IP geolocation service and
     * resolves its "countryCode". It resolves the default locale's country when that field is
     * missing, unreadable, or the request fails. No path here calls reject.
     */
    public static Promise<String, Exception, Void> getDeviceLocation(Boolean... isNetworkAvailable) {
        return PromiseHelper.create(new OnProcessPromise<String, Exception, Void>() {
            @Override
            public void onProcess() {
                if (isNetworkAvailable.length <= 0 || !isNetworkAvailable[0]) {
                    resolve(null);

                    return;
                }

                ApiClient.postRequest("http://ip-api.com/json", null, new JsonResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders headers, JSONObject response) {
                        // The default is set before parsing so one fallback covers both a missing
                        // key and a JSON error.
                        String deviceLocation = Locale.getDefault().getCountry();

                        try {
                            if (response.has("countryCode")) {
                                deviceLocation = response.getString("countryCode");
                            } else {
                                Crashlytics.logException(new Exception("Error.Use_device_location"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(new Exception("Error.Use_device_location", e));
                        }

                        resolve(deviceLocation);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        Crashlytics.logException(new Exception("Error.Use_device_location", error));

                        //Use source locale
                        String deviceLocation = Locale.getDefault().getCountry();

                        resolve(deviceLocation);
                    }
                });
            }
        });
    }

    /**
     * Looks in the local database first and builds the content from the stored row. Otherwise it
     * asks YoutubeHelper for that single id and uses the first item returned. A failed API call
     * rejects the promise.
     */
    public static Promise<VideoContent, Exception, Void> getVideoFromNotificationById(String videoId) {
        return PromiseHelper.create(new OnProcessPromise<VideoContent, Exception, Void>() {
            @Override
            public void onProcess() {
                DBVideo videoSaved = DBHelper.getVideoById(videoId);

                if (videoSaved != null) {
                    this.resolve(new VideoContent(videoSaved));
                } else {

                    YoutubeHelper.getVideoByIds(videoId, "").done(response -> {
                        // An empty or null API result resolves null, which the caller skips.
                        if (response != null && response.getItems() != null && (response.getItems().size()) > 0) {
                            this.resolve(new VideoContent(response.getItems().get(0)));
                        } else {
                            this.resolve(null);
                        }
                    }).fail(this::reject);
                }
            }
        });
    }

    /**
     * First step of the rating flow: "like it" leads to showThankfulDialog and "don't like" to
     * showApologizeDialog. Each button dismisses its own dialog before opening the next one.
     */
    public static void showThankUsingAppDialog(Context context) {
        new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.text_thank_you_for_using_app)
                .setMessage(R.string.text_what_do_you_think_about_it)

                .setPositiveButton(R.string.text_i_like_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        showThankfulDialog(context);
                    }
                }).setNegativeButton(R.string.text_dont_like_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                showApologizeDialog(context);
            }
        }).create().show();
    }

    private static void showThankfulDialog(Context context) {
        new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.text_great_thank_you)
                .setMessage(R.string.text_would_you_like_to_leave_us_a_review)

                .setPositiveButton(R.string.text_leave_us_a_review, (dialog, which) -> {
                    dialog.dismiss();

                    // Opens this app's own store page, found through its package name.
                    showStoreView(context, context.getPackageName());
                })

                .setNegativeButton(R.string.text_later, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    private static void showApologizeDialog(Context context) {
        new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.text_were_sorry)
                .setMessage(R.string.text_we_would_be_very_grateful)

                .setPositiveButton(R.string.text_send_feedback, (dialog, which) -> {
                    dialog.dismiss();

                    SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                    // Records "pressRating" in the "settings" file before leaving for the store
                    // page.
                    settings.edit().putBoolean("pressRating", true).apply();

                    Common.showStoreView(context, context.getPackageName());
                })

                .setNegativeButton(R.string.text_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    public static int getResourceIdByName(Context context, String name, String defType) {
        // Returns 0 when no resource with that name and type exists in this package.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float getPxFromDp(float dp, Context context) {
        // Divides densityDpi by 160, so 10 dp on a 480 dpi screen gives 10 * 3 = 30 px. Unlike
        // convertDipToPixel, this result is not rounded.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Returns a copy of the bitmap whose opaque pixels are painted with a fixed vertical gradient.
     */
    public static Bitmap addGradient(Bitmap src, float darkColorScale) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // The gradient runs from the top edge (y 0) to the bottom (y h), with colors clamped
        // beyond the ends.
        paint.setShader(new LinearGradient(0, 0, 0, h, 0xfff0d252,
                0xfff07305, Shader.TileMode.CLAMP));
        // SRC_IN keeps the gradient only where the bitmap already drawn has alpha, so the source
        // image acts as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The source must be drawn first so that SRC_IN has destination alpha to keep.
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawRect(0, 0, w, h, paint);
        return result;
    }

    /**
     * Returns 10000 fresh random bytes on each call, each from 0 to 126, since nextInt excludes
     * its bound.
     */
    public static byte[] generateDummyRawWave() {
        Random random = new Random();
        int size = 10000;
        byte[] buffer = new byte[size];

        for (int i = 0; i < size; i++) {
            buffer[i] = (byte) random.nextInt(127);
        }

        return buffer;
    }

    public static boolean isReachDownloadCountLimit() {
        // A limit of -1 disables the check. Otherwise it becomes true once the stored download
        // count, raised by DownloadHelper.getLink, reaches the limit. For example, a limit of 3
        // and a count of 3 give true.
        return UIConfig.getNumberShowAd() != -1 && (PreferencesHelper.get("downloadCount", 0)) >= UIConfig.getNumberShowAd();
    }

    /**
     * Joins folder and fileName with no separator, so folder must end with "/" or be empty. Reads
     * once into a buffer sized by available() and decodes it with the platform default charset.
     * Any IO or JSON error gives an empty object.
     */
    public static JSONObject readJSONObjectFromAssets(String folder, String fileName, Context context) {
        try (InputStream is = context.getAssets().open(folder + fileName)) {
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            return new JSONObject(new String(buffer));
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    public static String readFileContentFromAssets(String folder, String fileName, Context context) {
        // Round-trips through JSONObject, so the text returned is re-serialized JSON rather than
        // the file's raw text, and "{}" on any failure.
        JSONObject result = readJSONObjectFromAssets(folder, fileName, context);

        return result.toString();
    }
}
