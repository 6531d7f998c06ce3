/*
 * Converts between Date, GregorianCalendar and text dates in day-first (dd/MM/yyyy) and year-first
 * (yyyy/MM/dd) layouts. The formatting methods build a new SimpleDateFormat on each call and
 * return "" for a null date. The parsing methods read digits at fixed positions, and the date-only
 * convierte methods return null when the length is neither 8 nor 10. Two-digit years in the
 * convierte methods land in the 2000s.
 */
package lr.utiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Fecha {

    public static String fecha() {
        return formateaFecha(new Date());
    }

    public static String hora() {
        return formateaHora(new Date());
    }

    // Turns milliseconds at UTC midnight, as a date picker gives them, into local midnight of the
    // same calendar day.
    public static Date utcALocal(long millis) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(millis);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local.getTime();
    }

    /**
     * Two-digit year: 25 March 2024 gives "25/03/24".
     */
    public static String formateaFechaCorta(Date aFecha) {

        String res;

        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yy");

        res = "";

        if (aFecha != null) {
            res = formato.format(aFecha);
        }

        return res;

    }

    public static String formateaFecha(Date aFecha) {

        String res;

        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");

        res = "";

        if (aFecha != null) {
            res = formato.format(aFecha);
        }

        return res;

    }

    public static String formateaFechaHora(Date aFecha) {

        String res;

        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        res = "";

        if (aFecha != null) {
            res = formato.format(aFecha);
        }

        return res;

    }

    /**
     * Reads yyyy/MM/dd and rewrites it as dd/MM/yyyy, so "2024/03/25" gives "25/03/2024". Text
     * after the date, such as a time, is ignored by parse. A dash-separated date does not match
     * the pattern and gives "".
     */
    public static String formateaFecha(String aFecha) {

        String res;

        SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd");

        int posi1, posi2;

        if (aFecha.contains("-"))
            posi1 = aFecha.indexOf("-");
        else posi1 = aFecha.indexOf("/");
        posi2 = aFecha.indexOf(" ");
        res = "";

        if (aFecha != null) {
            try {
                res = formateaFecha(formato.parse(aFecha));
            } catch (ParseException e) {
            }
        }

        return res;
    }


    public static String formateaFechaEng(Date aFecha) {

        String res;

        SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd");

        res = "";

        if (aFecha != null) {
            res = formato.format(aFecha);
        }

        return res;

    }

    /**
     * Minutes only, no seconds: "2024/03/25 10:15".
     */
    public static String formateaFechaHoraEng(Date aFecha) {

        String res;

        SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        res = "";

        if (aFecha != null) {
            res = formato.format(aFecha);
        }

        return res;

    }

    /**
     * Input is dd/MM/yy or dd/MM/yyyy (a two-digit year falls in the century around today). Any
     * failure, such as a short or non-numeric string, returns "".
     */
    public static String formateaFechaEng(String aFecha) {

        String res;

        SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd");

        res = "";
        try {
            // For example "25/03/24" gives "2024/03/25".
            res = formato.format(new SimpleDateFormat("dd/MM/yy").parse(aFecha));
        } catch (Exception e) {
            return "";
        }
        return res;
    }

    /**
     * 24-hour clock without seconds; a null date gives "".
     */
    public static String formateaHora(Date aHora) {

        String res;

        SimpleDateFormat formato = new SimpleDateFormat("HH:mm");

        res = "";

        if (aHora != null) {
           try{
        	   res = formato.format(aHora);
           } catch(IllegalArgumentException e) {
        	   
           }
        }

        return res;
    }

    public static String formateaHoraLarga(Date aHora) {

        String res;

        SimpleDateFormat formato = new SimpleDateFormat("HH:mm:ss");

        res = "";

        if (aHora != null) {
            try {
                res = formato.format(aHora);
            } catch (IllegalArgumentException e) {

            }
        }

        return res;
    }

    /**
     * Returns the part of the trimmed text before the first space: "25/03/2024 10:15" gives
     * "25/03/2024". A string with no space gives "", not the whole string.
     */
    public static String extraeFecha(String aFechaHora) {

        String res;
        int i;

        res = aFechaHora.trim();
        i = res.indexOf(" ");
        if (i > 0) {
            res = res.substring(0, i);
        } else {
            res = "";
        }

        return res;

    }

    /**
     * Returns everything after the first space of the trimmed text, so "25/03/2024 10:15:30" gives
     * "10:15:30"; no space gives "".
     */
    public static String extraeHora(String aFechaHora) {

        String res = aFechaHora;
        int i;

        res = res.trim();
        i = res.indexOf(" ");
        if (i > 0) {
            res = res.substring(i + 1);
        } else {
            res = "";
        }

        return res;

    }

    /**
     * Reads dd/MM/yy or dd/MM/yyyy by position and keeps only the last two year digits. The
     * separators are not checked, and the time of day stays that of the moment of the call.
     */
    public static Date convierteFecha(String aFecha) {

        Date fecha = new Date();
        int d, m, y;

        if (aFecha.length() == 8) {
            d = Integer.parseInt(aFecha.substring(0, 2));
            // Months count from 0 in Date and Calendar, hence the minus one: "03" becomes 2.
            m = Integer.parseInt(aFecha.substring(3, 5)) - 1;
            y = Integer.parseInt(aFecha.substring(6));
        } else if (aFecha.length() == 10) {
            d = Integer.parseInt(aFecha.substring(0, 2));
            m = Integer.parseInt(aFecha.substring(3, 5)) - 1;
            y = Integer.parseInt(aFecha.substring(8));
        } else
            return null;

        try {
            // Day 1 is set first so that changing the month cannot roll over; on the 31st, setting
            // February directly would give early March. Date.setYear takes years since 1900, so a
            // two-digit 24 plus 100 is 2024.
            fecha.setDate(1);
            fecha.setYear(y + 100);
            fecha.setMonth(m);
            fecha.setDate(d);
        } catch (Exception e) {
            return null;
        }

        return fecha;

    }

    /**
     * Year-first counterpart: "24/03/25" and "2024/03/25" both give 25 March 2024. Only the last
     * two year digits are read, and 100 is added for setYear's 1900 base.
     */
    public static Date convierteFechaEng(String aFecha) {

        Date fecha = new Date();
        int d, m, y;

        if (aFecha.length() == 8) {
            y = Integer.parseInt(aFecha.substring(0, 2)) + 100;
            m = Integer.parseInt(aFecha.substring(3, 5)) - 1;
            d = Integer.parseInt(aFecha.substring(6));
        } else if (aFecha.length() == 10) {
            y = Integer.parseInt(aFecha.substring(2, 4)) + 100;
            m = Integer.parseInt(aFecha.substring(5, 7)) - 1;
            d = Integer.parseInt(aFecha.substring(8));
        } else
            return null;

        try {
            fecha.setDate(1);
            fecha.setYear(y);
            fecha.setMonth(m);
            fecha.setDate(d);
        } catch (Exception e) {
            return null;
        }

        return fecha;

    }

    /**
     * Same layouts as convierteFecha, but a 10-character input keeps its four-digit year and an
     * 8-character one gets 2000 added. set leaves the hour, minute, second and millisecond of the
     * moment the calendar was created.
     */
    public static GregorianCalendar convierteFechaCalendar(String aFecha) {

        GregorianCalendar fecha = new GregorianCalendar();
        int d, m, y;

        if (aFecha.length() == 8) {
            d = Integer.parseInt(aFecha.substring(0, 2));
            m = Integer.parseInt(aFecha.substring(3, 5)) - 1;
            y = Integer.parseInt(aFecha.substring(6)) + 2000;
        } else if (aFecha.length() == 10) {
            d = Integer.parseInt(aFecha.substring(0, 2));
            m = Integer.parseInt(aFecha.substring(3, 5)) - 1;
            y = Integer.parseInt(aFecha.substring(6));
        } else
            return null;

        try {
            fecha.set(y, m, d);
        } catch (Exception e) {
            return null;
        }

        return fecha;

    }

    /**
     * Year-first layouts: "24/03/25" becomes 25 March 2024 through the added 2000, while
     * "2024/03/25" keeps its year. Separators are skipped, not checked.
     */
    public static GregorianCalendar convierteFechaEngCalendar(String aFecha) {

        GregorianCalendar fecha = new GregorianCalendar();
        int d, m, y;

        if (aFecha.length() == 8) {
            y = Integer.parseInt(aFecha.substring(0, 2)) + 2000;
            m = Integer.parseInt(aFecha.substring(3, 5)) - 1;
            d = Integer.parseInt(aFecha.substring(6));
        } else if (aFecha.length() == 10) {
            y = Integer.parseInt(aFecha.substring(0, 4));
            m = Integer.parseInt(aFecha.substring(5, 7)) - 1;
            d = Integer.parseInt(aFecha.substring(8));
        } else
            return null;

        try {
            fecha.set(y, m, d);
        } catch (Exception e) {
            return null;
        }

        return fecha;

    }

    /**
     * Needs at least 19 characters laid out as dd/MM/yyyy HH:mm:ss. A shorter or non-numeric
     * string throws from substring or parseInt, since only set is inside the try. Milliseconds
     * keep the value of the moment of the call.
     */
    public static GregorianCalendar convierteFechaHoraCalendar(String aFecha) {

        GregorianCalendar fecha = new GregorianCalendar();
        int d, m, y, h, min, sec;

        d = Integer.parseInt(aFecha.substring(0, 2));
        m = Integer.parseInt(aFecha.substring(3, 5)) - 1;
        y = Integer.parseInt(aFecha.substring(6, 10));
        h = Integer.parseInt(aFecha.substring(11, 13));
        min = Integer.parseInt(aFecha.substring(14, 16));
        sec = Integer.parseInt(aFecha.substring(17, 19));

        try {
            fecha.set(y, m, d, h, min, sec);
        } catch (Exception e) {
            return null;
        }

        return fecha;

    }

    /**
     * Year-first twin: "2024/03/25 10:15:30" gives 25 March 2024 at 10:15:30, under the same
     * length and parsing rules.
     */
    public static GregorianCalendar convierteFechaHoraEngCalendar(String aFecha) {

        GregorianCalendar fecha = new GregorianCalendar();
        int d, m, y, h, min, sec;

        y = Integer.parseInt(aFecha.substring(0, 4));
        m = Integer.parseInt(aFecha.substring(5, 7)) - 1;
        d = Integer.parseInt(aFecha.substring(8, 10));
        h = Integer.parseInt(aFecha.substring(11, 13));
        min = Integer.parseInt(aFecha.substring(14, 16));
        sec = Integer.parseInt(aFecha.substring(17, 19));

        try {
            fecha.set(y, m, d, h, min, sec);
        } catch (Exception e) {
            return null;
        }

        return fecha;

    }

}
