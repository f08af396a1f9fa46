// Stand-in for the unserved platform annotation com.neeve.cli.annotations.Argument.
package com.neeve.cli.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Argument
{
    String name();
    int position() default 0;
    boolean required() default false;
    String defaultValue() default "";
    String description() default "";
}
