/*
 * Mutable holder for one statistics row: identifying strings, float amounts and line counts in
 * paired Act/Ant fields, two deviation values and two Unidades triples. All of these are read and
 * written only through plain getters and setters, with no computation or checks. It defines no
 * equals or hashCode, so two instances compare by identity.
 */
package es.lornevex.gauto.services.entities;

public class TEstadisticas {

    private String id;
    private String idCentro;
    /**
     * Primitive float fields start at 0.0 under either constructor, while the Unidades fields and
     * the strings not passed in start as null.
     */
    private float importeAct;
    private float importeAnt;
    private float pDesviacion;
    private float tDesviacion;
    private float lineasAct;
    private float lineasAnt;
    private String nombre;
    /**
     * Both Unidades references stay null until set, so callers must set them before calling
     * Unidades methods on them or get a NullPointerException.
     */
    private Unidades unidadesAnt;
    private Unidades unidadesAct;
    private String nombreComercial;

    /**
     * Contructores
     */
    public TEstadisticas() {
    }

    public TEstadisticas(String id, String idCentro, String nombre) {
        this.id = id;
        this.idCentro = idCentro;
        this.nombre = nombre;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCentro() {
        return idCentro;
    }

    public void setIdCentro(String idCentro) {
        this.idCentro = idCentro;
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

    /**
     * The accessor names keep the field's lowercase first letter (getpDesviacion, gettDesviacion),
     * so any lookup of these properties by name must use those exact spellings.
     */
    public float getpDesviacion() {
        return pDesviacion;
    }

    public void setpDesviacion(float pDesviacion) {
        this.pDesviacion = pDesviacion;
    }

    public float gettDesviacion() {
        return tDesviacion;
    }

    public void settDesviacion(float tDesviacion) {
        this.tDesviacion = tDesviacion;
    }

    public float getLineasAct() {
        return lineasAct;
    }

    public void setLineasAct(float lineasAct) {
        this.lineasAct = lineasAct;
    }

    public float getLineasAnt() {
        return lineasAnt;
    }

    public void setLineasAnt(float lineasAnt) {
        this.lineasAnt = lineasAnt;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Unidades getUnidadesAnt() {
        return unidadesAnt;
    }

    public void setUnidadesAnt(Unidades unidadesAnt) {
        this.unidadesAnt = unidadesAnt;
    }

    public Unidades getUnidadesAct() {
        return unidadesAct;
    }

    public void setUnidadesAct(Unidades unidadesAct) {
        this.unidadesAct = unidadesAct;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }

}
