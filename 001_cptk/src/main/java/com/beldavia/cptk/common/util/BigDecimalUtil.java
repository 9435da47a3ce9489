/*
 * Makes a new BigDecimal of equal value by reparsing its plain-digit string.
 */
package com.beldavia.cptk.common.util;

import java.math.BigDecimal;

public class BigDecimalUtil {

	public static BigDecimal copy(BigDecimal value) {

		return new BigDecimal(value.toPlainString());
	}

}
