// Stand-in for the game engine (cocos2d-x, org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge), not served
// here: a plain stand-in. There is no game script engine, so a script handed to the game is only logged
// and not run (the result says so: 0).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "no game engine here; not run: " + value);
        return 0;
    }
}
