// Stand-in for React Native's @ReactProp: marks a view property setter.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    String name();

    double defaultDouble() default 0.0;

    boolean defaultBoolean() default false;

    int defaultInt() default 0;
}
