/*
 * Composite key made of serie, numero, idTipoDocumento and tipoContable. equals compares all four
 * with null-aware checks, and hashCode adds their hashes together. Two keys therefore act as the
 * same key in hash collections exactly when all four parts match.
 */
package es.lornevex.gauto.services.entities;

public class CabDocPK {

    private String serie;

    private int numero;

    private String idTipoDocumento;

    private String tipoContable;

    /**
     * Leaves the three strings null and numero 0; setters are expected to fill the parts
     * afterwards.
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

    @Override
    public int hashCode() {
        // Sum of the parts. With serie "A" (hash 65), numero 7 and both other strings null, the
        // result is 72. Swapping the idTipoDocumento and tipoContable values gives the same sum,
        // though equals still tells the two keys apart.
        int hash = 0;
        hash += (serie != null ? serie.hashCode() : 0);
        hash += (int) numero;
        hash += (idTipoDocumento != null ? idTipoDocumento.hashCode() : 0);
        hash += (tipoContable != null ? tipoContable.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CabDocPK)) {
            return false;
        }
        CabDocPK other = (CabDocPK) object;
        // String parts compare like this: both null match, one null fails, and otherwise the
        // case-sensitive String.equals decides.
        if ((this.serie == null && other.serie != null) || (this.serie != null && !this.serie.equals(other.serie))) {
            return false;
        }
        // numero is a primitive int, so a plain != comparison is enough and no null case exists.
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
        // Lists all four parts, and a null part prints as the text null.
        return "es.lornevex.gauto.entities.CabDocPK[ serie=" + serie + ", numero=" + numero + ", idTipoDocumento=" + idTipoDocumento + ", tipoContable=" + tipoContable + " ]";
    }

}
