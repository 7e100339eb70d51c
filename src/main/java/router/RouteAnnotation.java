package router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The routes a screen answers: names like "main" or URLs, where ":name" in a URL's path takes that
 * part as a param. Params named here are handed on as int or boolean extras, the rest as strings.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteAnnotation {
    String[] value();

    String[] stringParams() default "";

    String[] intParams() default "";

    String[] booleanParams() default "";
}
