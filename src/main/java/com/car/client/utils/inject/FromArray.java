package com.car.client.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在字段上，运行时根据一组id注入对应的内容。
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FromArray {
	/**
	 * 属于{@link R.array}, 例如R.array.demo, 则只需要传int[]值就行.
	 * 此参数必需输入
	 */
	int[] value();

    /**
     * 属于{@link R.array}, 目标是否可以为null.
     * 默认不可以为null.
     */
	boolean canBeNull() default false;
}
