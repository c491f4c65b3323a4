package com.obnevio.ambarella.api.v1.cases.impl;

import com.obnevio.ambarella.api.v1.cases.Case;

import java.util.Locale;

public class ConstCase implements Case {

	private static ConstCase INSTANCE;

	/**
	 * <pre>
	 *     { protected ConstCase() }
	 * </pre>
	 * No construction. please use the static getInstance() factory
	 */
	protected ConstCase() {
	}

	/**
	 * The method itself returns an instance of A SINGLETON class of
	 * {@link ConstCase}.
	 * <p>
	 * Should you want a case object of camelCase variable naming style,
	 * see {@link CamelCase}.
	 * <p>
	 * Should you want a case object of snake_case variable naming style,
	 * see {@link SnakeCase}.
	 *
	 * @return default case object
	 */
	public static ConstCase getInstance() {
		// Created lazily without synchronization, like the other cases.
		if (INSTANCE == null) {
			INSTANCE = new ConstCase();
		}
		return INSTANCE;
	}


	/**
	 * Transforms the case-style of {@code rawNameData} into CONST_CASE
	 *
	 * @param rawNameData name of the variable to format
	 * @return the variable as CONST_CASE
	 */
	@Override
	public String variableName(String rawNameData) {
		// Snake-cases first, then upper-cases: aIntList gives a_int_list, then A_INT_LIST. An
		// already upper name gains an underscore per letter, so MAX gives _M_A_X.
		return SnakeCase.getInstance().variableName(rawNameData).toUpperCase(Locale.ROOT); //returns CONST_CASE
	}
}
