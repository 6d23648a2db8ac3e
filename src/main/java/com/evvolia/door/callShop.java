package com.evvolia.door;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links: a product page in Google Play or in the T store.
 */
public class callShop {
    public static Intent shopProductGoogle(String pkg) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
    }

    public static Intent shopProductSK(Activity activity, String pid) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("tstore://PRODUCT_VIEW/" + pid + "/0"));
    }
}
