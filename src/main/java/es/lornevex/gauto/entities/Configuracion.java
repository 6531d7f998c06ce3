/*
 * Key/value option with plain accessors; equals and hashCode read the same single field, so the
 * class also behaves consistently as a key in hashed collections.
 */
package es.lornevex.gauto.entities;

/**
 * One configuration option. Equality rests on clave alone, so Comun.getOpcion finds an option
 * with indexOf.
 */
public class Configuracion {
    private String clave;
    private String valor;

    public Configuracion() {
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, in step with equals, where two null keys are equal.
        return clave != null ? clave.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // Also rejects null, since instanceof is false for null.
        if (!(object instanceof Configuracion)) {
            return false;
        }
        Configuracion other = (Configuracion) object;
        // A probe with clave "x" and no valor equals a stored option with clave "x" and any valor.
        return clave == null ? other.clave == null : clave.equals(other.clave);
    }
}
