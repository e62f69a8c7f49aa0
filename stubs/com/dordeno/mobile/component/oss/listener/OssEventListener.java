// Stand-in for the maker's object-storage upload component (com.dordeno.mobile.component.oss), not in the
// tree: hears the component's events (one per upload, with its outcome).
package com.dordeno.mobile.component.oss.listener;

import java.util.HashMap;

public interface OssEventListener {
    void onEvent(String eventName, HashMap<String, String> eventMap);
}
