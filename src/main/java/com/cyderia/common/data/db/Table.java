/*
 * Runtime class annotation that DBConfig reads through getAnnotation.
 */
package com.cyderia.common.data.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 告诉DBConfig创建表，table为表名，未指定时使用类名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	/**
	 * The DAOs' getTableName returns the simple class name, so they depend on this staying empty.
	 */
	public String table() default "";
}
