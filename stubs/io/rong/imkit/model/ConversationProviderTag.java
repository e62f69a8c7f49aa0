// Stand-in for the IM SDK kit (io.rong.imkit.model.ConversationProviderTag), not served here: on a
// conversation provider, names the conversation type it draws and where the portrait goes (1 left, 2 right).
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ConversationProviderTag {
    String conversationType();

    int portraitPosition() default 1;
}
