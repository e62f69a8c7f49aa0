// Stand-in for the maker's system-event library constants (com.dordeno.xiaoying.systemevent.SystemEventConstants),
// not in the tree: the storage events StorageMonitor reports.
package com.dordeno.xiaoying.systemevent;

public class SystemEventConstants {
    public enum SDCardEvent {
        MOUNTED, UNMOUNTED, REMOVED, BAD_REMOVAL, SHARED, EJECT
    }
}
