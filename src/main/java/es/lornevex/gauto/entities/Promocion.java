package es.lornevex.gauto.entities;

/**
 * Promotion of an entities.PromocionCliente. The code names it only as a type and reads none of its members.
 */
public class Promocion {
}
