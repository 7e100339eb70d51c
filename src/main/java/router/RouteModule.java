package router;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the module a screen's routes belong to. */
@Retention(RetentionPolicy.RUNTIME)
public @interface RouteModule {
    String value();
}
