/*
 * Provides shared, stateless comparators that sort TEstadisticas records in ascending and
 * descending pairs by current amount, by the getUnid1 figure of the current units, or by name.
 * Each descending form swaps the operands of its ascending partner, so a pair always gives
 * opposite signs and equal keys give 0 in both. None of them tests for null, so a null name or
 * null current units on any record throws NullPointerException during the sort.
 */
package es.lornevex.gauto.es.lornevex.gauto.comparators;

import es.lornevex.gauto.services.entities.TEstadisticas;

import java.util.Comparator;

public class TEstadisticasComparator
{

  /**
   * Ascending by current amount. The cast boxes it to Float so Float.compareTo gives a total
   * order, with NaN last and -0.0f before 0.0f. For example, t1 at 4.0 against t2 at 9.5 gives a
   * negative result, so 4.0 sorts first.
   */
  public static Comparator<TEstadisticas> ImporteAscComparator = new Comparator<TEstadisticas>()
                                                               {

                                                                 @Override
                                                                 public int compare(
                                                                         TEstadisticas t1,
                                                                         TEstadisticas t2)
                                                                 {
                                                                   int result = 0;

                                                                   result = ((Float) t1.getImporteAct()).compareTo(t2.getImporteAct());

                                                                   return result;
                                                                 }
                                                               };

  /**
   * Descending by current amount with t2 as the receiver, so 9.5 sorts ahead of 4.0.
   */
  public static Comparator<TEstadisticas> ImporteDescComparator = new Comparator<TEstadisticas>()
                                                                {

                                                                  @Override
                                                                  public int compare(
                                                                          TEstadisticas t1,
                                                                          TEstadisticas t2)
                                                                  {
                                                                    int result = 0;

                                                                    result = ((Float) t2.getImporteAct()).compareTo(t1.getImporteAct());

                                                                    return result;
                                                                  }
                                                                };

  /**
   * Ascending by getUnid1 of each record's current units. getUnidadesAct() must be non-null on
   * both records, and t1's getUnid1() must be non-null because compareTo is called on it.
   */
  public static Comparator<TEstadisticas> UnidadesAscComparator = new Comparator<TEstadisticas>()
                                                                {

                                                                  @Override
                                                                  public int compare(
                                                                          TEstadisticas t1,
                                                                          TEstadisticas t2)
                                                                  {
                                                                    int result = 0;

                                                                    result = t1.getUnidadesAct().getUnid1().compareTo(t2.getUnidadesAct().getUnid1());

                                                                    return result;
                                                                  }
                                                                };

  /**
   * Descending by getUnid1, with t2's value as the receiver, so the largest figure comes first.
   */
  public static Comparator<TEstadisticas> UnidadesDescComparator = new Comparator<TEstadisticas>()
                                                                 {

                                                                   @Override
                                                                   public int compare(
                                                                           TEstadisticas t1,
                                                                           TEstadisticas t2)
                                                                   {
                                                                     int result = 0;

                                                                     result = t2.getUnidadesAct().getUnid1().compareTo(t1.getUnidadesAct().getUnid1());

                                                                     return result;
                                                                   }
                                                                 };

  /**
   * Ascending by name with case-sensitive String.compareTo, going by UTF-16 code unit, so
   * "Valencia" sorts before "almacen".
   */
  public static Comparator<TEstadisticas> NombreAscComparator = new Comparator<TEstadisticas>()
                                                              {

                                                                @Override
                                                                public int compare(
                                                                        TEstadisticas t1,
                                                                        TEstadisticas t2)
                                                                {
                                                                  int result = 0;

                                                                  result = t1.getNombre().compareTo(t2.getNombre());

                                                                  return result;
                                                                }
                                                              };

  /**
   * Descending by name under the same rule: t2 is the receiver, so names that start in lowercase
   * come before those that start in uppercase.
   */
  public static Comparator<TEstadisticas> NombreDescComparator = new Comparator<TEstadisticas>()
                                                               {

                                                                 @Override
                                                                 public int compare(
                                                                         TEstadisticas t1,
                                                                         TEstadisticas t2)
                                                                 {
                                                                   int result = 0;

                                                                   result = t2.getNombre().compareTo(t1.getNombre());

                                                                   return result;
                                                                 }
                                                               };

}
