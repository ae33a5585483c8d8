/*
 * Runtime field annotation that names a database column, with a column type string that defaults
 * to varchar.
 */
package com.ralvadex.magazine.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ColumnName {
    // 注解默认名称
    String value();

    String type() default "varchar";
}
