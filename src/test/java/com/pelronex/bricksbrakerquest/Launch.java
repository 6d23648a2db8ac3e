/*
 * Runs the app end to end under Robolectric as a single JUnit test, driven by system properties.
 * It sets the network country, launches SplashScreenActivity and builds the game screen from the
 * intent the splash started. It then posts each message code from game.messages to
 * swipebrickking.mAct's handler. After startup and after each post, report drains the main looper
 * and prints only the new "game" log lines, every started activity, the latest toast and any open
 * dialog.
 */
package com.pelronex.bricksbrakerquest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evvolia.swipebrick2.swipebrickking;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: plays the device under Robolectric. It sets the network country, launches
 * SplashScreenActivity, starts the game screen that it opens, posts the message codes of
 * -Dgame.messages=what[:arg1[:arg2]],... to swipebrickking.mAct.mHandler as the native game does, and
 * prints what the game was told (log tag "game"), the activities started, toasts and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Count of "game" log lines already printed, so that each report prints only the lines added
     * since the last one.
     */
    private int gameLines;

    @Test
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses game.country, "us" by default, and sets it before launch so the screen reports it
        // at startup.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso(System.getProperty("game.country", "us"));
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash's started intent is reused to build the game screen, so that screen gets the
        // same extras.
        Intent opened = shadowOf(splash).getNextStartedActivity();
        System.out.println("started: " + opened.getComponent().getClassName());
        swipebrickking game = Robolectric.buildActivity(swipebrickking.class, opened).setup().get();
        game.mStrToast = System.getProperty("game.toast", "a toast from the game");
        // Stays null unless game.pid is given.
        game.mstrPid = System.getProperty("game.pid");
        report(game);
        // With no property the split gives a single empty string, which the blank check skips.
        for (String code : System.getProperty("game.messages", "").split(",")) {
            if (code.trim().isEmpty()) {
                continue;
            }
            String[] parts = code.trim().split(":");
            // Missing parts stay 0, and parts after the third are ignored. For example, "73:500"
            // posts what 73, arg1 500, arg2 0. A part that isn't a number throws
            // NumberFormatException and ends the run.
            int[] args = new int[3];
            for (int i = 0; i < parts.length && i < 3; i++) {
                args[i] = Integer.parseInt(parts[i]);
            }
            System.out.println("posted: " + code.trim());
            swipebrickking.mAct.mHandler.sendMessage(
                    Message.obtain(swipebrickking.mAct.mHandler, args[0], args[1], args[2]));
            report(game);
        }
    }

    private void report(Activity game) {
        // Idling first lets the message just posted, and anything it queued, finish before
        // anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> told = ShadowLog.getLogsForTag("game");
        for (; gameLines < told.size(); gameLines++) {
            System.out.println("game told: " + told.get(gameLines).msg);
        }
        // Drains every started activity. A chooser is printed through its inner intent's data or
        // text, with the chooser's title added.
        for (Intent i = shadowOf(game).getNextStartedActivity(); i != null; i = shadowOf(game).getNextStartedActivity()) {
            Intent shown = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
            System.out.println("started: " + i.getAction() + " " + (shown.getDataString() != null ? shown.getDataString()
                    : shown.getStringExtra(Intent.EXTRA_TEXT)) + (i == shown ? "" : " (chooser: " + i.getStringExtra(Intent.EXTRA_TITLE) + ")"));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Resetting the shadow toasts keeps the same toast from being printed again by the
            // next report.
            ShadowToast.reset();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
            // Dismissing the dialog stops the next report from printing it again, because only a
            // dialog that is still showing gets printed.
            dialog.dismiss();
        }
    }
}
