package es.lornevex.gauto.entities;

/**
 * Category in the Collection fields of entities.Articulo and Atributo. The code names it only as a type and reads none of its members.
 */
public class Categoria {
}
