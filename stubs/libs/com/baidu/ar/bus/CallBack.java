/* Stand-in of the Baidu DuMix AR engine's result-bus marker for result methods. */
package com.baidu.ar.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CallBack {
}
