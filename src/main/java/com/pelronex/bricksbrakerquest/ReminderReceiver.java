/*
 * Handles the reminder alarm in two parts. First, a worker thread under goAsync posts a
 * notification promoting one app that is not installed, chosen from JSON stored in
 * DatabaseHandler. Second, on the calling thread, it reads config JSON from
 * DefaultConfigDatabaseHandler to set the next trigger. The second part uses a per-day send
 * counter and a rotating hour index, both kept in SharedPreferences. getConfigModel falls back to
 * getDefaultConfigModel when parsing fails; getSmartTime and getNextDay turn the config into a
 * time that GrowHelper.scheduleRepeatingRTCN2 registers.
 */
package com.pelronex.bricksbrakerquest;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {


        Log.w("msg", "ReminderReceiver onReceive");

        Intent i = new Intent(context, SplashScreenActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent intentToRepeat = PendingIntent.getActivity(context, GrowHelper.ALARM_TYPE_RTC, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // The images load off the main thread; the broadcast stays alive until the notification is
        // posted.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // buildLocalNotification blocks on two image downloads, so it runs on this
                    // thread and not the main one.
                    Notification repeatedNotification = buildLocalNotification(context, intentToRepeat).build();

                    GrowHelper.getNotificationManager(context).notify(GrowHelper.ALARM_TYPE_RTC, repeatedNotification);
                } catch (Exception e){}
                // finish runs after notify on both the success and failure paths, so the broadcast
                // is held open until posting is done.
                pendingResult.finish();
            }
        }).start();
        DefaultConfigDatabaseHandler config = new DefaultConfigDatabaseHandler(context);
        Log.w("msg", "data config -" + config.getAllContacts().get(0));
        // Only the first stored row is read. Prefixing the empty string turns null into the text
        // null, which getConfigModel cannot parse as an object, so the defaults apply.
        String result = "" + config.getAllContacts().get(0);
        ConfigModel model = getConfigModel(result);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // The counter key includes the day, so each new calendar day starts from the default 0;
        // keys from earlier days stay in the file.
        String formattedDate = df.format(c.getTime());

        int totalSentToday = getSharedPreferencesData(context, "totalSentToday" + formattedDate,0);
        // The counter rises before the quota check, so it includes this delivery. apply updates
        // the in-memory preferences at once, so the read just after sees the new value.
        setSharedPreferencesData(context, "totalSentToday" + formattedDate,totalSentToday+1);
        totalSentToday =  getSharedPreferencesData(context, "totalSentToday" + formattedDate,0);
        // When the service is disabled nothing is rescheduled here, and the alarm already
        // registered keeps repeating.
        if(model.isServiceEnabled()) {
            long nextMili;
            // With the default total of 1, the first delivery of a day brings the counter to 1,
            // which is not below 1, so the else branch picks tomorrow.
            if (totalSentToday < model.getTotalInDay()) {
                // An hour already past today comes round tomorrow.
                int hour = getSmartTime(context, model);
                // Called at 14:30 with hour 13, today's 13:00 is already past, so day 1 is used;
                // with hour 20, today's 20:00 is still ahead, so day 0 is used.
                nextMili = getNextDay(getNextDay(0, hour) > Calendar.getInstance().getTimeInMillis() ? 0 : 1, hour);
            }
            else {
                // The daily quota is reached, so the next rotation hour is placed on tomorrow.
                nextMili = getNextDay(1, getSmartTime(context, model));
            }
            // Because the PendingIntent matches, this replaces the alarm that just fired and its
            // half-hour repeat.
            GrowHelper.scheduleRepeatingRTCN2(context, nextMili);
            GrowHelper.enableBootReceiver(context);
        }
    }

    public int getSharedPreferencesData(Context context,String key,int defaultData) {
        SharedPreferences prefs = context.getSharedPreferences(
                AdData.MY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultData);
    }

    /**
     * apply writes to disk in the background but changes the in-memory values immediately.
     */
    public void setSharedPreferencesData(Context context,String key,int val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                AdData.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, val);
        editor.apply();
    }

    /**
     * Returns the hour at the stored index, then advances the index and wraps. With three entries
     * the indices go 0, 1, 2, 0. An index past the end, left by a longer list, starts again at 0;
     * an empty list takes the default hours.
     */
    public int getSmartTime(Context con,ConfigModel model){
        ArrayList<String> timeRollout  = model.getTimeRollout();
        if (timeRollout.isEmpty()) {
            timeRollout = getDefaultConfigModel().getTimeRollout();
        }
        int rolloutIndex = getSharedPreferencesData(con,"nextNTime",0);
        if (rolloutIndex >= timeRollout.size()) {
            rolloutIndex = 0;
        }
        if(rolloutIndex  + 1 <timeRollout.size()){
            setSharedPreferencesData(con,"nextNTime",rolloutIndex+1);
        } else {
            setSharedPreferencesData(con,"nextNTime",0);
        }
        // A non-numeric entry makes parseInt throw NumberFormatException, and nothing in this
        // method catches it.
        return Integer.parseInt(timeRollout.get(rolloutIndex));
    }


    /**
     * Expects an object with is_service_enabled, total_in_day and a time_rollout array. A missing
     * key or bad value returns the full default model, never a partial one.
     */
    public ConfigModel getConfigModel(String result) {
        boolean isEnabled;
        int total;
        ArrayList<String> time_rollout = new ArrayList<>();
        try {
            JSONObject mainResult = new JSONObject(result);
            // The flag counts only when its text is exactly true, so both a JSON boolean and the
            // string true enable the service; anything else disables it.
            if (mainResult.get("is_service_enabled").toString().matches("true")) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
            total = Integer.parseInt(mainResult.get("total_in_day").toString());
            // The array is parsed again from its text. An empty array passes through unchanged,
            // and getSmartTime then uses the default hours.
            JSONArray arr = new JSONArray(mainResult.get("time_rollout").toString());
            for (int i = 0; i < arr.length(); i++) {
                time_rollout.add(arr.get(i).toString());
            }
        } catch (JSONException ex) {
            return getDefaultConfigModel();
        } catch (Exception e) {
            return getDefaultConfigModel();
        }
        return new ConfigModel(isEnabled, total, time_rollout);

    }

    /**
     * The defaults are: enabled, one notification a day, and hours rotating through 9, 13 and 20.
     */
    public ConfigModel getDefaultConfigModel() {
        ArrayList<String> time_rollout = new ArrayList<>();
        time_rollout.add("9");
        time_rollout.add("13");
        time_rollout.add("20");
        boolean isEnabled = true;
        int total = 1;
        return new ConfigModel(isEnabled, total, time_rollout);
    }
    /**
     * Returns local time shifted by day, at hour:00, with the current seconds and milliseconds
     * left in place. For example, day 1 and hour 9, called at 14:30:12, gives tomorrow at
     * 09:00:12.
     */
    public long getNextDay(int day,int hour) {
        Calendar firstCalendar = Calendar.getInstance(TimeZone.getDefault());
        firstCalendar.add(Calendar.DATE, day);
        firstCalendar.set(Calendar.HOUR_OF_DAY, hour);
        firstCalendar.set(Calendar.MINUTE, 00);
        return firstCalendar.getTimeInMillis();
    }

    /**
     * Expects an object of objects of arrays of app objects. Returns null for an empty result,
     * when no entry parsed or when every app is installed. Entries read before a parse error are kept.
     */
    public AdModel getDataFromDatabase(final Context con, String result) {
        AdModel model = null;
        if (result.length() != 0) {
            ArrayList<AdModel> Alldata = new ArrayList<>();
            try {
                Random rand = new Random();
                JSONObject mainResultTabs = new JSONObject(result);
                for (int kk = 0; kk < mainResultTabs.length(); kk++) {
                    // Each top-level value is parsed again from its text as an object whose values
                    // are arrays of app objects.
                    JSONObject mainObj = new JSONObject(mainResultTabs.get(mainResultTabs.names().getString(kk)).toString());

                    for (int i = 0; i < mainObj.length(); i++) {
                        JSONArray todaybest = mainObj.getJSONArray(mainObj.names().getString(i));
                        for (int j = 0; j < todaybest.length(); j++) {
                            JSONObject obj = new JSONObject(todaybest.get(j).toString());
                            // The arguments follow the constructor's order (name, icon, banner,
                            // package, description) and end with four empty strings.
                            Alldata.add(new AdModel(obj.getString("app_name"),obj.getString("icon_url"),obj.getString("banner_url"),obj.getString("pkg_name"),
                                    obj.getString("app_desc"),"","","",""));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Alldata.size() > 0) {
                // Duplicates are removed before the draw, so each app name has one chance in the
                // random pick.
                Alldata = removeDuplicateEntry(Alldata);
                int random = getRandom(con, Alldata);
                model = random < 0 ? null : Alldata.get(random);
            }

        }
        return model;
    }

    /**
     * Keeps the first entry for each app name and preserves the order. Each contains check scans
     * the names kept so far.
     */
    public ArrayList<AdModel> removeDuplicateEntry(ArrayList<AdModel> SearchResults) {
        ArrayList<AdModel> data = new ArrayList<>();
        ArrayList<String> addedAppNames = new ArrayList<>();
        for (int i = 0; i < SearchResults.size(); i++) {

            if (!addedAppNames.contains(SearchResults.get(i).getAppName())) {

                addedAppNames.add("" + SearchResults.get(i).getAppName());
                data.add(SearchResults.get(i));
            }
        }
        return data;
    }

    public NotificationCompat.Builder  buildLocalNotification(Context context, PendingIntent pendingIntent) {
        DatabaseHandler db = new DatabaseHandler(context);

        Log.w("msg", "data from storage -"+db.getAllContacts().get(0));
        String result = ""+db.getAllContacts().get(0);
        // model is null when no app is left to promote. The next line then throws, and onReceive's
        // catch absorbs it.
        AdModel model = getDataFromDatabase(context,result);

        return getNotification(model.getAppName(), model.getAppDesc(),model.getAppBanner(),model.getAppIconUrl(),model.getAppPkg(),context);


    }


    public int getSmallIcon() {

        int[] arr = new int[]{R.drawable.gift_small_1,R.drawable.gift_small_2,R.drawable.gift_small_3,
                R.drawable.gift_small_4,R.drawable.gift_small_5,R.drawable.gift_small_6};

        int max = arr.length-1;
        int min = 0;
        Random n = new Random();
        // nextInt(max + min + 1) is nextInt(6), which yields 0 to 5, so any of the six drawables
        // can be picked.
        int random = n.nextInt(max + min + 1) + min;
        return arr[random];
    }

    public int getLargeIcon() {

        int[] arr = new int[]{R.drawable.gift_1,R.drawable.gift_2,R.drawable.gift_3,
                R.drawable.gift_4,R.drawable.gift_5,R.drawable.gift_6};

        int max = arr.length-1;
        int min = 0;
        Random n = new Random();
        // The same draw as getSmallIcon: each of the six large drawables has an equal chance.
        int random = n.nextInt(max + min + 1) + min;
        return arr[random];
    }

    public NotificationCompat.Builder getNotification(String title, String content,String banner_url,String icon,String pkg, final Context context ) {

        final int large_icon = getLargeIcon();

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);


        // Tapping the notification opens the promoted package's store page through the market
        // scheme.
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(context, 0,resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        b.setContentTitle(title);

        b.setContentText(content);

        b.setSmallIcon(getSmallIcon());

        b.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131099650"));

        b.setAutoCancel(true);


        b.setContentIntent(mainActivityPendingIntent);
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText(content);

        Bitmap remote_picture = null;
        try {
            // execute().get() blocks the calling thread until the download finishes. Interruption
            // or a task failure leaves the bitmap null.
            remote_picture =  new AsyncTask<Void, Void, Bitmap>(){

                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    try {
                        // The banner is scaled to 720x400. An IOException leaves bitmap null, and
                        // then no big-picture style is applied.
                        bitmap = Picasso.with(context).load(banner_url)
                                .resize(720, 400).placeholder(large_icon).error(large_icon)
                                .get();
                    } catch (IOException e1) {
                    }
                    return bitmap;

                }

            }.execute().get();

        } catch (InterruptedException | ExecutionException e1) {

        }

        if (remote_picture != null) {
            notiStyle.bigPicture(remote_picture);
            b.setStyle(notiStyle);


        }

        // The user cannot swipe away an ongoing notification; auto-cancel removes it when tapped.
        b.setOngoing(true);
        b.setPriority(Notification.PRIORITY_HIGH);
        Bitmap iconPicture = null;
        try {
            iconPicture =  new AsyncTask<Void, Void, Bitmap>(){

                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap = null;
                    try {
                        // The icon is scaled to 200x200. A null result falls back to the local
                        // gift drawable chosen at the top.
                        bitmap = Picasso.with(context).load(icon)
                                .resize(200, 200).placeholder(large_icon).error(large_icon)
                                .get();
                    } catch (IOException e1) {
                    }
                    return bitmap;

                }

            }.execute().get();

        } catch (InterruptedException | ExecutionException e1) {

        }
        if (iconPicture != null) {
            b.setLargeIcon(iconPicture);
        } else {
            b.setLargeIcon(BitmapFactory.decodeResource( context.getResources(),
                    large_icon));
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm dd-MM-yyyy");
        String formattedDate = df.format(c.getTime());
        try {
            // If this first attempt throws anything, Fabric is initialised with Answers and
            // Crashlytics and the log is tried once more. An exception in the retry reaches the
            // caller.
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Inbuilt")
                    .putContentType("Inbuilt")
                    .putContentId("Inbuilt" + "  " + formattedDate + " app -" + title));
        } catch (Exception e) {
            Fabric.with(context, new Answers(), new Crashlytics());
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Inbuilt")
                    .putContentType("Inbuilt")
                    .putContentId("Inbuilt" + "  " + formattedDate + " app -" + title));
        }

        return b;

    }
    public int getRandom(Context context, ArrayList<AdModel> model) {
        Log.w("msg", "getting random app");
        // The loop redraws until it hits an app that is not installed. Indices stay within 0 to
        // size-1. When every app is installed there is none to pick: -1.
        int notInstalled = 0;
        // Counting first ensures at least one index passes the check, so the redraw loop below
        // always ends.
        for (int i = 0; i < model.size(); i++) {
            if (!isAppInstalled(context, model.get(i).getAppPkg())) {
                notInstalled++;
            }
        }
        if (notInstalled == 0) {
            return -1;
        }
        int max = model.size()-1;
        int min = 0;
        Random n = new Random();
        int random = n.nextInt(max + min + 1) + min;
        Log.w("msg", "random no is "+random+model.get(random).getAppName());
        // Draws are made with replacement, so an index can repeat. For example, with 4 apps of
        // which 1 is not installed, each draw succeeds with probability 1/4.
        while(isAppInstalled(context,model.get(random).getAppPkg())) {
            Log.w("msg", "random no is "+random+model.get(random).getAppName()+"  installed try next");
            n = new Random();
            random = n.nextInt(max + min + 1) + min;
            Log.w("msg", "random no is "+random+model.get(random).getAppName());
        }
        Log.w("msg", "random no is "+random+model.get(random).getAppName()+" not installed");
        return random;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package not on the device, and that
     * maps to false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
