/*
 * Single callback with no arguments, run when an action happens.
 */
package com.telritix.service;

public interface ActionListener {
    void onAction();
}
