/*
 * Functional interface for an action that takes three arguments and returns nothing.
 */
package com.obnevio.ambarella.api.v1.util.func;

@FunctionalInterface
public interface TriConsumer<X,Y,Z> {
    void accept(X x, Y y, Z z);
}
