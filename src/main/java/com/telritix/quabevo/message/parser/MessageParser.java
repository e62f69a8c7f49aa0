/*
 * Second-stage converter. Subclasses fill a msgType-to-class table through registerClass and read
 * it with getClassForCmd when decoding a payload in convert.
 */
package com.telritix.quabevo.message.parser;

import android.util.SparseArray;

public abstract class MessageParser<T> implements ClassRegistry {
    private SparseArray<Class> classes = new SparseArray<>();

    @Override
    public void registerClass(int code, Class clazz) {
        classes.put(code, clazz);
    }

    public Class getClassForCmd(int code) {
     return    classes.get(code);
    }

    public abstract Object convert(T t);


}
