/*
 * Static string helpers: padding or cutting text to a fixed width, formatting numbers with a dot
 * and truncated decimals, and building quoted SQL literals. The fixed-width helpers pad through
 * repeat.
 */
package lr.utiles;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Cadenas {

    /**
     * Returns null for null input and "" when num is zero or negative; "ab" with 3 gives "ababab".
     */
    public static String repeat(String cadena, int num) {

        int i;
        String res;

        res = "";
        if (cadena == null)
            res = null;

        else {
            if (num > 0) {
                for (i = 1; i <= num; i++) {
                    res = res + cadena;
                }
            }
        }

        return res;

    }

    /**
     * With izquierda the text stays at the left and is padded or cut on the right; otherwise
     * padding goes on the left and the rightmost tamaño characters are kept, so ("abc", 5, false)
     * gives "  abc".
     */
    public static String tamañoFijo(String cadena, int tamaño, boolean izquierda) {

        if (cadena.length() < tamaño)
            if (izquierda)
                cadena = cadena + Cadenas.repeat(" ", tamaño);
            else
                cadena = Cadenas.repeat(" ", tamaño - cadena.length()) + cadena;

        if (cadena.length() != tamaño)
            if (izquierda)
                cadena = cadena.substring(0, tamaño);
            else
                cadena = cadena.substring(cadena.length() - tamaño);

        return cadena;
    }

    /**
     * Pads with tamaño zeros and then keeps the rightmost tamaño characters, so longer input loses
     * its leading digits: "1.000" with 15 gives "00000000001.000".
     */
    public static String tamañoFijoNumero(String cadena, int tamaño) {

        if (cadena.length() < tamaño)
            cadena = Cadenas.repeat("0", tamaño) + cadena;

        if (cadena.length() != tamaño)
            cadena = cadena.substring(cadena.length() - tamaño);

        return cadena;
    }

    public static String FormateaNumero(double cantidad, int decimales) {
    	DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
        simbolos.setDecimalSeparator('.');
    	String patron = "####################0";
    	if(decimales > 0) {
    		patron += "." + repeat("0", decimales); 
    	}
    	
    	DecimalFormat formato = new DecimalFormat(patron, simbolos);
    	// DOWN truncates instead of rounding: 1.922522 with 0 decimals becomes "1".
    	formato.setRoundingMode(RoundingMode.DOWN);
    	return formato.format(cantidad);
    }
    
    public static String Quoted(String cadena) {
    	if(cadena == null) cadena = "";
    	return "'" + cadena +"'";
    }
    
    public static String SQLQuoted(String cadena) {
    	if(cadena == null) cadena = "";
    	// Doubling each quote keeps the value inside one SQL literal: it's becomes 'it''s'.
    	cadena = cadena.replaceAll("'", "''");
    	return "'" + cadena +"'";
    }    
    
    public static String SQLQuotedNull(String cadena) {
    	if(cadena == null || cadena.length() <= 0) return "NULL";
    	return SQLQuoted(cadena);
    }     

    public static String FechaPDAToSQLFecha(String cadena) {
    	// Only a 10-character string is accepted, read as yyyy?MM?dd, so "2024/03/25" becomes
    	// '2024-03-25'.
    	if(cadena == null || cadena.length() != 10) return "NULL";
    	return "'" + cadena.substring(0,4) + "-" + cadena.substring(5,7) + "-" + cadena.substring(8) + "'"; 
    }  
    
}
