/*
 * Reads the TagCloudLayout spacing, column count and fixed-mode settings from XML attributes once,
 * at construction. Attributes left unset fall back to the class defaults, and the setters let code
 * override values later. The object only stores these values; nothing here re-lays out a view when
 * they change.
 */
package com.telritix.quabevo.room.room.create;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telritix.quabevo.room.R;

public class TagCloudConfiguration {

    /**
     * getDimensionPixelSize uses its default unscaled, so these two defaults are raw pixels, not
     * dp.
     */
    private static final int DEFAULT_LINE_SPACING = 5;
    private static final int DEFAULT_TAG_SPACING = 10;
    /**
     * columnSize is read as a plain integer, not a dimension.
     */
    private static final int DEFAULT_COLUMN_SIZE = 3;

    private int lineSpacing;
    private int tagSpacing;
    private int columnSize;
    private boolean fixed;

    public TagCloudConfiguration(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLayout);
        // The finally block recycles the TypedArray even if one of the reads throws.
        try {
            lineSpacing = typedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_lineSpacing, DEFAULT_LINE_SPACING);
            tagSpacing = typedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_tagSpacing, DEFAULT_TAG_SPACING);
            columnSize = typedArray.getInteger(R.styleable.TagCloudLayout_columnSize, DEFAULT_COLUMN_SIZE);
            fixed = typedArray.getBoolean(R.styleable.TagCloudLayout_isFixed, false);
        } finally {
            typedArray.recycle();
        }
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * The setters store the value as given, without range checks.
     */
    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getTagSpacing() {
        return tagSpacing;
    }

    public void setTagSpacing(int tagSpacing) {
        this.tagSpacing = tagSpacing;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
