/*
 * Serializable holder for one function entry: a display name, a drawable resource id for its icon
 * and a first-level category, all set by the constructor.
 */
package com.telritix.quabevo.room.mine.data;

import java.io.Serializable;

public class FunctionBean implements Serializable {

    public String functionName;//功能名称

    public int drawableId; //item 图标

    public int category; //功能一级分类

    public FunctionBean(String functionName, int drawableId, int category) {
        this.functionName = functionName;
        this.drawableId = drawableId;
        this.category = category;
    }


}
