/*
 * Declares a root bundle node that can initialise a bundle session and add sessions, with a
 * boolean result.
 */
package com.dordeno.vivashow.router.tree.root.api;

import com.dordeno.vivashow.router.tree.core.BundleCoreNode;
import com.dordeno.vivashow.router.tree.session.api.BundleSession;

public interface BundleRoot extends BundleCoreNode {
    void initBundleSession();

    boolean addBundleSession(BundleSession session);
}
