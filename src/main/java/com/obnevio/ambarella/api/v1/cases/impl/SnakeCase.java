package com.obnevio.ambarella.api.v1.cases.impl;

import com.obnevio.ambarella.api.v1.cases.Case;

import java.util.Locale;

public class SnakeCase implements Case {

	private static SnakeCase INSTANCE;

	/**
	 * <pre>
	 *     { protected SnakeCase() }
	 * </pre>
	 * No construction. please use the static getInstance() factory
	 */
	protected SnakeCase() {
	}

	/**
	 * The method itself returns an instance of A SINGLETON class of
	 * {@link SnakeCase}.
	 * <p>
	 * Should you want a case object of camelCase variable naming style,
	 * see {@link CamelCase}.
	 *
	 * @return default case object
	 */
	public static SnakeCase getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SnakeCase();
		}
		return INSTANCE;
	}

	/**
	 * Transforms the case-style of {@code rawNameData} into snake_case
	 *
	 * @param rawNameData name of the variable to format
	 * @return the variable as snake_case
	 */
	@Override
	public String variableName(String rawNameData) {

		StringBuilder b = new StringBuilder();

		String upper = rawNameData.toUpperCase(Locale.ROOT);
		String lower = rawNameData.toLowerCase(Locale.ROOT);

		for (int i = 0; i < rawNameData.length(); i++) {
			// Any character unchanged by upper-casing gets an underscore before it: capitals,
			// digits and underscores. aIntList gives a_int_list, Foo gives _foo, a1 gives a_1, and
			// an empty name gives an empty string.
			if (rawNameData.charAt(i) == upper.charAt(i)) {
				b.append("_");
			}
			b.append(lower.charAt(i));
		}

		return b.toString(); //returns snake_case
	}
}
