package com.obnevio.ambarella.api.v1.cases.impl;

import com.obnevio.ambarella.api.v1.cases.Case;

import java.util.Locale;

public class CamelCase implements Case {

	private static CamelCase INSTANCE;

	/**
	 * <pre>
	 *     { private CamelCase() }
	 * </pre>
	 * No construction. please use the static getInstance() factory
	 */
	private CamelCase() {
	}


	/**
	 * The method itself returns an instance of A SINGLETON class of
	 * {@link CamelCase}.
	 * <p>
	 * Should you want a case object of snake_case variable naming style,
	 * see {@link SnakeCase}.
	 *
	 * @return default case object
	 */
	public static CamelCase getInstance() {
		// Created lazily without synchronization, so concurrent first calls may each build an
		// instance. The class holds no state.
		if (INSTANCE == null) {
			INSTANCE = new CamelCase();
		}
		return INSTANCE;
	}

	/**
	 * Transforms {@code rawNameData} by upper-casing its first character
	 *
	 * @param rawNameData name of the variable to format
	 * @return the variable with its first character upper-cased
	 */
	@Override
	public String variableName(String rawNameData) {
		// Only the first character is upper-cased: aInt becomes AInt. An empty name throws
		// StringIndexOutOfBoundsException.
		return rawNameData.toUpperCase(Locale.ROOT).charAt(0) + rawNameData.substring(1); //returns CamelCase
	}
}
