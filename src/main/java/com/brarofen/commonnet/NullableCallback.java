/*
 * Groups three functional interfaces whose accept takes one, two or three arguments, for use as
 * lambda or method-reference callbacks.
 */
package com.brarofen.commonnet;

public class NullableCallback {

    @FunctionalInterface
    public interface Consumer<T> {
        public void accept(T t);
    }

    @FunctionalInterface
    public interface BiConsumer<T1, T2> {
        public void accept(T1 t1, T2 t2);
    }

    @FunctionalInterface
    public interface TriConsumer<T1, T2, T3> {

        public void accept(T1 t1, T2 t2, T3 t3);
    }
}
