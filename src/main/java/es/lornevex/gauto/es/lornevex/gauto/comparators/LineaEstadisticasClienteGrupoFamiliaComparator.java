/*
 * Provides shared, stateless comparators for sorting LineaEstadisticasClienteGrupoFamilia rows in
 * ascending and descending pairs. The keys are the current amount as a boxed Float, the getUnid1
 * figure of the current units, and the name as a String. Each descending form reuses its ascending
 * partner's key and only swaps which row is the receiver, so the two forms give exactly opposite
 * signs. None of the comparators guards against null, so a null name or null current units on any
 * row aborts the sort with NullPointerException.
 */
package es.lornevex.gauto.es.lornevex.gauto.comparators;

import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupoFamilia;

import java.util.Comparator;

public class LineaEstadisticasClienteGrupoFamiliaComparator
{

  /**
   * Ascending by current amount. The (Float) cast boxes the value so Float.compareTo can be used,
   * which orders NaN after positive infinity and -0.0f before 0.0f. For example, amounts 7.25 on
   * l1 and 20.0 on l2 give a negative result, so 7.25 sorts first.
   */
  public static Comparator<LineaEstadisticasClienteGrupoFamilia> ImporteAscComparator = new Comparator<LineaEstadisticasClienteGrupoFamilia>()
                                                                                      {

                                                                                        @Override
                                                                                        public int compare(
                                                                                                LineaEstadisticasClienteGrupoFamilia l1,
                                                                                                LineaEstadisticasClienteGrupoFamilia l2)
                                                                                        {
                                                                                          int result = 0;

                                                                                          result = ((Float) l1.getImporteAct()).compareTo(l2.getImporteAct());

                                                                                          return result;
                                                                                        }
                                                                                      };

  /**
   * Descending by current amount with l2 as the receiver. The same 7.25 and 20.0 now give a
   * positive result, so 20.0 sorts first.
   */
  public static Comparator<LineaEstadisticasClienteGrupoFamilia> ImporteDescComparator = new Comparator<LineaEstadisticasClienteGrupoFamilia>()
                                                                                       {

                                                                                         @Override
                                                                                         public int compare(
                                                                                                 LineaEstadisticasClienteGrupoFamilia l1,
                                                                                                 LineaEstadisticasClienteGrupoFamilia l2)
                                                                                         {
                                                                                           int result = 0;

                                                                                           result = ((Float) l2.getImporteAct()).compareTo(l1.getImporteAct());

                                                                                           return result;
                                                                                         }
                                                                                       };

  /**
   * Ascending by getUnid1 of each row's current units; no other figure from those units is read,
   * so two rows with the same getUnid1 compare as equal.
   */
  public static Comparator<LineaEstadisticasClienteGrupoFamilia> UnidadesAscComparator = new Comparator<LineaEstadisticasClienteGrupoFamilia>()
                                                                                       {

                                                                                         @Override
                                                                                         public int compare(
                                                                                                 LineaEstadisticasClienteGrupoFamilia l1,
                                                                                                 LineaEstadisticasClienteGrupoFamilia l2)
                                                                                         {
                                                                                           int result = 0;

                                                                                           // getUnidadesAct() must be non-null on both rows,
                                                                                           // and l1's getUnid1() must be non-null because
                                                                                           // compareTo is called on it.
                                                                                           result = l1.getUnidadesAct().getUnid1().compareTo(l2.getUnidadesAct().getUnid1());

                                                                                           return result;
                                                                                         }
                                                                                       };

  /**
   * Descending by getUnid1, with l2's value as the receiver, so the largest figure comes first and
   * ties still return 0.
   */
  public static Comparator<LineaEstadisticasClienteGrupoFamilia> UnidadesDescComparator = new Comparator<LineaEstadisticasClienteGrupoFamilia>()
                                                                                        {

                                                                                          @Override
                                                                                          public int compare(
                                                                                                  LineaEstadisticasClienteGrupoFamilia l1,
                                                                                                  LineaEstadisticasClienteGrupoFamilia l2)
                                                                                          {
                                                                                            int result = 0;

                                                                                            result = l2.getUnidadesAct().getUnid1().compareTo(l1.getUnidadesAct().getUnid1());

                                                                                            return result;
                                                                                          }
                                                                                        };

  /**
   * Ascending by name using case-sensitive String.compareTo. Uppercase initials sort before
   * lowercase ones, so "Tornillos" comes before "arandelas", and names are compared by UTF-16 code
   * unit rather than by locale rules.
   */
  public static Comparator<LineaEstadisticasClienteGrupoFamilia> NombreAscComparator = new Comparator<LineaEstadisticasClienteGrupoFamilia>()
                                                                                      {

                                                                                        @Override
                                                                                        public int compare(
                                                                                                LineaEstadisticasClienteGrupoFamilia l1,
                                                                                                LineaEstadisticasClienteGrupoFamilia l2)
                                                                                        {
                                                                                          int result = 0;

                                                                                          // A null name on either row throws
                                                                                          // NullPointerException, because String.compareTo
                                                                                          // cannot be called on null or given null.
                                                                                          result = l1.getNombre().compareTo(l2.getNombre());

                                                                                          return result;
                                                                                        }
                                                                                      };

  /**
   * Descending by name under the same code-unit rule: l2 is the receiver, so "arandelas" comes
   * before "Tornillos".
   */
  public static Comparator<LineaEstadisticasClienteGrupoFamilia> NombreDescComparator = new Comparator<LineaEstadisticasClienteGrupoFamilia>()
                                                                                       {

                                                                                         @Override
                                                                                         public int compare(
                                                                                                 LineaEstadisticasClienteGrupoFamilia l1,
                                                                                                 LineaEstadisticasClienteGrupoFamilia l2)
                                                                                         {
                                                                                           int result = 0;

                                                                                           result = l2.getNombre().compareTo(l1.getNombre());

                                                                                           return result;
                                                                                         }
                                                                                       };

}
