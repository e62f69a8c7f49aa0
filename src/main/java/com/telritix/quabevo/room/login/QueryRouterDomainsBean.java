/*
 * Serializable result pairing a phone zone code, group id and country with a list of domain and
 * url entries. Both classes override toString to print every field, quoting the strings, so the
 * whole structure can be logged in one call.
 */
package com.telritix.quabevo.room.login;

import java.io.Serializable;
import java.util.List;

public class QueryRouterDomainsBean implements Serializable {

    /**
     * 手机区号
     */
    public int zoneCode;
    public int groupId;
    public String country;
    /**
     * Null until set; toString then prints null.
     */
    public List<DomainBean> domainList;

    @Override
    public String toString() {
        return "QueryRouterDomainsBean{" +
                "zoneCode=" + zoneCode +
                ", groupId=" + groupId +
                ", country='" + country + '\'' +
                ", domainList=" + domainList +
                '}';
    }

    public static class DomainBean implements Serializable {
        public String domain;
        public String url;

        @Override
        public String toString() {
            return "DomainBean{" +
                    "domain='" + domain + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
