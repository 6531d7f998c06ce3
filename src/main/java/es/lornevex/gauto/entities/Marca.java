package es.lornevex.gauto.entities;

/**
 * Brand of an entities.Articulo. The code names it only as a type and reads none of its members.
 */
public class Marca {
}
