/*
 * Holds the four group classifications of a potential client as TipoAuxiliar objects, with plain
 * getters and setters and no checks.
 */
package es.lornevex.gauto.entities;

import es.lornevex.gauto.services.entities.TipoAuxiliar;

/**
 * Classification of a potential client, as returned by clientepotencial.
 */
public class ClientePotencial {
    /**
     * These four fields have the same names and type as the group fields of
     * services.entities.Cliente, so values can be copied across one by one; each stays null until
     * set.
     */
    private TipoAuxiliar idGrupoVisitas;
    private TipoAuxiliar idGrupoActividad;
    private TipoAuxiliar idGrupoConsumos;
    private TipoAuxiliar idGrupoSituacion;

    public ClientePotencial() {
    }

    public TipoAuxiliar getIdGrupoVisitas() {
        return idGrupoVisitas;
    }

    public void setIdGrupoVisitas(TipoAuxiliar idGrupoVisitas) {
        this.idGrupoVisitas = idGrupoVisitas;
    }

    public TipoAuxiliar getIdGrupoActividad() {
        return idGrupoActividad;
    }

    public void setIdGrupoActividad(TipoAuxiliar idGrupoActividad) {
        this.idGrupoActividad = idGrupoActividad;
    }

    public TipoAuxiliar getIdGrupoConsumos() {
        return idGrupoConsumos;
    }

    public void setIdGrupoConsumos(TipoAuxiliar idGrupoConsumos) {
        this.idGrupoConsumos = idGrupoConsumos;
    }

    public TipoAuxiliar getIdGrupoSituacion() {
        return idGrupoSituacion;
    }

    public void setIdGrupoSituacion(TipoAuxiliar idGrupoSituacion) {
        this.idGrupoSituacion = idGrupoSituacion;
    }
}
