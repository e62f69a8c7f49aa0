/*
 * Declares an empty public class with no fields or methods.
 */
package com.telritix.quabevo.common.placeholder;

public class Placeholder {
}
