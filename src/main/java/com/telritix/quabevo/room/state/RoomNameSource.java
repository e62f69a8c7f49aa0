/*
 * Interface supplying two lists of names, primary and secondary.
 */
package com.telritix.quabevo.room.state;

import java.util.List;

public interface RoomNameSource {

    List<String> getPrimaryNames();

    List<String> getSecondaryNames();

}
