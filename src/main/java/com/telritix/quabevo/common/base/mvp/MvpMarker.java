/*
 * Empty marker interface with no methods, implemented by BaseMvpHelper.
 */
package com.telritix.quabevo.common.base.mvp;

public interface MvpMarker {
}
