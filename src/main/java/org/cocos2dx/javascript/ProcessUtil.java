/*
 * Finds the name of the current process and picks the text shown when matching times out.
 * getCurrentProcessName caches the first non-empty name it finds, trying the Application API on
 * Android P and later, then reflection on ActivityThread. getMatchOutMsg picks a string resource
 * from the calling screen's player mode, the app region and the user's gender.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;

import java.lang.reflect.Method;

import org.cocos2dx.javascript.ui.LudoActivity;

public class ProcessUtil {

    private static String currentProcessName;

    public static String getCurrentProcessName(Context context){
        // Cached after the first success; a null result is not cached, so later calls retry both
        // lookups.
        if (!TextUtils.isEmpty(currentProcessName))return currentProcessName;

        // 1）通过Application的API获取（最简洁）
        currentProcessName = getCurrentProcessNameByApplication();
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;

        // 2) 通过反射ActivityThread获取
        currentProcessName = getCurrentProcessNameByActivityThread();
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;

        return currentProcessName;
    }


    public static String getCurrentProcessNameByApplication() {
        // Application.getProcessName exists only from API 28, so older devices get null here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // Calls the hidden static ActivityThread.currentProcessName through reflection; any
            // failure is printed and null is returned.
            @SuppressLint("PrivateApi")
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return processName;
    }


    public static String getMatchOutMsg(Context ctx) {
        // Player mode 3 on a LudoActivity in the India app gets gender-specific text, a female
        // user seeing the no-boys string; every other case gets the generic timeout text.
        if (ctx instanceof LudoActivity && ((LudoActivity) ctx).getPlayerMode() == 3 && AppConfig.isIndiaApp()) {
            return UserSession.isFemale() ? AppContextHolder.getContext().getString(R.string.str_no_boys_free_now) : AppContextHolder.getContext().getString(R.string.str_no_gilrs_free_now);
        }
        return AppContextHolder.getContext().getString(R.string.str_match_timeout);
    }
}
