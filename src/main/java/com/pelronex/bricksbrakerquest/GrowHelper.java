/*
 * Schedules and cancels the repeating alarm that fires ReminderReceiver, gives access to the
 * notification service, and switches BootReceiver on or off. Both scheduling methods and
 * cancelAlarmRTC build the same broadcast PendingIntent, with request code ALARM_TYPE_RTC and
 * FLAG_UPDATE_CURRENT. Because it matches, a new schedule replaces the previous alarm, and a
 * cancel in a later process still finds it. The static fields hold only the last manager and
 * intent, and each method looks them up again.
 */
package com.pelronex.bricksbrakerquest;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class GrowHelper {
    private static AlarmManager alarmManagerRTC;
    private static PendingIntent alarmIntentRTC;
    /**
     * ReminderReceiver uses the same code as the notification id and as the request code of its
     * splash-screen PendingIntent.
     */
    public static int ALARM_TYPE_RTC = 100;

    public static void scheduleRepeatingRTCN(Context context,int setYear, int setMonth,int setDay, int hour, int minute){

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar months are zero-based, so setMonth 0 is January. Only year through minute are
        // set, so seconds and milliseconds keep the values of the current moment.
        calendar.set(setYear, setMonth, setDay, hour, minute);
        String sDate=calendar.get(Calendar.DATE)+"-"+calendar.get(Calendar.MONTH)+"-"+calendar.get(Calendar.YEAR)+"- at "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
        Log.w("msg","scheduleRepeatingRTCN "+sDate);
        Log.w("msg","calendar.getTimeInMillis()  "+calendar.getTimeInMillis());


        Intent alarmIntent = new Intent(context, ReminderReceiver.class);
        alarmIntentRTC = PendingIntent.getBroadcast(context, ALARM_TYPE_RTC, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManagerRTC = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


        // RTC_WAKEUP wakes the device at wall-clock time. Inexact delivery lets the system shift
        // the alarm, and it repeats daily from the start time.
        alarmManagerRTC.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntentRTC);

    }

    /**
     * mili is an absolute epoch time in milliseconds, such as ReminderReceiver.getNextDay returns.
     */
    public static void scheduleRepeatingRTCN2(Context context,long mili){

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(mili);
        String sDate=calendar.get(Calendar.DATE)+"-"+calendar.get(Calendar.MONTH)+"-"+calendar.get(Calendar.YEAR)+"- at "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
        Log.w("msg","scheduleRepeatingRTCN "+sDate);
        Log.w("msg","calendar.getTimeInMillis()  "+calendar.getTimeInMillis());


        Intent alarmIntent = new Intent(context, ReminderReceiver.class);
        alarmIntentRTC = PendingIntent.getBroadcast(context, ALARM_TYPE_RTC, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManagerRTC = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


        // After the first trigger the alarm repeats every half hour until a later schedule
        // replaces it or cancelAlarmRTC removes it.
        alarmManagerRTC.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, alarmIntentRTC);

    }

    /**
     * Cancels the reminder alarm, also one that an earlier process scheduled.
     */
    public static void cancelAlarmRTC(Context context) {
        alarmManagerRTC = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntentRTC = PendingIntent.getBroadcast(context, ALARM_TYPE_RTC, new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManagerRTC != null) {
            alarmManagerRTC.cancel(alarmIntentRTC);
        }
    }
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * DONT_KILL_APP keeps the running process alive while the component state changes, and the new
     * state persists across restarts.
     */
    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * The receiver stays disabled until enableBootReceiver runs again; ReminderReceiver calls that
     * on each delivery while the service is enabled.
     */
    public static void disableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

}
