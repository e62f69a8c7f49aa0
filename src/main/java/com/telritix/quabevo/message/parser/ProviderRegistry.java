/*
 * Holds the providers that SocketActionHandler walks on every dispatch, in the order getProviders
 * returns them.
 */
package com.telritix.quabevo.message.parser;

import java.util.List;

/**
 * 条件一: providers 降序模式。越新的provider排位越前面
 */
public interface ProviderRegistry {
    void removeProvider(Provider provider);

    void addProvider(Provider provider);

    List<Provider> getProviders();
}
