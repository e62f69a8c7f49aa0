package com.telritix.quabevo.family.bean;

/**
 * Posted on the EventBus once a family was created.
 */
public class BRCreateFamily {
}
