/*
 * Bean for an article template: its numeric id, its name and the id of the agent it belongs to.
 * Nothing here checks idAgente.
 */
package es.lornevex.gauto.services.entities;

/**
 * Article template; an empty idAgente makes it public.
 */
public class Plantilla {

    /**
     * A primitive int, so a template whose id was never set reports 0.
     */
    private int idPlantilla;
    private String nombre;
    private String idAgente;

    public Plantilla() {
    }

    public int getIdPlantilla() {
        return idPlantilla;
    }

    public void setIdPlantilla(int idPlantilla) {
        this.idPlantilla = idPlantilla;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getIdAgente() {
        return idAgente;
    }

    public void setIdAgente(String idAgente) {
        this.idAgente = idAgente;
    }
}
