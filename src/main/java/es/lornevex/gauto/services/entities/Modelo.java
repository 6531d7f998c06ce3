package es.lornevex.gauto.services.entities;

/**
 * Article model. The code reads none of its fields.
 */
public class Modelo {
}
