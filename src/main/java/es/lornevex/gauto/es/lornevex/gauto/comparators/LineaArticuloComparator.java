/*
 * Supplies shared comparators for sorting LineaArticulo lines, as ascending and descending pairs
 * over four keys: the unit quantity chosen by each line's article type, the third stock unit, the
 * article description and the article id. The comparators hold no state, so one instance can serve
 * any number of sorts. All pairs except the third-stock pair read getArticulo() on both lines, so
 * a line without an article throws NullPointerException there. Each descending form swaps the
 * operands of its ascending partner instead of negating the result, so equal keys return 0 in both
 * directions.
 */
package es.lornevex.gauto.es.lornevex.gauto.comparators;

import es.lornevex.gauto.services.entities.ws.LineaArticulo;

import java.util.Comparator;

public class LineaArticuloComparator
{

  /**
   * Ascending by the quantity that unidades picks for each line. Two lines whose articles have
   * different unit types are therefore compared across different columns: a type-1 line's unidad1
   * can be compared against a type-3 line's unidad3.
   */
  public static Comparator<LineaArticulo> UnidadesAscComparator = new Comparator<LineaArticulo>()
                                                                {

                                                                  @Override
                                                                  public int compare(
                                                                          LineaArticulo lineaArticulo1,
                                                                          LineaArticulo lineaArticulo2)
                                                                  {
                                                                    // Boxing to Double lets Double.compareTo supply a
                                                                    // total order in which NaN sorts after every number,
                                                                    // including infinity, and -0.0 sorts before 0.0.
                                                                    // This keeps the comparator consistent even when a
                                                                    // quantity is not a plain number.
                                                                    Double usc1, usc2;
                                                                    // Each line's own article picks the column read
                                                                    // from that line.
                                                                    usc1 = unidades(lineaArticulo1);
                                                                    usc2 = unidades(lineaArticulo2);

                                                                    // ascendente
                                                                    return usc1.compareTo(usc2);
                                                                  }
                                                                };

  /**
   * Reverse of UnidadesAscComparator, with the same column choice taken from each line's own
   * article type.
   */
  public static Comparator<LineaArticulo> UnidadesDescComparator = new Comparator<LineaArticulo>()
                                                                 {

                                                                   @Override
                                                                   public int compare(
                                                                           LineaArticulo lineaArticulo1,
                                                                           LineaArticulo lineaArticulo2)
                                                                   {
                                                                     // The operands are swapped against
                                                                     // UnidadesAscComparator, so the largest quantity
                                                                     // comes first. Equal quantities return 0, so equal
                                                                     // lines stay in whatever order the caller's sort
                                                                     // keeps.
                                                                     Double usc1, usc2;
                                                                     usc1 = unidades(lineaArticulo1);
                                                                     usc2 = unidades(lineaArticulo2);

                                                                     // Descendente
                                                                     return usc2.compareTo(usc1);
                                                                   }
                                                                 };

  /**
   * Ascending by getUnidadStock3 on every line, whatever the article's unit type. Unlike
   * UnidadesAscComparator, it never calls getArticulo(), so lines without an article can still be
   * sorted.
   */
  public static Comparator<LineaArticulo> Unidades3AscComparator = new Comparator<LineaArticulo>()
                                                                 {

                                                                   @Override
                                                                   public int compare(
                                                                           LineaArticulo lineaArticulo1,
                                                                           LineaArticulo lineaArticulo2)
                                                                   {
                                                                     // The cast converts the stock value to double before
                                                                     // boxing, so Double.compareTo can order it. For
                                                                     // example, stocks 5 and 12 compare as 5.0 and 12.0,
                                                                     // which gives a negative result and puts 5 first.
                                                                     Double d1 = (double) lineaArticulo1.getUnidadStock3();
                                                                     Double d2 = (double) lineaArticulo2.getUnidadStock3();

                                                                     // ascendente
                                                                     return d1.compareTo(d2);
                                                                   }
                                                                 };

