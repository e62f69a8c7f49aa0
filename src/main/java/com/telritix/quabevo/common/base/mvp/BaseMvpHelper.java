/*
 * Abstract, empty base that only tags subclasses with MvpMarker.
 */
package com.telritix.quabevo.common.base.mvp;

public abstract class BaseMvpHelper implements MvpMarker{


}
