/*
 * Base for dispatchers that route one object at a time to receivers taken from the shared provider
 * registry.
 */
package com.telritix.quabevo.message.dispatcher;

import com.telritix.quabevo.message.parser.ProviderRegistry;

public abstract class BaseDispatcher {
    protected ProviderRegistry registry;

    public BaseDispatcher(ProviderRegistry registry) {
        this.registry = registry;
    }


    public abstract void dispatch(Object o);

}
