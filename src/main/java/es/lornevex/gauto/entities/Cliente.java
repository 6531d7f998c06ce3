package es.lornevex.gauto.entities;

/**
 * Client of the entities documents (CabDoc, CabCob, CPend...). The code names it only as a type and reads none of its members.
 */
public class Cliente {
}
