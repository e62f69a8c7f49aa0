// Stand-in for the IM SDK (io.rong.imlib.CustomServiceConfig), not served here: the customer-service
// settings a conversation shows (tip after userTipTime minutes without a reply).
package io.rong.imlib;

public class CustomServiceConfig {
    public int userTipTime;
    public String userTipWord;
}
