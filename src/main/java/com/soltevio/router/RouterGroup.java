/*
 * Gives an interface a prefix that Router puts in front of every RoutePath path on its methods.
 */
package com.soltevio.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterGroup {

    String prefix();

}
