/*
 * Reads SIM and network details through a TelephonyManager fetched once when the class loads. It
 * also works out the user's country, detects emulators, hashes the app signature and refreshes the
 * server routing domain. getCountryIso tries these in turn: the SIM ISO code, the code cached
 * under country_code_ios, the country cached by saveServerIp, then the device locale, with "IN" as
 * the default. fetchRouterDomains writes that same country_code_ios preference through
 * saveCountryCode, so running it or saveServerIp earlier changes what getCountryIso returns later.
 */
package com.telritix.quabevo.room.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.helper.DomainHelper;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * get phone sim info
 */
public class PhoneInfoUtils {
    private static String TAG = "PhoneInfoUtils";

    /**
     * Set during class initialisation, so AppContextHolder must already hold a context when
     * PhoneInfoUtils is first used; otherwise class initialisation fails.
     */
    private static TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);

    /**
     * get sim serial number
     *
     * @return
     */
    public String getSimSerialNumber() {
        // No permission check or try/catch here or in getPhoneNumber, so any exception the
        // platform throws reaches the caller.
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * get local phone number
     *
     * @return
     */
    public String getPhoneNumber() {

        // The platform may return null or an empty string when the number is not stored on the
        // SIM.
        return telephonyManager.getLine1Number();
    }

    /***当前网络的运营商代码*/
    private String networkOperator;

    /**
     * get operator name
     *
     * @return
     */
    public String getOperatorName() {
        // The field is overwritten on every call and is read only inside this method.
        networkOperator = telephonyManager.getNetworkOperator();
        String OperatorName = "";
        // Two of the codes map to the same name. Any other value, including an empty string when
        // there is no network, returns the empty string.
        if (networkOperator.equals("46000") || networkOperator.equals("46002")) {
            OperatorName = "中国移动";

        } else if (networkOperator.equals("46001")) {
            OperatorName = "中国联通";
        } else if (networkOperator.equals("46003")) {
            OperatorName = "中国电信";
        }
        return OperatorName;
    }

    /**
     * get sim info collection
     *
     * @return
     */
    public String getPhoneInfo() {
        // Fetches its own TelephonyManager instead of using the static one. The result has one
        // newline-prefixed "key = value" line per field, and a field the platform returns as null
        // prints as "null".
        TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        StringBuffer sb = new StringBuffer();
        sb.append("\nLine1Number = " + tm.getLine1Number());
        sb.append("\nNetworkOperator = " + tm.getNetworkOperator());
        sb.append("\nNetworkOperatorName = " + tm.getNetworkOperatorName());
        sb.append("\nSimCountryIso = " + tm.getSimCountryIso());
        sb.append("\nSimOperator = " + tm.getSimOperator());
        sb.append("\nSimOperatorName = " + tm.getSimOperatorName());
        sb.append("\nSimSerialNumber = " + tm.getSimSerialNumber());
        sb.append("\nSubscriberId(IMSI) = " + tm.getSubscriberId());

        return sb.toString();

    }

    /**
     * 获取国家码
     *
     * @return 国家码
     */
    public static String getCountryIso() {
        // Locking on the class keeps concurrent callers from interleaving their reads and writes
        // of the cached country code.
        synchronized (PhoneInfoUtils.class) {
            // Returned when every source is empty or when any exception is thrown.
            String country = "IN";
            try {
                String simCountry = telephonyManager.getSimCountryIso();
                // A non-empty SIM code wins and is cached, so a later call made without a SIM can
                // still find it in preferences. It is returned in whatever case the platform
                // gives.
                if (!TextUtils.isEmpty(simCountry)) {

                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put("code", simCountry);

                    saveCountryCode(simCountry);
                    return simCountry;
                }

                // 拿上次缓存的sim国家
                String cachedCountry = getCachedCountryCode();
                if (!TextUtils.isEmpty(cachedCountry)) {
                    return cachedCountry;
                }

                // sim卡上不包含国家码，用ip来判断国家和地区
                String serverIp = getCachedServerIp();
                // This preference holds the country string passed to saveServerIp, not an address,
                // and that string is returned as the country.
                if (!TextUtils.isEmpty(serverIp)) {
                    country = serverIp;

                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put("code", simCountry);
                    reportParams.put("ip", serverIp);

                    saveCountryCode(simCountry);
                } else {
                    // 兜底获取国家
                    String res = AppContextHolder.getContext().getResources().getConfiguration().locale.getCountry();
                    if (TextUtils.isEmpty(res)) {
                        return country;
                    }
                    country = res;

                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put("code", simCountry);
                    reportParams.put("lang", country);

                    saveCountryCode(simCountry);
                }

            } catch (Exception ex) {
                country = "IN";
                ex.printStackTrace();
            }
            return country;
        }
    }

    /**
     * save country code
     *
     * @param countryCode
     */
    public static void saveCountryCode(String countryCode) {
        // Writes under the same key that getCachedCountryCode reads. Unlike saveServerIp, it
        // stores empty values too.
        PreferenceUtils.putString(AppContextHolder.getContext(),
                "country_code_ios", countryCode);
    }

    /**
     * get cached country code
     *
     * @return
     */
    public static String getCachedCountryCode() {
        // Returns the empty string when nothing is stored, which getCountryIso treats as a miss.
        return PreferenceUtils.getString(AppContextHolder.getContext()
                , "country_code_ios", "");
    }

    /**
     * is android emulator
     *
     * @param context
     * @return
     */
    public static boolean isEmulator(Context context) {
        // Build fields are checked first and any marker returns true at once. Only after that is
        // telephony asked for the operator name. Any exception, such as a null operator name, is
        // swallowed and the result so far is returned.
        boolean result = false;
        try {
            result = Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.SERIAL.equalsIgnoreCase("android")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT);
            if (result)
                return true;
            // An operator name equal to "android" in any letter case also counts as an emulator.
            result |= ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkOperatorName().toLowerCase().equals("android");
            if (result)
                return true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * get app signature sha1
     *
     * @param context
     * @return
     */
    public static String getAppSignatureSha1(Context context) {
        // Hashes only the first signing certificate with SHA-1 and renders it as upper-case hex
        // with no separators, 40 characters for the 20-byte digest. Any failure is logged and the
        // method returns null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);//获取包信息
            Signature sig = info.signatures[0];//获取签名信息
            byte[] sigByte = sig.toByteArray();//获取签名数组
            MessageDigest digest = MessageDigest.getInstance("SHA1");//获取摘要对象
            byte[] sbyte = digest.digest(sigByte);//将签名数据数组放入计算摘要，然后返回摘要数组
            StringBuffer stringBuffer = new StringBuffer();//创建空字符串
            for (int i = 0; i < sbyte.length; i++) {
                // Masking with 0xFF turns a byte of -1 into 255, giving "FF" rather than
                // "FFFFFFFF". A byte of 0x0A gives "A", which the padding below turns into "0A".
                String hex = Integer.toHexString(0xFF & sbyte[i]).toUpperCase(Locale.US);//给摘要数组做与操作，获取摘要的十六进制
                if (hex.length() == 1) {//如果摘要的十六进制长度为1，那么需要在开头补0
                    stringBuffer.append("0");
                }
                stringBuffer.append(hex);//把摘要数组元素添加到字符串末尾
            }
            return stringBuffer.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存根据服务器ip得到的国家
     *
     * @param serverIp 国家字符串
     */
    public static void saveServerIp(String serverIp) {
        // Empty values and a missing context are ignored, so an existing cached country is never
        // replaced by empty. Other failures are only logged.
        try {
            if (TextUtils.isEmpty(serverIp) || AppContextHolder.getContext() == null) {
                return;
            }

            PreferenceUtils.putString(
                    AppContextHolder.getContext(),
                    "country_by_server_ip", serverIp);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 拿根据服务器ip缓存下来的国家
     *
     * @return 国家
     */
    private static String getCachedServerIp() {
        return PreferenceUtils.getString(
                AppContextHolder.getContext(),
                "country_by_server_ip", "");
    }

    /**
     * 查询最新的路由域名（查完后会持久化，不需要单独调save接口）
     *
     * @param commonListener 查询后的回调
     */
    public static void fetchRouterDomains(CommonListener commonListener) {
        // Without an app ID this returns before any request is made, so commonListener.onClose is
        // never called in that case.
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            return;
        }

        QueryRouterDomainsAo ao = new QueryRouterDomainsAo();
        ao.appId = AppConfig.getAppId();

        RoomApi.queryRouterDomains(ao, new RetrofitCallback<QueryRouterDomainsBean>() {
            @Override
            public void onSuccess(QueryRouterDomainsBean data) {
                if (data != null) {
                    // 保存国家码
                    if (!TextUtils.isEmpty(data.country) && !TextUtils.equals(data.country, "null")) {
                        PhoneInfoUtils.saveCountryCode(data.country);
                    }

                    // 保存默认的域名
                    List<QueryRouterDomainsBean.DomainBean> domainList = data.domainList;
                    if (domainList != null && domainList.size() > 0) {
                        // Only the first domain in the list is persisted, under the "server" tag;
                        // any later entries are ignored.
                        QueryRouterDomainsBean.DomainBean defaultDomain = domainList.get(0);
                        if (defaultDomain != null && defaultDomain.url != null) {

                            DomainHelper.saveDomainUrl(defaultDomain.url, "server");
                        }
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (commonListener != null) {
                    commonListener.onClose();
                }
            }
        });
    }

}
