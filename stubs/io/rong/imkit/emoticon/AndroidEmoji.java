// Stand-in for the IM SDK kit (io.rong.imkit.emoticon.AndroidEmoji), not served here: the kit draws emoji
// with its own images; here the system font draws them, so the text is handed back as it is.
package io.rong.imkit.emoticon;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        return input;
    }
}
