package es.lornevex.gauto.entities;

/**
 * Route in the Collection of an entities.Zona. The code names it only as a type and reads none of its members.
 */
public class Ruta {
}
