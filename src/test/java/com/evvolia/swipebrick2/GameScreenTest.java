/*
 * Checks the game screen's non-multiplayer behaviour by posting message codes through Game and
 * reading the "game" log, the started intents, the shadow toasts and dialogs, and the fields of
 * the ad and billing objects. Covers startup reports, in-app billing results, ad visibility and
 * the lifecycle, store and web links, market-kind and locale choices, and the exit path. Some
 * tests change static fields or the default locale and restore them in finally, so later tests
 * start from the same state.
 */
package com.evvolia.swipebrick2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.evvolia.admob.EvvoliaAdMob;
import com.evvolia.google.IabBroadcastReceiver;
import com.evvolia.google.IabHelper;
import com.evvolia.google.IabResult;
import com.evvolia.google.Purchase;
import com.evvolia.google.SkuDetails;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Expected target for both codes 101 and 104 in linksOpenTheirPages.
     */
    private static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=sample+studio";

    private static String dialogMessage() {
        // Reads the most recent dialog; if no dialog was shown there is none to read and the test
        // fails.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startTellsTheGameNationLanguageAndSdkAndSetsUpAdsAndBilling() {
        swipebrickking act = Game.start("us").get();
        // Exact order of the four lines told at start. The last one carries the device SDK level
        // as its argument.
        assertEquals(Arrays.asList("doneGooPlayNation us", "doneCountryCode 0", "doneLangageCode 0",
                "doneGooPlayMessage 97 " + Build.VERSION.SDK_INT), Game.told());
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(act.myAdmob.banner != null && act.myAdmob.middle != null && act.myAdmob.fullAdUnitId != null);
        // The billing helper must log exactly these two steps, in this order, during setup.
        assertEquals(Arrays.asList("setup", "query inventory"),
                ShadowLog.getLogsForTag("IabHelper").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void purchaseAnswersUnpaidWithTheFailureDialog() {
        Game.start("us");
        Game.post(swipebrickking.MSG_CHARGE, 1, 0);
        assertEquals("Failed to purchase the item", dialogMessage());
    }

    @Test
    public void billingBroadcastConsumesAnOwnedItemAndListsThePrices() {
        Game.start("us");
        IabHelper helper = swipebrickking.mHelper;
        // Owning ITEM_CODE[2] makes the broadcast consume it. The game is told "doneIntMessage 122
        // 2 0 0", with the item index as the first argument, and the purchase is gone from the
        // inventory afterwards.
        helper.inventory.addPurchase(new Purchase(swipebrickking.ITEM_CODE[2]));
        for (int i = 0; i < swipebrickking.ITEM_CODE.length; i++) {
            helper.inventory.addSkuDetails(new SkuDetails(swipebrickking.ITEM_CODE[i], "p" + i));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        Game.idle();
        assertTrue(Game.told().contains("doneIntMessage 122 2 0 0"));
        // Prices are joined with '|' in ITEM_CODE order. With eight SKU details this gives p0
        // through p7.
        assertTrue(Game.told().contains("doneInappList p0|p1|p2|p3|p4|p5|p6|p7"));
        assertFalse(helper.inventory.hasPurchase(swipebrickking.ITEM_CODE[2]));
    }

    @Test
    public void purchaseAndConsumeListenersChargeOrShowTheFailure() {
        swipebrickking act = Game.start("us").get();
        // Result code 0 counts as paid and charges item index 4. A consume result with code 6
        // shows the purchase-failure dialog instead.
        act.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "paid"), new Purchase(swipebrickking.ITEM_CODE[4]));
        assertTrue(Game.told().contains("doneIntMessage 122 4 0 0"));
        act.mConsumeFinishedListener.onConsumeFinished(new Purchase(swipebrickking.ITEM_CODE[0]), new IabResult(6, "failed"));
        assertEquals("Failed to purchase the item", dialogMessage());
    }

    @Test
    public void adsShowHideAndFollowTheScreen() {
        ActivityController<swipebrickking> screen = Game.start("us");
        EvvoliaAdMob ads = screen.get().myAdmob;
        Game.post(swipebrickking.MSG_SHOWAD, 0, 0);
        assertEquals(View.VISIBLE, ads.banner.getVisibility());
        Game.post(swipebrickking.MSG_HIDEAD, 0, 0);
        assertEquals(View.GONE, ads.banner.getVisibility());
        Game.post(swipebrickking.MSG_SHOWMIDAD, 0, 0);
        assertEquals(View.VISIBLE, ads.middle.getVisibility());
        Game.post(swipebrickking.MSG_HIDEMIDAD, 0, 0);
        assertEquals(View.GONE, ads.middle.getVisibility());
        Game.post(swipebrickking.MSG_FULLAD, 0, 0);
        // Each full-screen ad request raises fullShows by one.
        assertEquals(1, ads.fullShows);
        // Pausing and resuming the activity is forwarded to the ads, and destroying the activity
        // destroys them.
        screen.pause();
        assertTrue(ads.paused);
        screen.resume();
        assertFalse(ads.paused);
        screen.pause().stop().destroy();
        assertTrue(ads.destroyed);
    }

    @Test
    public void linksOpenTheirPages() {
        swipebrickking act = Game.start("us").get();
        act.mstrPid = "com.example.pid";
        // Pairs of message code and expected URL. Code 103 builds a store page from mstrPid, set
        // just above.
        Object[][] links = {{95, "market://details?id=com.evvolia.swipebrick"},
                {102, "market://details?id=com.pelronex.bricksbrakerquest"}, {101, DEVELOPER_PAGE}, {104, DEVELOPER_PAGE},
                {103, "market://details?id=com.example.pid"}, {90, "https://www.facebook.com/"},
                {91, "https://www.youtube.com/"}, {94, "https://support.example/hc/en-us"}};
        for (Object[] link : links) {
            Game.post((Integer) link[0], 0, 0);
            assertEquals(link[1], Game.started(act).getDataString());
        }
        Game.post(swipebrickking.MSG_SHARELINK, 0, 0);
        Intent chooser = Game.started(act);
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text points at this app's Google Play page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.pelronex.bricksbrakerquest"));
    }

    @Test
    public void marketKindAndLanguageChooseTheStoreThePageAndTheTitle() {
        swipebrickking act = Game.start("us").get();
        act.mstrPid = "com.example.pid";
        Locale locale = Locale.getDefault();
        try {
            // m_nMarketKind is static. With kind 1, "more games" opens the T store product page
            // for mstrPid. The finally block puts back kind 4 so that other tests see the default.
            swipebrickking.m_nMarketKind = 1;
            Game.post(swipebrickking.MSG_MOREGAMES, 0, 0);
            assertEquals("tstore://PRODUCT_VIEW/com.example.pid/0", Game.started(act).getDataString());
            Locale.setDefault(Locale.KOREA);
            // With a Korean default locale, the help link switches to the "ko" page instead of
            // "en-us".
            Game.post(swipebrickking.MSG_HELP, 0, 0);
            assertEquals("https://support.example/hc/ko", Game.started(act).getDataString());
            act.m_strLanguage = "ja";
            Game.post(swipebrickking.MSG_SHARELINK, 0, 0);
            // m_strLanguage "ja" gives the share chooser a Japanese title.
            assertEquals("\u5171\u6709", Game.started(act).getStringExtra(Intent.EXTRA_TITLE));
        } finally {
            swipebrickking.m_nMarketKind = 4;
            Locale.setDefault(locale);
        }
    }

    @Test
    public void rewardToastVersionExitAndStop() {
        ActivityController<swipebrickking> screen = Game.start("us");
        swipebrickking act = screen.get();
        Game.post(swipebrickking.MSG_REWORD, 0, 0);
        assertTrue(Game.told(swipebrickking.J_REWARD));
        act.mStrToast = "Saved!";
        Game.post(swipebrickking.MSG_TOAST, 0, 0);
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        Game.post(swipebrickking.MSG_VER, 0, 0);
        // The version request tells the game version code 12.
        assertTrue(Game.told().contains("doneVerCode 12"));
        // The helper is captured before exit because exit disposes it and also clears the static
        // mHelper.
        IabHelper helper = swipebrickking.mHelper;
        Game.post(swipebrickking.MSG_EXIT, 0, 0);
        assertTrue(act.myAdmob.destroyed && helper.isDisposed());
        assertNull(swipebrickking.mHelper);
        // Stopping the screen afterwards still tells the game J_GAME_EXIT.
        screen.pause().stop();
        assertTrue(Game.told(swipebrickking.J_GAME_EXIT));
    }
}
