package es.lornevex.gauto.entities;

/**
 * Subfamily in the Collection of an entities.Familia. The code names it only as a type and reads none of its members.
 */
public class Subfamilia {
}
