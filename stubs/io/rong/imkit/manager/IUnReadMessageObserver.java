// Stand-in for the IM SDK kit (io.rong.imkit.manager.IUnReadMessageObserver), not served here.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
