package es.lornevex.gauto.entities;

/**
 * Tariff price in the Collection of an entities.Articulo. The code names it only as a type and reads none of its members.
 */
public class TarifaArticulo {
}
