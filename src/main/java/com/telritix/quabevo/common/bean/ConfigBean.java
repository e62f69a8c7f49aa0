package com.telritix.quabevo.common.bean;

import java.io.Serializable;

/**
 * One server configuration entry (app configs, room tags): a key and its JSON value
 * (a string, a number as Double, a list or an object).
 */
public class ConfigBean implements Serializable {
    public String key;
    public Object value;
    public String name;
}
