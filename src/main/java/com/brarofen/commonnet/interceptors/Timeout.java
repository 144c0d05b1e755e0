package com.brarofen.commonnet.interceptors;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * The call timeout of a Retrofit method (see RetrofitAnnotationInterceptor).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Timeout {
    int value();

    TimeUnit unit() default TimeUnit.SECONDS;
}
