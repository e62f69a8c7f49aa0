package com.telritix.quabevo.room.room.data;

/**
 * One server configuration entry (query4ServerMock): its key and its value, which may be a
 * string, a number or a list.
 */
public class ConfigBean {
    public String key;
    public Object value;
}
