// Stand-in for the Cocos2d-x engine's helper: only the SDK version that the game screen asks for.
package org.cocos2dx.lib;

import android.os.Build;

public class Cocos2dxHelper {
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
