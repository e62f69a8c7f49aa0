// Stand-in for the IM SDK kit (io.rong.imkit.widget.ILinkClickListener), not served here.
package io.rong.imkit.widget;

public interface ILinkClickListener {
    /** True when the click was handled and the link is not to be opened. */
    boolean onLinkClick(String link);
}
