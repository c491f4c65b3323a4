package com.obnevio.ambarella.api.v1.cases;

/**
 * Serialize and deserialize both pass the same field name through this, so equal input has to give
 * equal output.
 */
public interface Case {

	/**
	 * Transforms the case-style of {@code variableName} into the case of choice.
	 *
	 * @param variableName name of the variable to format
	 * @return the variable
	 */
	String variableName(String variableName);

}
