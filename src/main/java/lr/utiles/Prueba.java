/*
 * Console check of the number helpers: prints 1.0 formatted as "00000000001.000", a half-up
 * rounding of 1.3225 next to its truncated format, and 1.922522 truncated to a whole number.
 */
package lr.utiles;

public class Prueba {

    public static void main(String[] args) {

        String valor = lr.utiles.Cadenas.FormateaNumero(1.0, 3);

        valor = Cadenas.tamañoFijoNumero(valor, 15);
        System.out.println(valor);
        
        System.out.println(lr.utiles.Matematicas.redondea(1.322500, 3));
        valor = lr.utiles.Cadenas.FormateaNumero(1.322500, 3);
        valor = Cadenas.tamañoFijoNumero(valor, 15);
        System.out.println(valor);
        
        valor = lr.utiles.Cadenas.FormateaNumero(1.922522, 0);
        valor = Cadenas.tamañoFijoNumero(valor, 15);
        System.out.println(valor);
    }

}
