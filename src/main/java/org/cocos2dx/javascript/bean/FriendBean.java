/*
 * Empty Serializable type with no fields or methods.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class FriendBean implements Serializable {}
