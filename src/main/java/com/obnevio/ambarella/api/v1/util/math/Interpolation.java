package com.obnevio.ambarella.api.v1.util.math;

public final class Interpolation {
    private Interpolation() {
    }

    /**
     * Linear interpolation from {@code from} (at t = 0) to {@code to} (at t = 1), boxed so that
     * callers can take the part they need, e.g. {@code intValue()}.
     */
    public static Double iLerp(int from, int to, double t) {
        return from + (to - from) * t;
    }
}
