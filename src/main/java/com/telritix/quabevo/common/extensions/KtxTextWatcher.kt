/*
 * Adapts TextWatcher to Kotlin blocks: each setter stores one block, replacing any earlier one.
 * Each TextWatcher callback passes its arguments to the matching stored block, or does nothing
 * when none is stored.
 */
package com.telritix.quabevo.common.extensions

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher set up with blocks ([textWatcher]): afterTextChanged { }, beforeTextChanged { },
 * onTextChanged { }; a block not given does nothing.
 */
class KtxTextWatcher : TextWatcher {
    private var after: ((Editable?) -> Unit)? = null
    private var before: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var changed: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    fun afterTextChanged(block: (Editable?) -> Unit) {
        after = block
    }

    fun beforeTextChanged(block: (CharSequence?, Int, Int, Int) -> Unit) {
        before = block
    }

    fun onTextChanged(block: (CharSequence?, Int, Int, Int) -> Unit) {
        changed = block
    }

    override fun afterTextChanged(s: Editable?) {
        after?.invoke(s)
    }

    /**
     * Here the parameter named after shadows the field of the same name; only the before block is
     * called, with the framework's arguments unchanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        before?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        changed?.invoke(s, start, before, count)
    }
}
