package com.pelronex.bricksbrakerquest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvolia.swipebrick2.swipebrickking;

/**
 * Launcher. Arms the promo reminder, lets BootReceiver arm it again after a reboot, and opens the
 * game screen.
 */
public class SplashScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootReceiver.scheduleReminder(this);
        GrowHelper.enableBootReceiver(this);
        startActivity(new Intent(this, swipebrickking.class));
        finish();
    }
}
