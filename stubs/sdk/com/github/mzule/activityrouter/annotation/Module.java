/* Stand-in for the ActivityRouter library's module annotation (the library is not served). */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the module an activity's routes belong to. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Module {
    String value();
}
