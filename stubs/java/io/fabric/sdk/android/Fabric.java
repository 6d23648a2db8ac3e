// Stand-in for the Fabric analytics SDK: with() registers the given kits in this process; nothing
// is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    public static final List<Kit> kits = new ArrayList<>();

    public static void with(Context context, Kit... given) {
        for (Kit kit : given) {
            kits.add(kit);
        }
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
