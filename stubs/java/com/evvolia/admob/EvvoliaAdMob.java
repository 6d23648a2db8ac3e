// Stand-in for the ad library: the banner and the middle ad are plain placeholder views placed by
// the given gravity over the game, shown and hidden as asked; the full-screen ad only counts its
// showings. No ad network is reached.
package com.evvolia.admob;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

public class EvvoliaAdMob {
    private final Activity activity;
    public TextView banner;
    public TextView middle;
    public String fullAdUnitId;
    public int fullShows;
    public boolean paused;
    public boolean destroyed;

    public EvvoliaAdMob(Activity activity) {
        this.activity = activity;
    }

    public void createBannerAd(int gravity, String adUnitId, int height, int designWidth) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        banner = place("AD " + adUnitId, Color.rgb(0, 90, 160),
                FrameLayout.LayoutParams.MATCH_PARENT, height * width / designWidth, gravity);
    }

    public void createMiddleAd(AdSize size, int gravity, String adUnitId, Object listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        middle = place("AD " + adUnitId, Color.rgb(150, 40, 40),
                (int) (size.width * density), (int) (size.height * density), gravity);
    }

    public void createFullAd(String adUnitId) {
        fullAdUnitId = adUnitId;
    }

    private TextView place(String text, int colour, int width, int height, int gravity) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        activity.addContentView(view, new FrameLayout.LayoutParams(width, height, gravity));
        return view;
    }

    public void bannerOnlyView(boolean show) {
        banner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void admobsView(boolean showBanner, boolean showMiddle, boolean showFull) {
        banner.setVisibility(showBanner ? View.VISIBLE : View.GONE);
        middle.setVisibility(showMiddle ? View.VISIBLE : View.GONE);
        if (showFull) {
            fullOnlyView();
        }
    }

    public void fullOnlyView() {
        fullShows++;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        banner.setVisibility(View.GONE);
        middle.setVisibility(View.GONE);
    }
}
