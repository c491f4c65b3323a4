package com.obnevio.ambarella.api.v1.automata.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used verbatim as the struct key in both directions; the builder's Naming is not applied.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Name {

	/**
	 * The name field should have when serialized/deserialized
	 *
	 * @return name of the field
	 */
	String value();

}
