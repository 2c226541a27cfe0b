/*
 * Runtime field annotation that marks a model field as a table column; an empty name makes
 * DBConfig use c_ plus the field name.
 */
package com.cyderia.ydt.data.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String column() default "";
}
