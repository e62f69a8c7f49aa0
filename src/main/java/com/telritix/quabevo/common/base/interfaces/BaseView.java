/*
 * Callbacks a screen implements to show error, empty, network-error and loading states.
 */
package com.telritix.quabevo.common.base.interfaces;

public interface BaseView {
    public void showError();

    public void showEmpty();

    public void showNetworkError();

    public void showLoading();

}
