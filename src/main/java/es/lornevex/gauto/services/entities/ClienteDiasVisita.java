/*
 * Holds one visit time string for each of the seven weekdays, from lunes to domingo. Each field
 * has a plain getter and setter with no parsing or checks, so any text is stored and returned
 * exactly as given.
 */
package es.lornevex.gauto.services.entities;

/**
 * Visit time per weekday, as typed ("9:30"); empty or null means no visit that day.
 */
public class ClienteDiasVisita {

    private String lunes;
    private String martes;
    private String miercoles;
    private String jueves;
    private String viernes;
    private String sabado;
    private String domingo;

    /**
     * The empty constructor leaves all seven days null, which by the class rule means no visit on
     * any day until a setter fills one.
     */
    public ClienteDiasVisita() {
    }

    public String getLunes() {
        return lunes;
    }

    public void setLunes(String lunes) {
        this.lunes = lunes;
    }

    public String getMartes() {
        return martes;
    }

    public void setMartes(String martes) {
        this.martes = martes;
    }

    public String getMiercoles() {
        return miercoles;
    }

    public void setMiercoles(String miercoles) {
        this.miercoles = miercoles;
    }

    public String getJueves() {
        return jueves;
    }

    public void setJueves(String jueves) {
        this.jueves = jueves;
    }

    public String getViernes() {
        return viernes;
    }

    public void setViernes(String viernes) {
        this.viernes = viernes;
    }

    public String getSabado() {
        return sabado;
    }

    public void setSabado(String sabado) {
        this.sabado = sabado;
    }

    public String getDomingo() {
        return domingo;
    }

    public void setDomingo(String domingo) {
        this.domingo = domingo;
    }
}
