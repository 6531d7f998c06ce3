/*
 * Holds paired Act and Ant counts, amounts and Unidades values plus desviacion and pDesviacion as
 * an expandable node for the adapter library. Every value is stored as given; nothing here derives
 * desviacion or pDesviacion from the pairs. Child nodes come only from a list supplied through
 * setNodoHijo.
 */
package es.lornevex.gauto.services.entities;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseExpandNode adds an expanded state on top of BaseNode, so the adapter can fold and unfold
 * this node's children.
 */
public class LineaEstadisticasClienteGrupo extends BaseExpandNode {
    /**
     * The strings start empty and the counters at 0, so their getters return non-null values
     * before any setter runs. unidadesAct and unidadesAnt, by contrast, start null.
     */
    private String idGrupo = "";
    private String nombre = "";
    private long lineasAct = 0;
    private long lineasAnt = 0;
    private float importeAct = 0;
    private float importeAnt = 0;
    private Unidades unidadesAct;
    private Unidades unidadesAnt;
    private float desviacion;
    private float pDesviacion;
    /**
     * Typed list, initialised empty and kept apart from nodoHijo. Filling it gives the adapter no
     * children, since getChildNode returns nodoHijo instead.
     */
    private List<LineaEstadisticasClienteGrupoFamilia> lineas = new ArrayList<>();

    public void setNodoHijo(List<BaseNode> nodoHijo) {
        this.nodoHijo = nodoHijo;
    }

    /**
     * Null until setNodoHijo is called; it is the only list the adapter reads children from.
     */
    private List<BaseNode> nodoHijo;

    public List<LineaEstadisticasClienteGrupoFamilia> getLineas() {
        return lineas;
    }

    public void setLineas(List<LineaEstadisticasClienteGrupoFamilia> lineas) {
        this.lineas = lineas;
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

    public String getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(String idGrupo) {
        this.idGrupo = idGrupo;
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

    public long getLineasAct() {
        return lineasAct;
    }

    public void setLineasAct(long lineasAct) {
        this.lineasAct = lineasAct;
    }

    public long getLineasAnt() {
        return lineasAnt;
    }

    public void setLineasAnt(long lineasAnt) {
        this.lineasAnt = lineasAnt;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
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



    /**
     * Returns nodoHijo as stored, so the node reports no children until setNodoHijo supplies a
     * list.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return nodoHijo;
    }
}
