package com.car.client.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在字段上，运行时根据view id注入对应的view。
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface From {
    /**
     * 属于{@link R.id}, 例如R.id.test, 则只需要传int值就行.
     * 此参数必需输入
     */
    int value();

    /**
     * 属于{@link R.id}, 目标view是否可以为null.
     * 默认不可以为null, 则找不到目标view后会抛出运行时异常.
     */
    boolean canBeNull() default false;
}
