/*
 * Rounds half up to a given number of decimals through BigDecimal, which works on the exact binary
 * value of the argument. NaN or infinite input makes BigDecimal throw NumberFormatException, and
 * the result is then 0.
 */
package lr.utiles;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Matematicas {
	public static Float redondea(float value, int precision) {
		Float res = 0f;
		try {
			res = new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP).floatValue();
		} catch(NumberFormatException e) { res = new Float(0); }
		return res;
	}
	
	public static Double redondea(double value, int precision) {
		Double res = 0.0;
		try {
			res = new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP).doubleValue();
		} catch(NumberFormatException e) { res = new Double(0); }
		return res;
	}	
}
