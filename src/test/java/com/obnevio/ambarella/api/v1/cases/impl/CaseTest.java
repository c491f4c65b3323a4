/*
 * Checks that each case converter splits aIntList at every capital, keeping the one-letter word a
 * separate.
 */
package com.obnevio.ambarella.api.v1.cases.impl;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CaseTest {

	@Test
	void convertsFieldNames() {
		assertEquals("a_int_list", SnakeCase.getInstance().variableName("aIntList"));
		assertEquals("A_INT_LIST", ConstCase.getInstance().variableName("aIntList"));
		assertEquals("AIntList", CamelCase.getInstance().variableName("aIntList"));
	}

}
