/* Stand-in for the ActivityRouter library's route annotation (the library is not served). */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The routes an activity answers; ":name" in a route takes that part of the path as a param. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();

    String[] stringParams() default "";

    String[] intParams() default "";

    String[] booleanParams() default "";
}
