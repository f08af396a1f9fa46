// Stand-in for the unserved platform annotation com.neeve.adm.runtime.annotations.AdmGenerated.
package com.neeve.adm.runtime.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdmGenerated
{
    String encoding() default "";
    String compatLevel() default "";
    String admVersion() default "";
    String date() default "";
    String buildInfo() default "";
}
