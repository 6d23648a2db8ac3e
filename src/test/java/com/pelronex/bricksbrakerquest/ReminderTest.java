/*
 * Robolectric tests of the promo reminder: an alarm fires ReminderReceiver, which reads an app
 * feed stored through DatabaseHandler, posts a notification for an app that is not installed and
 * arms the next alarm from a config. The helpers follow one path: store writes the feed, fire
 * delivers the alarm's broadcast and waits for it, nextAlarm checks what was scheduled and posted
 * reads what was shown. Other tests call the receiver's parsing and hour-rotation methods
 * directly, or check the splash screen, the boot receiver and GrowHelper's scheduling calls.
 */
package com.pelronex.bricksbrakerquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evvolia.swipebrick2.swipebrickking;

import io.fabric.sdk.android.Fabric;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Used only for direct calls to its methods; the broadcasts sent by fire reach the instance
     * the framework creates.
     */
    private final ReminderReceiver receiver = new ReminderReceiver();

    /**
     * Builds one feed entry as JSON whose icon and banner are drawable URIs of this package, so
     * both images load locally; tests swap these URIs with replace to make them fail or stall.
     */
    private static String app(String name, String pkg) {
        return "{\"app_name\":\"" + name + "\",\"app_desc\":\"About " + name + "\",\"pkg_name\":\"" + pkg
                + "\",\"icon_url\":\"android.resource://com.pelronex.bricksbrakerquest/drawable/gift_2\","
                + "\"banner_url\":\"android.resource://com.pelronex.bricksbrakerquest/drawable/gift_3\"}";
    }

    /**
     * An update with no where clause rewrites the data column of every row already in the table;
     * nothing is inserted, so it has effect only on rows that exist.
     */
    private static void store(DatabaseHandler db, String json) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHandler.KEY_DATA, json);
        db.getWritableDatabase().update(DatabaseHandler.TABLE_CONTACTS, values, null, null);
    }

    /** Sends the alarm's broadcast and waits until the receiver has finished it. */
    private void fire() throws InterruptedException {
        // Clears earlier alarms, so afterwards nextAlarm sees only what this firing scheduled, and
        // a null next alarm means none was set.
        alarms.getScheduledAlarms().clear();
        final boolean[] finished = {false};
        // The final receiver of an ordered broadcast runs only after ReminderReceiver has finished
        // it, so its flag marks the end of that work.
        app.sendOrderedBroadcast(new Intent(app, ReminderReceiver.class), null, new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                finished[0] = true;
            }
        }, null, 0, null, null);
        // At most 500 rounds of 10 ms, about 5 seconds: each round runs the tasks queued on the
        // main looper, then sleeps so other threads can progress.
        for (int i = 0; i < 500 && !finished[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("finished", finished[0]);
    }

    /**
     * Checks the repeat interval and that the PendingIntent targets ReminderReceiver with request
     * code ALARM_TYPE_RTC, then returns the trigger time as a Calendar.
     */
    private Calendar nextAlarm(long interval) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(interval, alarm.getIntervalMs());
        assertEquals(ReminderReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(GrowHelper.ALARM_TYPE_RTC, shadowOf(alarm.operation).getRequestCode());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        return at;
    }

    /**
     * Gives 0 for the same day of the year as now and 1 for any other day, so it tells today from
     * not today but not which later day.
     */
    private static int dayFromToday(Calendar at) {
        Calendar today = Calendar.getInstance();
        return at.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ? 0 : 1;
    }

    private int bootReceiverState() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class));
    }

    /**
     * Registers the package with the shadow package manager, so the app sees it as installed.
     */
    private void install(String pkg) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    /**
     * The reminder is looked up under notification id ALARM_TYPE_RTC; null means nothing was
     * posted.
     */
    private Notification posted() {
        return shadowOf(GrowHelper.getNotificationManager(app)).getNotification(GrowHelper.ALARM_TYPE_RTC);
    }

    @Test
    public void splashArmsTheReminderEnablesBootAndOpensTheGame() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Calendar at = nextAlarm(AlarmManager.INTERVAL_DAY);
        assertEquals(1, dayFromToday(at));
        assertEquals(AdData.NOTICRI_TIME_1, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        assertEquals(swipebrickking.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void alarmPostsThePromoOfAnAppThatIsNotInstalled() throws Exception {
        // Empties Fabric's kit list, so the Answers log entry checked last can only come from a
        // kit registered while the alarm is handled.
        Fabric.kits.clear();
        install("com.example.installed");
        store(new DatabaseHandler(app), "{\"tab\":{\"best\":[" + app("Installed", "com.example.installed") + ","
                + app("Fresh", "com.example.fresh") + "]}}");
        fire();
        Notification n = posted();
        assertEquals("Fresh", shadowOf(n).getContentTitle());
        assertEquals("About Fresh", shadowOf(n).getContentText());
        assertTrue(Arrays.asList(R.drawable.gift_small_1, R.drawable.gift_small_2, R.drawable.gift_small_3,
                R.drawable.gift_small_4, R.drawable.gift_small_5, R.drawable.gift_small_6).contains(n.icon));
        assertTrue(n.getLargeIcon() != null);
        assertTrue(shadowOf(n).getBigPicture() != null);
        assertEquals("android.resource://com.pelronex.bricksbrakerquest/2131099650", n.sound.toString());
        assertEquals("market://details?id=com.example.fresh", shadowOf(n.contentIntent).getSavedIntent().getDataString());
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.contains("app -Fresh"));
    }

    @Test
    public void imagesThatDoNotLoadGiveAGiftIconAndNoBigPicture() throws Exception {
        // Replacing the resource prefix points both the icon (gift_2) and the banner (gift_3) at
        // missing files; a large icon is still expected, but no big picture.
        store(new DatabaseHandler(app), "{\"tab\":{\"best\":[" + app("Lost", "com.example.lost")
                .replace("android.resource://com.pelronex.bricksbrakerquest/drawable/gift_", "file:///missing/") + "]}}");
        fire();
        Notification n = posted();
        assertEquals("Lost", shadowOf(n).getContentTitle());
        assertTrue(n.getLargeIcon() != null);
        assertNull(shadowOf(n).getBigPicture());
    }

    @Test
    public void aSlowBannerHoldsNeitherTheMainThreadNorTheNextAlarm() throws Exception {
        // A server socket on a free port takes the connection but never answers, so the banner
        // download stalls until the socket is closed.
        ServerSocket slow = new ServerSocket(0);
        store(new DatabaseHandler(app), "{\"tab\":{\"best\":[" + app("Slow", "com.example.slow").replace(
                "android.resource://com.pelronex.bricksbrakerquest/drawable/gift_3", "http://localhost:" + slow.getLocalPort() + "/banner") + "]}}");
        // A plain broadcast, so the test does not wait for the receiver; one idle of the main
        // looper must already arm the half-hour alarm with nothing posted yet.
        app.sendBroadcast(new Intent(app, ReminderReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        nextAlarm(AlarmManager.INTERVAL_HALF_HOUR);
        assertNull(posted());
        slow.close();
        // Closing the socket ends the stalled download; the notification must then appear within
        // about 5 seconds.
        for (int i = 0; i < 500 && posted() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("Slow", shadowOf(posted()).getContentTitle());
    }

    @Test
    public void emptyOrBrokenFeedOrOnlyInstalledAppsPostNothingButTheNextAlarmIsSet() throws Exception {
        install("com.example.installed");
        // An empty string, cut-off JSON and a list holding only an installed app must each post
        // nothing yet still arm the half-hour alarm.
        for (String feed : new String[]{"", "{\"tab\":", "{\"tab\":{\"best\":[" + app("Installed", "com.example.installed") + "]}}"}) {
            store(new DatabaseHandler(app), feed);
            fire();
            assertNull(posted());
            nextAlarm(AlarmManager.INTERVAL_HALF_HOUR);
        }
    }

    @Test
    public void configCountsTheDayRotatesTheHoursAndPicksTheDayOfTheNextAlarm() throws Exception {
        // With the config the app starts with, the first firing schedules 10 o'clock, today if the
        // current hour is below 10 and tomorrow otherwise; the second schedules 16 o'clock
        // tomorrow.
        fire();
        Calendar at = nextAlarm(AlarmManager.INTERVAL_HALF_HOUR);
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 10 ? 0 : 1, dayFromToday(at));
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        fire();
        at = nextAlarm(AlarmManager.INTERVAL_HALF_HOUR);
        assertEquals(1, dayFromToday(at));
        assertEquals(16, at.get(Calendar.HOUR_OF_DAY));
        // The count sits in a preference keyed by totalSentToday followed by today's date as
        // dd-MM-yyyy; two firings leave it at 2.
        String today = new java.text.SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        assertEquals(2, receiver.getSharedPreferencesData(app, "totalSentToday" + today, 0));
    }

    @Test
    public void disabledConfigSetsNoAlarm() throws Exception {
        // With is_service_enabled false the firing must leave no alarm at all, not even the
        // half-hour one.
        store(new DefaultConfigDatabaseHandler(app), "{\"is_service_enabled\":\"false\",\"total_in_day\":\"3\",\"time_rollout\":[\"9\"]}");
        fire();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void configParsingFallsBackToTheDefault() {
        ConfigModel model = receiver.getConfigModel("{\"is_service_enabled\":\"true\",\"total_in_day\":\"4\",\"time_rollout\":[\"8\",\"22\"]}");
        assertEquals(4, model.getTotalInDay());
        assertEquals(Arrays.asList("8", "22"), model.getTimeRollout());
        // Unparsable text and JSON lacking total_in_day and time_rollout both give the default:
        // enabled, one per day, hours 9, 13 and 20.
        for (String broken : new String[]{"not json", "{\"is_service_enabled\":\"true\"}"}) {
            model = receiver.getConfigModel(broken);
            assertTrue(model.isServiceEnabled());
            assertEquals(1, model.getTotalInDay());
            assertEquals(Arrays.asList("9", "13", "20"), model.getTimeRollout());
        }
    }

    @Test
    public void rotationWrapsAroundAndStartsAgainPastAShorterOrEmptyList() {
        // Each getSmartTime call returns the next rollout hour and advances an index stored under
        // nextNTime, wrapping after the last: 9, 13, 20, then 9.
        ConfigModel model = receiver.getDefaultConfigModel();
        int[] hours = new int[4];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = receiver.getSmartTime(app, model);
        }
        assertEquals("[9, 13, 20, 9]", Arrays.toString(hours));
        // An index of 5, past the end of a three-hour list, starts over at 9; the next call with
        // an empty list gives 13, the hour after 9 in the default list.
        receiver.setSharedPreferencesData(app, "nextNTime", 5);
        assertEquals(9, receiver.getSmartTime(app, model));
        assertEquals(13, receiver.getSmartTime(app, new ConfigModel(true, 1, new ArrayList<String>())));
    }

    @Test
    public void feedParsingDropsRepeatedNamesAndKeepsWhatParsedBeforeAnError() {
        ArrayList<AdModel> models = new ArrayList<>();
        for (String name : new String[]{"A", "B", "A"}) {
            models.add(new AdModel(name, "", "", "pkg." + name, "", "", "", "", ""));
        }
        // Of A, B, A the repeat is dropped and the first A kept, leaving two entries.
        ArrayList<AdModel> unique = receiver.removeDuplicateEntry(models);
        assertEquals(2, unique.size());
        assertEquals("pkg.A", unique.get(0).getAppPkg());
        // The keys here are not tab and best, and the second entry lacks most fields; the complete
        // first entry is still returned, and an empty feed gives null.
        AdModel kept = receiver.getDataFromDatabase(app, "{\"t\":{\"l\":[" + app("Only", "com.example.only") + ",{\"app_name\":\"x\"}]}}");
        assertEquals("com.example.only", kept.getAppPkg());
        assertNull(receiver.getDataFromDatabase(app, ""));
    }

    @Test
    public void bootReceiverArmsTheAlarmOnceEnabledAndCanBeDisabled() {
        GrowHelper.enableBootReceiver(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdData.NOTICRI_TIME_1, nextAlarm(AlarmManager.INTERVAL_DAY).get(Calendar.HOUR_OF_DAY));
        GrowHelper.disableBootReceiver(app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
    }

    @Test
    public void growHelperSchedulesAtADateOrMillisAndCancels() {
        // The month is read back as Calendar.MONTH, which counts from 0, so 2 puts the alarm in
        // March; scheduleRepeatingRTCN2 takes epoch milliseconds unchanged.
        GrowHelper.scheduleRepeatingRTCN(app, 2030, 2, 15, 9, 30);
        Calendar at = nextAlarm(AlarmManager.INTERVAL_DAY);
        assertEquals("2030-2-15 9:30", at.get(Calendar.YEAR) + "-" + at.get(Calendar.MONTH) + "-" + at.get(Calendar.DATE)
                + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        GrowHelper.scheduleRepeatingRTCN2(app, 1900000000000L);
        assertEquals(1900000000000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
        GrowHelper.cancelAlarmRTC(app);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
