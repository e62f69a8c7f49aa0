/*
 * Declares a bundle tree node that takes fragment route models through addFragmentData.
 */
package com.dordeno.vivashow.router.tree.node.api;

import com.dordeno.vivashow.router.tree.core.BundleCoreNode;
import com.dordeno.vivashow.router.tree.node.entity.RouterFragmentModel;

public interface BundleFragmentElement extends BundleCoreNode {

    void addFragmentData(RouterFragmentModel model);

}
