package com.obnevio.ambarella.api.v1.automata.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@code field} whose value is handled field by field in
 * {@link com.obnevio.ambarella.api.v1.automata.Automaton} instead of through
 * a type adapter for its type.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Nest {

}
