/*
 * Functional interface that maps three arguments to a result of type R.
 */
package com.obnevio.ambarella.api.v1.util.func;

@FunctionalInterface
public interface TriFunction<A,B,C,R> {
    R apply(A x, B y, C z);
}
