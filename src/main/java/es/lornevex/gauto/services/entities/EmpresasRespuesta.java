/*
 * Single-field reply holder. Unlike the Lista replies it carries no Respuesta, only the list,
 * which stays null until set.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.entities.Empresa;

import java.util.List;

/**
 * Reply with the empresas list.
 */
public class EmpresasRespuesta {

    private List<Empresa> empresas;

    public List<Empresa> getEmpresas() {
        return empresas;
    }

    public void setEmpresas(List<Empresa> empresas) {
        this.empresas = empresas;
    }
}
