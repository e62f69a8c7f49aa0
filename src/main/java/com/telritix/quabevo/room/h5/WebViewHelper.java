/*
 * Static helpers for web pages. toHttps upgrades plain-HTTP URLs outside the QA environment.
 * hookWebViewProvider builds the provider of WebViewFactory through reflection and stores it in
 * the factory's private static field. The private framework members it reads change by API level,
 * so each branch handles one range of SDK versions. Any reflection failure is only printed.
 */
package com.telritix.quabevo.room.h5;

import android.os.Build;
import android.util.Log;

import com.telritix.quabevo.common.user.AppConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebViewHelper {

    /**
     * 非QA环境下将http地址升级为https
     */
    public static String toHttps(String strUrl) {
        if (!AppConfig.isQaEnv() && strUrl != null && strUrl.startsWith("http://")) {
            strUrl = strUrl.replace("http://", "https://");
        }

        return strUrl;
    }


    /**
     * Does nothing if a provider instance is already cached. API 23 and up get the provider class
     * from getProviderClass, API 22 from getFactoryClass, and earlier versions return. The
     * provider is built with a new WebViewDelegate: below API 26 through its constructor, from API
     * 26 through the static method named in CHROMIUM_WEBVIEW_FACTORY_METHOD, which defaults to
     * create.
     */
    public static void hookWebViewProvider(){
        int sdk = Build.VERSION.SDK_INT;
        try{
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field providerInstanceFiled = factoryClass.getDeclaredField("sProviderInstance");
            providerInstanceFiled.setAccessible(true);
            Object sProviderInstance = providerInstanceFiled.get(null);
            if(sProviderInstance != null){
                Log.i("11","sProviderInstance isn't null");
                return;
            }
            Method getProviderClassMethod;
            if(sdk > 22){
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            }else if(sdk == 22){
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            }else{
                Log.i("","Don't need to Hook WebView");
                return;
            }
            getProviderClassMethod.setAccessible(true);
            Class<?> getProviderClassMethod1 = ((Class<?>) getProviderClassMethod.invoke(factoryClass));
            Class<?> delegateClass = Class.forName(
                    "android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);
            if(sdk < 26){//低于Android O版本
                Constructor<?> providerConstructor = getProviderClassMethod1.getConstructor(
                        delegateClass);
                if(providerConstructor != null){
                    providerConstructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(delegateConstructor.newInstance());
                }
            } else{
                Field chromiumMethodName = factoryClass.getDeclaredField(
                        "CHROMIUM_WEBVIEW_FACTORY_METHOD");
                chromiumMethodName.setAccessible(true);
                String chromiumMethodNameStr = (String)chromiumMethodName.get(null);
                if(chromiumMethodNameStr  == null){
                    chromiumMethodNameStr = "create";//默认的是create
                }
                Method staticFactory = getProviderClassMethod1.getMethod(
                        chromiumMethodNameStr, delegateClass);
                if(staticFactory != null){
                    sProviderInstance = staticFactory.invoke(null,delegateConstructor.newInstance());
                }
            }
            // Once stored in sProviderInstance, the factory finds a provider already cached when a
            // WebView is next created.
            if(sProviderInstance != null){
                providerInstanceFiled.set("sProviderInstance",sProviderInstance);
                Log.i("11","Hook success!");
            }else{
                Log.i("11","Hook failed!");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
