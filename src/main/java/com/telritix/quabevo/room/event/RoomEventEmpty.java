/*
 * Empty class whose instances carry no data beyond their type.
 */
package com.telritix.quabevo.room.event;

public class RoomEventEmpty {
}
