// Stand-in for androidx.viewbinding:viewbinding (not served here): the one interface that the
// generated-style binding classes in the app implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
