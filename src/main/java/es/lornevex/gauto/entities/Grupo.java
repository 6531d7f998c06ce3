package es.lornevex.gauto.entities;

/**
 * Article group of entities.Articulo and Familia. The code names it only as a type and reads none of its members.
 */
public class Grupo {
}
