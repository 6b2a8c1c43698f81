/*
 * Marker kept in class files but not at runtime; api defaults to 1.
 */
package com.vivo.mobilead.unified.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RequiresApi {
    int api() default 1;
}
