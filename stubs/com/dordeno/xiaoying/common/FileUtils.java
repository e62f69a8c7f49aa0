// Stand-in for the maker's utility library (com.dordeno.xiaoying.common.FileUtils), not in the tree: the
// members its callers use.
package com.dordeno.xiaoying.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    public static final Charset UTF8 = StandardCharsets.UTF_8;
}
