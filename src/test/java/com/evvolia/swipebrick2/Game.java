/*
 * Drives the game screen under Robolectric the way the native side would. start sets the network
 * country on the shadow TelephonyManager and then builds the activity through its full setup. post
 * sends a message to the handler of the static swipebrickking.mAct and drains the main looper.
 * told reads back every line the screen logged under tag "game". started pops the next activity
 * the screen launched.
 */
package com.evvolia.swipebrick2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the native game's side: starts the game screen, posts its messages, reads what it was told. */
final class Game {
    static ActivityController<swipebrickking> start(String country) {
        Context app = RuntimeEnvironment.getApplication();
        // The country is set before setup, so the screen already sees it while it is created and
        // reports it at start.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
        return Robolectric.buildActivity(swipebrickking.class).setup();
    }

    static swipebrickking signedIn() {
        swipebrickking act = start("us").get();
        post(swipebrickking.MSG_GOOLOGIN, 0, 0);
        return act;
    }

    static void post(int what, int arg1, int arg2) {
        swipebrickking.mAct.mHandler.sendMessage(Message.obtain(swipebrickking.mAct.mHandler, what, arg1, arg2));
        // Draining the main looper right away makes the handler's work finish before the caller
        // asserts on it.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds. It idles the looper on
        // each pass so that results posted back to the main thread get run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static List<String> told() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
            lines.add(item.msg);
        }
        return lines;
    }

    static boolean told(int kind) {
        for (String line : told()) {
            // The trailing space keeps kinds apart: a check for 12 matches "doneGooPlayMessage 12
            // 1" but not "doneGooPlayMessage 120 7".
            if (line.startsWith("doneGooPlayMessage " + kind + " ")) {
                return true;
            }
        }
        return false;
    }

    static Intent started(swipebrickking act) {
        // Each call takes the next started activity off the shadow's queue and returns null once
        // the queue is empty.
        return shadowOf(act).getNextStartedActivity();
    }
}
