/*
 * Carries one effect string, which the constructor stores in effct.
 */
package org.cocos2dx.javascript.bean;

import java.io.Serializable;

public class AvatarFrameChange implements Serializable {

    public AvatarFrameChange(String effect) {
        effct = effect;
    }

    public String effct;
}
