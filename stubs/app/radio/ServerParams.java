package app.radio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stands in for the legacy mediation SDK's server parameters base and its field annotation.
 */
public class ServerParams
{
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Param
    {
        String key();

        boolean required() default true;
    }
}
