/*
 * Composite key for CabDoc made of a series string, an int number and two type strings, compared
 * field by field. It is mutable through setters, so a key already used in a hash-based collection
 * must not be changed.
 */
package es.lornevex.gauto.entities;

public class CabDocPK  {

    private String serie;
    private int numero;
    private String idTipoDocumento;
    private String tipoContable;

    /**
     * Leaves the strings null and numero at 0; all such keys are equal to each other.
     */
    public CabDocPK() {
    }

    public CabDocPK(String serie, int numero, String idTipoDocumento, String tipoContable) {
        this.serie = serie;
        this.numero = numero;
        this.idTipoDocumento = idTipoDocumento;
        this.tipoContable = tipoContable;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getIdTipoDocumento() {
        return idTipoDocumento;
    }

    public void setIdTipoDocumento(String idTipoDocumento) {
        this.idTipoDocumento = idTipoDocumento;
    }

    public String getTipoContable() {
        return tipoContable;
    }

    public void setTipoContable(String tipoContable) {
        this.tipoContable = tipoContable;
    }

    /**
     * Sums the parts, with int overflow wrapping silently. Serie "A" (65), numero 7 and two null
     * strings give 72, and serie null with numero 72 also gives 72. Equal sums are allowed because
     * equals still tells these keys apart.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (serie != null ? serie.hashCode() : 0);
        hash += (int) numero;
        hash += (idTipoDocumento != null ? idTipoDocumento.hashCode() : 0);
        hash += (tipoContable != null ? tipoContable.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {

        if (!(object instanceof CabDocPK)) {
            return false;
        }
        CabDocPK other = (CabDocPK) object;
        // Strings compare by equals, with null matching only null; numero compares by value.
        if ((this.serie == null && other.serie != null) || (this.serie != null && !this.serie.equals(other.serie))) {
            return false;
        }
        if (this.numero != other.numero) {
            return false;
        }
        if ((this.idTipoDocumento == null && other.idTipoDocumento != null) || (this.idTipoDocumento != null && !this.idTipoDocumento.equals(other.idTipoDocumento))) {
            return false;
        }
        if ((this.tipoContable == null && other.tipoContable != null) || (this.tipoContable != null && !this.tipoContable.equals(other.tipoContable))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.CabDocPK[ serie=" + serie + ", numero=" + numero + ", idTipoDocumento=" + idTipoDocumento + ", tipoContable=" + tipoContable + " ]";
    }
}
