/*
 * One-method contract: a() takes nothing and returns a String.
 */
package com.google.firebase.crashlytics.internal.common;

public interface w_2 {
    String a();
}
