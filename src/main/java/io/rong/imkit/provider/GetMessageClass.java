/*
 * Marks a type at runtime with the MessageContent subclass it handles, readable through reflection
 * via getMessageClass.
 */
package io.rong.imkit.provider;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface GetMessageClass {
    Class<? extends MessageContent> getMessageClass();
}
