/*
 * Reads country lists from bundled JSON assets and answers lookups by ISO code for a country's
 * name, flag image and dialing code. Every lookup calls getCountryList, which opens and parses the
 * asset again on each call, and nothing is cached between calls. Inside the lookup loops this
 * happens twice per step, once for size() and once for get(i). loadCountryList never returns null:
 * a read failure or a null parse gives an empty list. It also rewrites the host part of each flag
 * URL to AppConfig.domain before returning.
 */
package com.telritix.quabevo.room.login;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * country helper
 */
public class CountryHelper {

    /**
     * Created lazily by getInstance without any locking; the class keeps no other fields.
     */
    private static CountryHelper instance;

    public static CountryHelper getInstance() {
        if (instance == null) {
            instance = new CountryHelper();
        }
        return instance;
    }

    /**
     * Matches the ISO code case-insensitively. Null or empty input returns an empty string, and so
     * does a code with no matching row.
     */
    public String getCountry(String countryIso) {

        if (TextUtils.isEmpty(countryIso)) {
            return "";
        }

        for (int i = 0; i < getCountryList().size(); i++) {
            CountryBean countryBean = getCountryList().get(i);
            if (countryIso.equalsIgnoreCase(countryBean.countryIso)) {
                // This check is case-sensitive while the match above is not. "AE" returns "UAE",
                // but "ae" matches the same row and returns the list's own name.
                if (TextUtils.equals("AE", countryIso)) {
                    return "UAE";
                }
                return countryBean.country;
            }
        }

        return "";
    }


    public String getCountryImg(String countryIso) {

        // Unlike getCountry, an empty string is not rejected here. It is scanned and can only
        // match a row whose countryIso is itself empty.
        if (countryIso == null) {
            return "";
        }

        for (int i = 0; i < getCountryList().size(); i++) {
            CountryBean countryBean = getCountryList().get(i);
            if (countryIso.equalsIgnoreCase(countryBean.countryIso)) {
                return countryBean.countryImg;
            }
        }

        return "";
    }


    public String getCountryCode(String countryIso) {

        if (countryIso == null) {
            return "";
        }

        for (int i = 0; i < getCountryList().size(); i++) {
            CountryBean countryBean = getCountryList().get(i);
            if (countryIso.equalsIgnoreCase(countryBean.countryIso)) {
                return countryBean.countryCode;
            }
        }

        // An unmatched code falls back to this fixed default code rather than the empty string the
        // other lookups return; null input still returns empty.
        return "+966";
    }


    public List<CountryBean> getCountryList() {
        return loadCountryList("countrylist.json");
    }

    public List<CountryBean> getCountryListIn() {
        return loadCountryList("countrylistin.json");
    }

    public List<CountryBean> getCountryListArb() {
        return loadCountryList("countrylistarb.json");
    }

    /**
     * Callers choose the asset by file name: the three getters above differ only in the file they
     * pass. Each call returns a freshly parsed list, so changes a caller makes to it are not seen
     * by the next call.
     */
    public List<CountryBean> loadCountryList(String fileName) {
        AssetManager assetManager = AppContextHolder.getContext().getAssets();
        List<CountryBean> countryList = null;
        //打开文件
        try (InputStream inputStream = assetManager.open(fileName)) {
            //创建byte数组
            byte[] bytes = new byte[1024];
            //文件内容
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int length = -1;
            // The whole asset is buffered in 1 KB reads and decoded once at the end. A multi-byte
            // UTF-8 character split across two reads is therefore still decoded correctly.
            while ((length = inputStream.read(bytes)) != -1) {
                //读完全部字节后再统一转换成字符串
                outputStream.write(bytes, 0, length);
            }

            countryList = JsonUtils.fromJsonArray(outputStream.toString("UTF-8"), CountryBean.class);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Guarantees a non-null result: a missing asset (IOException) and a null parse both end up
        // here as an empty list.
        if (null == countryList) {
            countryList = new ArrayList<>();
        }

        // 替换域名
        for (CountryBean data : countryList) {
            // Every occurrence of the fixed host text in a flag URL is replaced with
            // AppConfig.domain. Entries whose image is null are left as they are.
            if (data.countryImg != null && data.countryImg.contains("cdn-host.example")) {
                data.countryImg = data.countryImg.replace("cdn-host.example", AppConfig.domain);
            }
        }

        return countryList;
    }
}
