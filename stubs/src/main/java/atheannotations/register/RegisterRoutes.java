package atheannotations.register;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * STAND-IN for the route-registration annotation of an outside library that no registry serves:
 * marks a method that registers web routes; the web server's start class finds and calls each.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RegisterRoutes {
}
