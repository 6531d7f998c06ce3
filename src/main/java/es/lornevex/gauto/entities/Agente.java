package es.lornevex.gauto.entities;

/**
 * Agent of an entities.CabCob. The code names it only as a type and reads none of its members.
 */
public class Agente {
}
