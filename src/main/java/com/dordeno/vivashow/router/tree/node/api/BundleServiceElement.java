/*
 * Declares a bundle tree node that takes module service route models through addServiceData.
 */
package com.dordeno.vivashow.router.tree.node.api;

import com.dordeno.vivashow.router.tree.core.BundleCoreNode;
import com.dordeno.vivashow.router.tree.node.entity.RouterModuleServiceModel;

public interface BundleServiceElement extends BundleCoreNode {

    void addServiceData(RouterModuleServiceModel routerModuleServiceModel);

}
