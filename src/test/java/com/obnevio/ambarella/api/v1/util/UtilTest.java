/*
 * Tests utility classes: Color packing, clamping and blending, random enum picks, and type search
 * in object arrays.
 */
package com.obnevio.ambarella.api.v1.util;

import com.obnevio.ambarella.api.v1.util.collections.AmbArrays;
import com.obnevio.ambarella.api.v1.util.math.Color;
import com.obnevio.ambarella.api.v1.util.misc.EnumRandom;
import org.junit.jupiter.api.Test;

import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class UtilTest {

    enum None {}

    @Test
    void colorClampsChannelsAndConverts() {
        // Channels are clamped to 0..255, so 300 becomes 0xFF and -5 becomes 0; rgba() moves alpha
        // to the low byte and rgb() drops it.
        Color c = Color.argb(300, -5, 0x12, 0x34);
        assertEquals(0xFF001234, c.argb());
        assertEquals(0x001234FF, c.rgba());
        assertEquals(0x001234, c.rgb());
        // fromARGB reads alpha from the top byte, while Color.rgba takes it as its last argument.
        assertEquals(Color.rgba(0x80, 0x10, 0x20, 0x40), Color.fromARGB(0x40801020));
        assertEquals(0x80, Color.fromARGB(0x80FF0000).a());
        assertEquals(Color.rgb(0xFF, 0, 0), Color.fromARGB(0x80FF0000).withoutAlpha());
    }

    @Test
    void colorLerpBlendsEachChannel() {
        Color black = Color.argb(0, 0, 0, 0);
        Color white = Color.argb(200, 100, 50, 255);
        assertEquals(black, Color.lerp(black, white, 0));
        assertEquals(white, black.lerp(white, 1f));
        // Halfway from 0 to 255 gives 127.5, which is stored as 127.
        assertEquals(Color.argb(100, 50, 25, 127), Color.lerp(black, white, 0.5));
    }

    @Test
    void enumRandomPicksAConstant() {
        assertEquals(TimeUnit.class, EnumRandom.pick(TimeUnit.class).getClass());
        // An enum with no constants has nothing to pick, so the call throws.
        assertThrows(IllegalArgumentException.class, () -> EnumRandom.pick(None.class));
    }

    @Test
    void ambArraysFindsInstances() {
        Object[] arr = {"a", 1, 2L};
        assertTrue(AmbArrays.anyIs(arr, Number.class));
        // Integer and Long both match Number; getFirst returns the earliest match, 1.
        assertEquals(1, AmbArrays.getFirst(arr, Number.class));
        assertFalse(AmbArrays.anyIs(arr, Double.class));
        assertNull(AmbArrays.getFirst(arr, Double.class));
    }

}
