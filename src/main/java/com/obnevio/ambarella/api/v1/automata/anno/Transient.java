package com.obnevio.ambarella.api.v1.automata.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Should be ignored in {@link com.obnevio.ambarella.api.v1.automata.Automaton}
 * if applied to {@code field}.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {

}
