/*
 * Gathers device and network diagnostics as strings or numbers: time zone, device model, user id,
 * app name, network type, local IP, DNS servers, ping results and per-uid received traffic. Most
 * methods take the application context from AppContextHolder rather than a parameter, and they
 * report failure through sentinel strings such as "error" instead of throwing. DNS lookup reads
 * the getprop system properties first and falls back to ConnectivityManager link properties only
 * when that yields nothing. Both ping methods run the system ping binary as a child process and
 * parse its text output. The class keeps no state beyond the log tag.
 */
package com.telritix.quabevo.room.mine.function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.AppUtils;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserSession;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class NetworkUtils {
    public static final String TAG = "b";


    public static String getTimeZone() {
        TimeZone defaultZone = TimeZone.getDefault();
        return defaultZone.getID();
    }

    public static String getDeviceInfo() {
        // Brand, model and release are joined with hyphens, e.g. brand X, model Y and release 13
        // give "X-Y-13".
        String info = Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE;
        return info;
    }

    public static String getUserId() {
        RegisterBean bean1 = UserSession.loadRegisterBean(AppContextHolder.getContext());
        // Returns "error" when no registration is saved or it has no user info; otherwise the
        // numeric id as text.
        if (bean1 == null || bean1.userInfo == null) {
            return "error";
        }
        String uid = String.valueOf(bean1.userInfo.id);
        return uid;
    }

    public static String getAppName() {
        return AppUtils.getAppName(AppContextHolder.getContext());
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetworkType() {
        // Possible results: "error" without a context, "SystemError" without a
        // ConnectivityManager, "" when disconnected or on a transport other than Wi-Fi or mobile,
        // "WIFI", or a mobile label.
        Context context = AppContextHolder.getContext();
        String netType = "";
        if (context == null) {
            return "error";
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return "SystemError";
        }
        // getActiveNetworkInfo is null when there is no default network, which leaves netType as
        // "".
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // getType returns the legacy type constants, so ethernet or VPN types match neither
            // branch and keep "".
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is stored first so the default branch can match it against 3G
                // standard names and keep it as the result when none match.
                netType = networkInfo.getSubtypeName();
                int type = networkInfo.getSubtype();
                // Known subtypes map to generation labels, e.g. NETWORK_TYPE_HSPA gives "3G" and
                // NETWORK_TYPE_LTE gives "4G"; any subtype not listed, such as a 5G one, goes to
                // the default branch.
                switch (type) {
                    // 2G 移动数据
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    // 3G 移动数据
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        break;
                    default:
                        // 其余类型按子类型名称识别 3G 制式，否则保留子类型名称
                        if (netType.equalsIgnoreCase("TD-SCDMA") || netType.equalsIgnoreCase("WCDMA")
                                || netType.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                        }
                        break;
                }
                Log.e("cocos2d-x", "Network getSubtype : " + Integer.valueOf(type).toString());
            }
        }

        Log.e("cocos2d-x", "Network Type : " + netType);
        return netType;
    }

    public static String getIpAddress2() {
        // Any exception, including a null context or service, is caught and turns into "error",
        // the same value returned when no address is found or the active network is neither mobile
        // nor Wi-Fi.
        try {
            Context context = AppContextHolder.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // On mobile every network interface is scanned, not only the cellular one, and
                    // the first non-loopback IPv4 address in enumeration order is returned.
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        NetworkInterface intf = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // WifiInfo packs the IPv4 address into an int with the first octet in the
                    // lowest byte, which intToIp unpacks.
                    int ipAddress = wifiInfo.getIpAddress();
                    return intToIp(ipAddress);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "error";
    }

    /**
     * Octets are read from the lowest byte upward: 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF
     * after each shift keeps the sign bits of the arithmetic shift out of the last octet.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }


    /**
     * System properties are preferred, and ConnectivityManager is only asked when they give none.
     * Each entry is followed by " / ", so servers a and b give "a / b / ", and no servers give "".
     */
    public static String getDnsServers2() {
        String[] tmp = getDnsFromProperties();
        if (tmp == null || tmp.length == 0) {
            tmp = getDnsFromConnectivity(AppContextHolder.getContext());
        }

        StringBuffer dnsServers = new StringBuffer();
        if (tmp != null && tmp.length > 0) {
            for (int j = 0; j < tmp.length; ++j) {
                dnsServers.append(tmp[j]);
                dnsServers.append(" / ");
            }
        }

        return dnsServers.toString();
    }

    private static String[] getDnsFromProperties() {
        LinkedList<String> addrList = new LinkedList<String>();
        try {
            Process p = Runtime.getRuntime().exec("getprop");
            InputStream inputStream = p.getInputStream();
            LineNumberReader lnr = new LineNumberReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = lnr.readLine()) != null) {
                int split = line.indexOf("]: [");
                if (split == -1) {
                    continue;
                }
                // Strips the leading "[" from the name, and the separator plus the trailing "]"
                // from the value; the +4 is the length of "]: [".
                String property = line.substring(1, split);
                String value = line.substring(split + 4, line.length() - 1);
                // Any property ending in .dns or .dns1 to .dns4 is accepted, whatever its prefix.
                if (property.endsWith(".dns") || property.endsWith(".dns1") || property.endsWith(".dns2") ||
                        property.endsWith(".dns3") || property.endsWith(".dns4")) {
                    // getByName parses a literal address without a lookup; an exception here or in
                    // reading ends the loop but keeps the addresses gathered so far.
                    InetAddress iAddr = InetAddress.getByName(value);
                    if (iAddr != null && iAddr.getHostAddress() != null && iAddr.getHostAddress().length() > 0) {
                        addrList.add(iAddr.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns an array, empty rather than null when nothing matched.
        if (addrList.isEmpty()) {
            return new String[0];
        } else {
            return addrList.toArray(new String[addrList.size()]);
        }
    }

    private static String[] getDnsFromConnectivity(Context context) {
        LinkedList<String> addrList = new LinkedList<String>();
        // getAllNetworks and getLinkProperties need API 21; below that, or with a null context,
        // the result is an empty array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                context != null) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return new String[0];
            }
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                // DNS servers are gathered from every network whose legacy type matches the active
                // one, so several mobile networks all contribute and duplicates are kept.
                for (Network network : cm.getAllNetworks()) {
                    NetworkInfo netInfo = cm.getNetworkInfo(network);
                    if (netInfo == null || netInfo.getType() != ni.getType()) {
                        continue;
                    }
                    LinkProperties lp = cm.getLinkProperties(network);
                    List<InetAddress> dnses = lp.getDnsServers();
                    for (InetAddress inetAddress : dnses) {
                        String ip = inetAddress.getHostAddress();
                        addrList.add(ip);
                    }
                }
            }
        }
        if (addrList.isEmpty()) {
            return new String[0];
        } else {
            return addrList.toArray(new String[addrList.size()]);
        }
    }

    /**
     * Returns 0 for a null or empty address, 100000 when no reply time was parsed or the command
     * threw, else the mean reply time in whole milliseconds. A pingTimes of 0 or less becomes 3,
     * and -w 10 caps the run at ten seconds.
     */
    public static int pingAverage(String ipAddress, int pingTimes) {
        if (ipAddress != null && !ipAddress.equals("")) {

            if (pingTimes <= 0) {
                pingTimes = 3;
            }
            int averageTime = 100000, time = 0, sum = 0;

            try {
                //execute the command and get the input stream
                Process process = Runtime.getRuntime().exec("ping -c " + pingTimes + "  -w 10 " + ipAddress);
                // Waits for ping to exit before reading its output; the exit code is only logged
                // and does not change the result.
                int exitValue = process.waitFor();
                if (exitValue == 0) {
                    Log.i(TAG, String.format("ping %s success.", ipAddress));
                } else {
                    Log.i(TAG, String.format("ping %s failed.", ipAddress));
                }
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                //read output line by line
                String result = new String();
                String line = null;
                int count = 0;
                while ((line = bufReader.readLine()) != null) {//time=42.2 ms
                    Log.i(TAG, "pingServer: str = " + line);
                    if (line.contains("time=") && line.contains(" ms")) {
                        // Takes the text between "time=" and " ms", e.g. "time=42.2 ms" gives
                        // "42.2".
                        int start = line.indexOf("time=") + 5;
                        int end = line.indexOf(" ms");
                        String s = line.substring(start, end);
                        try {
                            // The running sum is truncated to int at each step: replies of 42.2
                            // and 40.9 give sums 42 and then 82, so the average is 82 / 2 = 41.
                            time = (int) (sum + Float.parseFloat(s));
                            sum = time;
                        } catch (NumberFormatException e) {
                            Log.e(TAG, e.toString());
                        }
                        count++;
                    }
                }
                if (count != 0) {
                    averageTime = sum / count;
                } else {
                    averageTime = 100000;
                }
            } catch (Exception e) {
                Log.i(TAG, "Exception:  e = " + e.getMessage());
                e.printStackTrace();
            }
            return averageTime;
        }
        return 0;
    }

    /**
     * Returns only ping's statistics lines (packet loss and min/avg/max/mdev), each ending in a
     * newline; "pingServer error" comes back for an empty address and "pingServer Exception" if
     * the command or the read throws.
     */
    public static String pingSummary(String ipAddress, int pingTimes) {
        Log.i(TAG, "pingServerAll: ");
        if (ipAddress == null || ipAddress.equals("")) {
            return "pingServer error";
        }
        try {
            if (pingTimes <= 0) {
                pingTimes = 3;
            }
            Process process = Runtime.getRuntime().exec("ping -c " + pingTimes + "  -w 10 " + ipAddress);
            //execute the command and get the input stream
            String result = new String();
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line = null;
            // Reading until end of stream blocks until ping closes its output, so this call lasts
            // as long as the ping run.
            while ((line = bufReader.readLine()) != null) {
                if (line.contains("min/avg/max/mdev") || line.contains("packet loss")) {
                    builder.append(line);
                    builder.append("\n");
                }
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "pingServer Exception";
    }

    /**
     * Returns 0 when the per-uid counter reports UNSUPPORTED; otherwise it divides the uid's
     * received bytes by 1024, so 5242880 bytes give 5120.
     */
    public static long getRxKbByUid(int uid) {
        if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        }

        return TrafficStats.getUidRxBytes(uid) / 1024;
    }
}
