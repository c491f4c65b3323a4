/*
 * Scans an array for elements whose runtime class is assignable to a given class, reporting
 * whether any exists or returning the first, cast, or null.
 */
package com.obnevio.ambarella.api.v1.util.collections;

import org.jetbrains.annotations.Nullable;

public class AmbArrays {
    public static <T> boolean anyIs(T[] arr, Class<?> clazz) {
        for (T t : arr) {
            if (clazz.isAssignableFrom(t.getClass())) return true;
        }
        return false;
    }

    public static @Nullable <T, W> W getFirst(T[] arr, Class<W> clazz) {
        for (T t : arr) {
            if (clazz.isAssignableFrom(t.getClass())) return clazz.cast(t);
        }
        return null;
    }
}
