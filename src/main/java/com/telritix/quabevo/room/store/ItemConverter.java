/*
 * Binds one adapter row, of any item type, to its view holder.
 */
package com.telritix.quabevo.room.store;

import com.chad.library.adapter.base.BaseViewHolder;

public interface ItemConverter {
    void convert(BaseViewHolder helper, Object item);
}
