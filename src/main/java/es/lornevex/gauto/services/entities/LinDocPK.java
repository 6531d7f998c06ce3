/*
 * Holds the five values that together identify a LinDoc. Equality and hashing are by value, so two
 * separately built keys with the same parts are interchangeable in hash collections.
 */
package es.lornevex.gauto.services.entities;

public class LinDocPK {

    private String serie;
    private int numero;
    private String idTipoDocumento;
    private String tipoContable;
    private int numeroLinea;

    public LinDocPK() {
    }

    /**
     * The tipoDocumento parameter is stored in idTipoDocumento. The ints and strings are
     * positional, so argument order decides which field each value lands in.
     */
    public LinDocPK(String serie, int numero, String tipoDocumento, String tipoContable, int numeroLinea) {
        this.serie = serie;
        this.numero = numero;
        this.idTipoDocumento = tipoDocumento;
        this.tipoContable = tipoContable;
        this.numeroLinea = numeroLinea;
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

    public int getNumeroLinea() {
        return numeroLinea;
    }

    public void setNumeroLinea(int numeroLinea) {
        this.numeroLinea = numeroLinea;
    }

    /**
     * Adds the three string hashes and the two ints; a null string adds 0, and int overflow wraps.
     * For example, with serie null, numero 5, both type strings null and numeroLinea 3, the hash
     * is 8. Swapping to numero 3 and numeroLinea 5 also gives 8, and equals still tells those two
     * keys apart.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (serie != null ? serie.hashCode() : 0);
        hash += (int) numero;
        hash += (idTipoDocumento != null ? idTipoDocumento.hashCode() : 0);
        hash += (tipoContable != null ? tipoContable.hashCode() : 0);
        hash += (int) numeroLinea;
        return hash;
    }

    /**
     * Compares all five parts. Strings match when both are null or String.equals holds, and ints
     * match by value. An argument that is not a LinDocPK, including null, returns false.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LinDocPK)) {
            return false;
        }
        LinDocPK other = (LinDocPK) object;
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
        if (this.numeroLinea != other.numeroLinea) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.LinDocPK[ serie=" + serie + ", numero=" + numero + ", idTipoDocumento=" + idTipoDocumento + ", tipoContable=" + tipoContable + ", numeroLinea=" + numeroLinea + " ]";
    }

}
