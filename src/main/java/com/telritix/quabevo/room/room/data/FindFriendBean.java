/*
 * Serializable class with no fields or methods, used only as a type.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class FindFriendBean implements Serializable {


}
