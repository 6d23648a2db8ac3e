// Stand-in for the Cocos2d-x engine's activity: it loads the native game (libgame.so) and shows a
// plain Cocos2dxGLSurfaceView as content. The engine itself is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
