// Stand-in for the IM SDK (io.rong.imlib.DestructionTag), not served here: marks a message type that may
// be sent burn-after-reading.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DestructionTag {
}
