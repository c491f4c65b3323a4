/*
 * Immutable colour stored as one packed ARGB int, with 8 bits per channel and alpha in the top
 * byte. Factories clamp each channel to 0–255 and pack them. Accessors unpack the channels with
 * shifts and masks, and equality and hashing use the packed value.
 */
package com.obnevio.ambarella.api.v1.util.math;

public final class Color {
    private final int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    // --- Factories ---
    public static Color argb(int a, int r, int g, int b) {
        // Each channel is clamped first, so argb(300, -5, 128, 255) packs as alpha 255, red 0,
        // green 128, blue 255.
        return new Color(((clamp255(a) & 0xFF) << 24) |
                         ((clamp255(r) & 0xFF) << 16) |
                         ((clamp255(g) & 0xFF) << 8)  |
                         (clamp255(b) & 0xFF));
    }

    public static Color rgba(int r, int g, int b, int a) {
        return argb(a, r, g, b);
    }

    public static Color rgb(int r, int g, int b) {
        return argb(0xFF, r, g, b);
    }

    /**
     * Stores the packed bits as they are, with no clamping.
     */
    public static Color fromARGB(int argb) {
        return new Color(argb);
    }

    /**
     * The unsigned shift plus the mask keeps alpha within 0–255 even when the sign bit is set.
     */
    public int a() { return (argb >>> 24) & 0xFF; }
    public int r() { return (argb >>> 16) & 0xFF; }
    public int g() { return (argb >>> 8) & 0xFF; }
    public int b() { return argb & 0xFF; }

    public float af() { return a() / 255f; }
    public float rf() { return r() / 255f; }
    public float gf() { return g() / 255f; }
    public float bf() { return b() / 255f; }

    /**
     * Packs only red, green and blue, so alpha is dropped.
     */
    public int rgb() { return (r() << 16) | (g() << 8) | b(); }

    public Color withoutAlpha() {
        return rgb(r(), g(), b());
    }

    public int argb() { return argb; }
    public int rgba() { return (r() << 24) | (g() << 16) | (b() << 8) | a(); }

    // --- Interpolation ---
    public static Color lerp(Color a, Color b, double t) {
        // Each channel is interpolated separately, and argb then clamps the truncated results to
        // 0–255.
        int na = Interpolation.iLerp(a.a(), b.a(), t).intValue();
        int nr = Interpolation.iLerp(a.r(), b.r(), t).intValue();
        int ng = Interpolation.iLerp(a.g(), b.g(), t).intValue();
        int nb = Interpolation.iLerp(a.b(), b.b(), t).intValue();
        return argb(na, nr, ng, nb);
    }

    public Color lerp(Color other, float t) {
        return lerp(this, other, t);
    }

    // --- Helpers ---
    private static int clamp255(int v) {
        return Math.max(0, Math.min(255, v));
    }

    @Override
    public String toString() {
        return "Color(argb=" + Integer.toHexString(argb) + ")";
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Color c && c.argb == this.argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }
}
