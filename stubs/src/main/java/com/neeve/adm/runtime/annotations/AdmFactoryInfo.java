// Stand-in for the unserved platform annotation com.neeve.adm.runtime.annotations.AdmFactoryInfo.
package com.neeve.adm.runtime.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdmFactoryInfo
{
    short typeId();
    short ofid();
    short vfid();
    Class<?> factoryClass();
}
