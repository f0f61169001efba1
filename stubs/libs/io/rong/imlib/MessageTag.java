/*
 * Stand-in of RongCloud IMLib's MessageTag: names a message type (its object name, e.g.
 * "RC:TxtMsg"), by which the IM stand-in sends it and builds it again when it arrives.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();
}
