package es.lornevex.gauto.services.entities;

/**
 * Sales of a month. The code reads none of its fields.
 */
public class VentaAnioMes {
}
