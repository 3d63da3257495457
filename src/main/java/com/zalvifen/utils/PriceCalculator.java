package com.zalvifen.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money sums done in decimal, so 0.1 + 0.2 gives 0.3. Text that is blank or not a number counts
 * as 0.
 */
public class PriceCalculator {

	private static BigDecimal toDecimal(Object value) {
		if (value == null) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public static double add(Object a, Object b) {
		return toDecimal(a).add(toDecimal(b)).doubleValue();
	}

	public static double sum(Object a, Object b) {
		return add(a, b);
	}

	public static double calculateTotal(double a, double b) {
		return add(a, b);
	}

	public static double subtract(Object a, Object b) {
		return toDecimal(a).subtract(toDecimal(b)).doubleValue();
	}

	public static double multiply(Object a, Object b) {
		return toDecimal(a).multiply(toDecimal(b)).doubleValue();
	}

	/** Rounded half up to two decimals: 12.345 gives 12.35. */
	public static double formatPrice(double price) {
		return new BigDecimal(Double.toString(price)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
