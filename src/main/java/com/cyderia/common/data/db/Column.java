/*
 * Runtime field annotation that marks which model fields DBConfig turns into table columns.
 */
package com.cyderia.common.data.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表对应类中的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	/**
	 * Left empty, the column is named c_ plus the field name.
	 */
	String column() default "";
}
