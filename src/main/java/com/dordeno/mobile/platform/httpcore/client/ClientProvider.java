/*
 * Returns an HttpCoreClient for a base URL string; implementations choose the client.
 */
package com.dordeno.mobile.platform.httpcore.client;

public interface ClientProvider {
    HttpCoreClient getClient(String baseUrl);
}
