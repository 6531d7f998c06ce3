/*
 * Offers shared, stateless comparators that sort ResumenAgente summaries by getNumeroPedidos,
 * getNumeroDocumentos or getNumeroCobros, each in an ascending and a descending form. Every
 * comparator converts both counts to float, boxes the first one and compares them with
 * Float.compareTo. Each descending form swaps the operands of its ascending partner. Because float
 * holds only 24 bits of precision, counts it cannot tell apart, such as 16,777,216 and 16,777,217,
 * compare as equal.
 */
package es.lornevex.gauto.es.lornevex.gauto.comparators;

import es.lornevex.gauto.services.entities.ResumenAgente;

import java.util.Comparator;

public class ResumenAgenteComparator
{

  /**
   * Ascending by getNumeroPedidos. The inner (float) converts the count and the outer (Float)
   * boxes it so compareTo can be called. For example, 3 and 7 give a negative result, so 3 sorts
   * first.
   */
  public static Comparator<ResumenAgente> PedidosAscComparator = new Comparator<ResumenAgente>()
                                                               {

                                                                 @Override
                                                                 public int compare(
                                                                         ResumenAgente r1,
                                                                         ResumenAgente r2)
                                                                 {
                                                                   int result = 0;

                                                                   result = ((Float) (float) r1.getNumeroPedidos()).compareTo((float) r2.getNumeroPedidos());

                                                                   return result;
                                                                 }
                                                               };

  /**
   * Descending by the same count, with r2's value as the receiver, so 7 sorts ahead of 3.
   */
  public static Comparator<ResumenAgente> PedidosDescComparator = new Comparator<ResumenAgente>()
                                                                {

                                                                  @Override
                                                                  public int compare(
                                                                          ResumenAgente r1,
                                                                          ResumenAgente r2)
                                                                  {
                                                                    int result = 0;

                                                                    result = ((Float) (float) r2.getNumeroPedidos()).compareTo((float) r1.getNumeroPedidos());

                                                                    return result;
                                                                  }
                                                                };

  /**
   * Ascending by getNumeroDocumentos, converted to float in the same way as the other pairs, so
   * the same precision limit applies to very large counts.
   */
  public static Comparator<ResumenAgente> DocumentosAscComparator = new Comparator<ResumenAgente>()
                                                                  {

                                                                    @Override
                                                                    public int compare(
                                                                            ResumenAgente r1,
                                                                            ResumenAgente r2)
                                                                    {
                                                                      int result = 0;

                                                                      result = ((Float) (float) r1.getNumeroDocumentos()).compareTo((float) r2.getNumeroDocumentos());

                                                                      return result;
                                                                    }
                                                                  };

  /**
   * Descending by getNumeroDocumentos. Equal counts return 0, so their relative order is left to
   * the sort that uses this comparator.
   */
  public static Comparator<ResumenAgente> DocumentosDescComparator = new Comparator<ResumenAgente>()
                                                                   {

                                                                     @Override
                                                                     public int compare(
                                                                             ResumenAgente r1,
                                                                             ResumenAgente r2)
                                                                     {
                                                                       int result = 0;

                                                                       result = ((Float) (float) r2.getNumeroDocumentos()).compareTo((float) r1.getNumeroDocumentos());

                                                                       return result;
                                                                     }
                                                                   };

  /**
   * Ascending by getNumeroCobros, using the same float conversion and boxing as the other pairs.
   */
  public static Comparator<ResumenAgente> CobrosAscComparator = new Comparator<ResumenAgente>()
                                                              {

                                                                @Override
                                                                public int compare(
                                                                        ResumenAgente r1,
                                                                        ResumenAgente r2)
                                                                {
                                                                  int result = 0;

                                                                  result = ((Float) (float) r1.getNumeroCobros()).compareTo((float) r2.getNumeroCobros());

                                                                  return result;
                                                                }
                                                              };

  /**
   * Descending by getNumeroCobros: r2 is the receiver, so the summary with the largest count comes
   * first.
   */
  public static Comparator<ResumenAgente> CobrosDescComparator = new Comparator<ResumenAgente>()
                                                               {

                                                                 @Override
                                                                 public int compare(
                                                                         ResumenAgente r1,
                                                                         ResumenAgente r2)
                                                                 {
                                                                   int result = 0;

                                                                   result = ((Float) (float) r2.getNumeroCobros()).compareTo((float) r1.getNumeroCobros());
                                                                   return result;
                                                                 }
                                                               };

}
