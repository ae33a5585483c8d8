/*
 * Runtime class-level annotation that holds a table name as its single required value.
 */
package com.ralvadex.magazine.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TableName {
    // 注解默认名称
    String value();


}
