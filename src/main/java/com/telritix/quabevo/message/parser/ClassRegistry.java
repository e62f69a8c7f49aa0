/*
 * Lets callers map an integer code to the class used to decode it.
 */
package com.telritix.quabevo.message.parser;

public interface ClassRegistry {
    void registerClass(int code, Class clazz);
}
