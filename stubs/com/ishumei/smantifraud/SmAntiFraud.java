// Stand-in for the anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud), not served here: a plain
// stand-in. The device-profile service is not here, so the SDK started with its options has no device id
// to give (the SDK answers "" then).
package com.ishumei.smantifraud;

import android.content.Context;

public class SmAntiFraud {
    public static void create(Context context, SmOption option) {
    }

    public static String getDeviceId() {
        return "";
    }

    /** The settings the SDK would be started with (organisation, app, keys, region and service addresses). */
    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String ainfoKey;
        private String area;
        private String url;
        private String confUrl;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }
    }
}
