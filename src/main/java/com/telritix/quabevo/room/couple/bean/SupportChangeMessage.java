/*
 * Serializable class with no fields; an instance carries no data beyond its type.
 */
package com.telritix.quabevo.room.couple.bean;

import java.io.Serializable;

public class SupportChangeMessage implements Serializable {
}
