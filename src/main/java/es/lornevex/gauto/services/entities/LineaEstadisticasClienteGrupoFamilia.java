/*
 * Row holder for one family in the sales statistics. It joins the com.chad.library adapter's node
 * tree by extending BaseNode. It stores current and previous amounts and units plus a deviation
 * and a percent deviation exactly as given. Nothing here computes desviacion or pDesviacion from
 * the amounts, so they can disagree with them if set that way.
 */
package es.lornevex.gauto.services.entities;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Family (or brand) row of the sales statistics, a leaf of the group tree.
 */
public class LineaEstadisticasClienteGrupoFamilia extends BaseNode {

    private String idFamilia;
    private String nombre;
    /**
     * Amounts are primitive floats, so a missing value reads 0.0, and precision is limited to
     * about seven significant digits.
     */
    private float importeAct;
    private float importeAnt;
    /**
     * Units are Unidades objects rather than numbers, and they stay null until their setters run.
     */
    private Unidades unidadesAct;
    private Unidades unidadesAnt;
    /**
     * Deviation and percent deviation are primitive floats and default to 0.0 when never set.
     */
    private float desviacion;
    private float pDesviacion;

    public String getIdFamilia() {
        return idFamilia;
    }

    public void setIdFamilia(String idFamilia) {
        this.idFamilia = idFamilia;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public float getImporteAct() {
        return importeAct;
    }

    public void setImporteAct(float importeAct) {
        this.importeAct = importeAct;
    }

    public float getImporteAnt() {
        return importeAnt;
    }

    public void setImporteAnt(float importeAnt) {
        this.importeAnt = importeAnt;
    }

    public Unidades getUnidadesAct() {
        return unidadesAct;
    }

    public void setUnidadesAct(Unidades unidadesAct) {
        this.unidadesAct = unidadesAct;
    }

    public Unidades getUnidadesAnt() {
        return unidadesAnt;
    }

    public void setUnidadesAnt(Unidades unidadesAnt) {
        this.unidadesAnt = unidadesAnt;
    }

    public float getDesviacion() {
        return desviacion;
    }

    public void setDesviacion(float desviacion) {
        this.desviacion = desviacion;
    }

    public float getpDesviacion() {
        return pDesviacion;
    }

    public void setpDesviacion(float pDesviacion) {
        this.pDesviacion = pDesviacion;
    }

    /**
     * Returns null on every call, so this row has no child nodes and sits as a leaf under its
     * group row.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
