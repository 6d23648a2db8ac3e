package com.pelronex.bricksbrakerquest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Alarms do not survive a reboot, so this arms the promo reminder again. It is disabled in the
 * manifest until GrowHelper.enableBootReceiver turns it on.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            scheduleReminder(context);
        }
    }

    /**
     * The first reminder comes tomorrow at NOTICRI_TIME_1; ReminderReceiver sets each next one.
     */
    static void scheduleReminder(Context context) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        GrowHelper.scheduleRepeatingRTCN(context, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DATE), AdData.NOTICRI_TIME_1, AdData.MINUTE);
    }
}