  /**
   * Descending mirror of Unidades3AscComparator: it reads the same values with the operands
   * swapped, so a stock of 12 sorts ahead of 5.
   */
  public static Comparator<LineaArticulo> Unidades3DescComparator = new Comparator<LineaArticulo>()
                                                                  {

                                                                    @Override
                                                                    public int compare(
                                                                            LineaArticulo lineaArticulo1,
                                                                            LineaArticulo lineaArticulo2)
                                                                    {
                                                                      Double d1 = (double) lineaArticulo1.getUnidadStock3();
                                                                      Double d2 = (double) lineaArticulo2.getUnidadStock3();

                                                                      // Descendente
                                                                      return d2.compareTo(d1);
                                                                    }
                                                                  };

  /**
   * Ascending by article description using String.compareTo. The order is case-sensitive and goes
   * by UTF-16 code unit, so "Zapata" sorts before "aceite", and accented letters such as "á" sort
   * after all ASCII letters.
   */
  public static Comparator<LineaArticulo> DescripcionAscComparator = new Comparator<LineaArticulo>()
                                                                   {

                                                                     @Override
                                                                     public int compare(
                                                                             LineaArticulo lineaArticulo1,
                                                                             LineaArticulo lineaArticulo2)
                                                                     {
                                                                       // A null description on either line throws
                                                                       // NullPointerException, because String.compareTo
                                                                       // cannot be called on null or given null.
                                                                       String d1 = lineaArticulo1.getArticulo().getDescripcion();
                                                                       String d2 = lineaArticulo2.getArticulo().getDescripcion();
                                                                       // ascendente
                                                                       return d1.compareTo(d2);
                                                                     }
                                                                   };

  /**
   * Descending by description, under the same case-sensitive, code-unit rules as
   * DescripcionAscComparator, so lowercase initials come before uppercase ones.
   */
  public static Comparator<LineaArticulo> DescripcionDescComparator = new Comparator<LineaArticulo>()
                                                                    {

                                                                      @Override
                                                                      public int compare(
                                                                              LineaArticulo lineaArticulo1,
                                                                              LineaArticulo lineaArticulo2)
                                                                      {
                                                                        String d1 = lineaArticulo1.getArticulo().getDescripcion();
                                                                        String d2 = lineaArticulo2.getArticulo().getDescripcion();
                                                                        // Descendente
                                                                        return d2.compareTo(d1);
                                                                      }
                                                                    };

  /**
   * Ascending by article id compared as text, not as a number. "10" sorts before "9" because the
   * character '1' precedes '9'.
   */
  public static Comparator<LineaArticulo> CodigoAscComparator = new Comparator<LineaArticulo>()
                                                              {

                                                                @Override
                                                                public int compare(
                                                                        LineaArticulo lineaArticulo1,
                                                                        LineaArticulo lineaArticulo2)
                                                                {
                                                                  String c1 = lineaArticulo1.getArticulo().getIdArticulo();
                                                                  String c2 = lineaArticulo2.getArticulo().getIdArticulo();
                                                                  // ascendente
                                                                  return c1.compareTo(c2);
                                                                }
                                                              };

  /**
   * Descending by article id as text, so "9" comes before "10". A null id throws
   * NullPointerException, as in the description pair.
   */
  public static Comparator<LineaArticulo> CodigoDescComparator = new Comparator<LineaArticulo>()
                                                               {

                                                                 @Override
                                                                 public int compare(
                                                                         LineaArticulo lineaArticulo1,
                                                                         LineaArticulo lineaArticulo2)
                                                                 {
                                                                   String c1 = lineaArticulo1.getArticulo().getIdArticulo();
                                                                   String c2 = lineaArticulo2.getArticulo().getIdArticulo();
                                                                   // Descendente
                                                                   return c2.compareTo(c1);
                                                                 }
                                                               };

  /**
   * The unit quantity in the column that the line's own article type picks: 1 unidad1, 2 unidad2,
   * any other type (including 0 or negative values) unidad3.
   */
  private static Double unidades(LineaArticulo lineaArticulo)
  {
    // The switch reads only this line's own article, so each line's type is looked up on its own
    // and the two lines of one comparison may take different columns. For example, tipoUnidad 2
    // returns getUnidad2() and never calls getUnidad1 or getUnidad3.
    switch(lineaArticulo.getArticulo().getTipoUnidad())
    {
    case 1:
      return lineaArticulo.getUnidad1();
    case 2:
      return lineaArticulo.getUnidad2();
    default:
      return lineaArticulo.getUnidad3();
    }
  }
}
