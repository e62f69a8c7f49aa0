package com.telritix.quabevo.common.kit;

/**
 * The app's own entry in the in-app debug kit (HayaApplication hands it to DoKit's custom kits).
 * The debug kit of this build shows no panel, so nothing is called on the entry.
 */
public class DebugToolPlugin {
}
