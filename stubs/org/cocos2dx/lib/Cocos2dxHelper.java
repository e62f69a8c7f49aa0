// Stand-in for the game engine (cocos2d-x, org.cocos2dx.lib.Cocos2dxHelper), not served here: a plain
// stand-in. The engine's render thread is a background thread that runs the tasks handed to it in order.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxHelper {
    private static Handler glThread;

    public static synchronized void runOnGLThread(Runnable runnable) {
        if (glThread == null) {
            HandlerThread thread = new HandlerThread("GLThread");
            thread.start();
            glThread = new Handler(thread.getLooper());
        }
        glThread.post(runnable);
    }
}
