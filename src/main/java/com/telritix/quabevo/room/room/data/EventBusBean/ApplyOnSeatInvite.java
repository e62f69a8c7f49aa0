/*
 * Declares a serializable class with no fields, so an instance carries only its type.
 */
package com.telritix.quabevo.room.room.data.EventBusBean;

import java.io.Serializable;

public class ApplyOnSeatInvite implements Serializable{
}
