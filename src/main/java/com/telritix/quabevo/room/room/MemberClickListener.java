package com.telritix.quabevo.room.room;

/**
 * Row click of the member, seat-action and picker lists: the clicked item and its position.
 */
public interface MemberClickListener<T> {
    void onItemClick(T item, int position);
}
