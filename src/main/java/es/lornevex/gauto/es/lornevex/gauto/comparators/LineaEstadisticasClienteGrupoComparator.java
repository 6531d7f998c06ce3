/*
 * Provides shared, stateless comparators for sorting LineaEstadisticasClienteGrupo rows, as
 * ascending and descending pairs over three keys: the current amount, the getUnid1 figure of the
 * current units, and the name. Each descending form swaps the operands of its ascending partner,
 * so equal keys return 0 in both directions. No comparator checks for null, so a row whose name or
 * current units are null throws NullPointerException partway through a sort.
 */
package es.lornevex.gauto.es.lornevex.gauto.comparators;

import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupo;

import java.util.Comparator;

public class LineaEstadisticasClienteGrupoComparator
{

  /**
   * Ascending by current amount. The cast boxes the amount to Float so Float.compareTo can order
   * it, with NaN after every number and -0.0f before 0.0f. For example, l1 at 12.5 against l2 at
   * 3.0 gives a positive result, so 3.0 sorts first.
   */
  public static Comparator<LineaEstadisticasClienteGrupo> ImporteAscComparator = new Comparator<LineaEstadisticasClienteGrupo>()
                                                                               {

                                                                                 @Override
                                                                                 public int compare(
                                                                                         LineaEstadisticasClienteGrupo l1,
                                                                                         LineaEstadisticasClienteGrupo l2)
                                                                                 {
                                                                                   int result = 0;

                                                                                   result = ((Float) l1.getImporteAct()).compareTo(l2.getImporteAct());

                                                                                   return result;
                                                                                 }
                                                                               };

  /**
   * Descending by current amount. With l2 as the receiver, l1 at 12.5 against l2 at 3.0 now gives
   * a negative result, so 12.5 sorts first.
   */
  public static Comparator<LineaEstadisticasClienteGrupo> ImporteDescComparator = new Comparator<LineaEstadisticasClienteGrupo>()
                                                                                {

                                                                                  @Override
                                                                                  public int compare(
                                                                                          LineaEstadisticasClienteGrupo l1,
                                                                                          LineaEstadisticasClienteGrupo l2)
                                                                                  {
                                                                                    int result = 0;

                                                                                    result = ((Float) l2.getImporteAct()).compareTo(l1.getImporteAct());

                                                                                    return result;
                                                                                  }
                                                                                };

  /**
   * Descending by getUnid1 of each row's current units. Only that one figure is read, so rows with
   * equal getUnid1 values tie whatever else their unit objects hold.
   */
  public static Comparator<LineaEstadisticasClienteGrupo> UnidadesDescComparator = new Comparator<LineaEstadisticasClienteGrupo>()
                                                                                 {

                                                                                   @Override
                                                                                   public int compare(
                                                                                           LineaEstadisticasClienteGrupo l1,
                                                                                           LineaEstadisticasClienteGrupo l2)
                                                                                   {
                                                                                     int result = 0;

                                                                                     // getUnidadesAct() must be non-null on both rows,
                                                                                     // and getUnid1() must be non-null on l2, because
                                                                                     // compareTo is called on l2's value.
                                                                                     result = l2.getUnidadesAct().getUnid1().compareTo(l1.getUnidadesAct().getUnid1());

                                                                                     return result;
                                                                                   }
                                                                                 };

  /**
   * Ascending mirror of UnidadesDescComparator: l1 is the receiver, so the smallest getUnid1 value
   * comes first.
   */
  public static Comparator<LineaEstadisticasClienteGrupo> UnidadesAscComparator = new Comparator<LineaEstadisticasClienteGrupo>()
                                                                                {

                                                                                  @Override
                                                                                  public int compare(
                                                                                          LineaEstadisticasClienteGrupo l1,
                                                                                          LineaEstadisticasClienteGrupo l2)
                                                                                  {
                                                                                    int result = 0;

                                                                                    result = l1.getUnidadesAct().getUnid1().compareTo(l2.getUnidadesAct().getUnid1());

                                                                                    return result;
                                                                                  }
                                                                                };

  /**
   * Ascending by name using String.compareTo. It is case-sensitive and goes by UTF-16 code unit,
   * so "Zamora" sorts before "alicante".
   */
  public static Comparator<LineaEstadisticasClienteGrupo> NombreAscComparator = new Comparator<LineaEstadisticasClienteGrupo>()
                                                                              {

                                                                                @Override
                                                                                public int compare(
                                                                                        LineaEstadisticasClienteGrupo l1,
                                                                                        LineaEstadisticasClienteGrupo l2)
                                                                                {
                                                                                  int result = 0;

                                                                                  result = l1.getNombre().compareTo(l2.getNombre());

                                                                                  return result;
                                                                                }
                                                                              };

  /**
   * Descending by name under the same case-sensitive rule, so names that start in lowercase come
   * before those that start in uppercase.
   */
  public static Comparator<LineaEstadisticasClienteGrupo> NombreDescComparator = new Comparator<LineaEstadisticasClienteGrupo>()
                                                                               {

                                                                                 @Override
                                                                                 public int compare(
                                                                                         LineaEstadisticasClienteGrupo l1,
                                                                                         LineaEstadisticasClienteGrupo l2)
                                                                                 {
                                                                                   int result = 0;

                                                                                   result = l2.getNombre().compareTo(l1.getNombre());

                                                                                   return result;
                                                                                 }
                                                                               };
}
