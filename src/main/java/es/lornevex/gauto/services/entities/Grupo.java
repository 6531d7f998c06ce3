package es.lornevex.gauto.services.entities;

/**
 * Article group. The code reads none of its fields.
 */
public class Grupo {
}
