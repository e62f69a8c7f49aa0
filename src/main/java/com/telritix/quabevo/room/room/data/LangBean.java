/*
 * Serializable pairing of a language code with a selection flag. Both are set by the constructor
 * and kept in public fields.
 */
package com.telritix.quabevo.room.room.data;

import java.io.Serializable;

public class LangBean implements Serializable {
    public boolean isSelect;
    public String langCode;

    public LangBean(boolean isSelect, String langCode) {
        this.isSelect = isSelect;
        this.langCode = langCode;
    }
}
