/*
 * Declares an empty public class with no fields or methods.
 */
package com.quabevo.activitylib.calculate.bean;

public class CalStateBean_$$ExternalSynthetic0 {}
