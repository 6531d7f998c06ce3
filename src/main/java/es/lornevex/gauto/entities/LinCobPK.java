/*
 * Composite key of three strings and two ints that LinCob relies on for hashing and equality.
 * equals compares all five fields and hashCode sums their hashes, so equal keys always hash alike.
 * The no-argument constructor leaves the strings null and the ints 0. Setters allow any part to
 * change after the key is in use, which moves it to a different hash.
 */
package es.lornevex.gauto.entities;

public class LinCobPK {
    private String idCobro;
    private String serieFactura;
    private int numeroFactura;
    private String tipoEfecto;
    private int numeroDocumento;

    public LinCobPK() {
    }

    public LinCobPK(String idCobro, String serieFactura, int numeroFactura, String tipoEfecto, int numeroDocumento) {
        this.idCobro = idCobro;
        this.serieFactura = serieFactura;
        this.numeroFactura = numeroFactura;
        this.tipoEfecto = tipoEfecto;
        this.numeroDocumento = numeroDocumento;
    }

    public String getIdCobro() {
        return idCobro;
    }

    public void setIdCobro(String idCobro) {
        this.idCobro = idCobro;
    }

    public String getSerieFactura() {
        return serieFactura;
    }

    public void setSerieFactura(String serieFactura) {
        this.serieFactura = serieFactura;
    }

    public int getNumeroFactura() {
        return numeroFactura;
    }

    public void setNumeroFactura(int numeroFactura) {
        this.numeroFactura = numeroFactura;
    }

    public String getTipoEfecto() {
        return tipoEfecto;
    }

    public void setTipoEfecto(String tipoEfecto) {
        this.tipoEfecto = tipoEfecto;
    }

    public int getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(int numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    @Override
    public int hashCode() {
        // Sums each part's hash: a null string adds 0 and each int adds itself, and int overflow
        // wraps silently. Because addition ignores order, a key with numeroFactura 7 and
        // numeroDocumento 3 hashes the same as one with 3 and 7 when the strings match. equals
        // still tells the two keys apart.
        int hash = 0;
        hash += (idCobro != null ? idCobro.hashCode() : 0);
        hash += (serieFactura != null ? serieFactura.hashCode() : 0);
        hash += (int) numeroFactura;
        hash += (tipoEfecto != null ? tipoEfecto.hashCode() : 0);
        hash += (int) numeroDocumento;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LinCobPK)) {
            return false;
        }
        LinCobPK other = (LinCobPK) object;
        // Each string field gets the same null-tolerant test: both null match, one null fails, and
        // otherwise String.equals decides.
        if ((this.idCobro == null && other.idCobro != null) || (this.idCobro != null && !this.idCobro.equals(other.idCobro))) {
            return false;
        }
         if ((this.serieFactura == null && other.serieFactura != null) || (this.serieFactura != null && !this.serieFactura.equals(other.serieFactura))) {
            return false;
        }
        // Ints compare by value. The checks return false at the first field that differs, so a key
        // is equal only when all five parts match.
        if (this.numeroFactura != other.numeroFactura) {
            return false;
        }
         if ((this.tipoEfecto == null && other.tipoEfecto != null) || (this.tipoEfecto != null && !this.tipoEfecto.equals(other.tipoEfecto))) {
            return false;
        }
        if (this.numeroDocumento != other.numeroDocumento) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.LinCobPK[ idCobro=" + idCobro + ", serieFactura=" + serieFactura + ", numeroFactura=" + numeroFactura + ", tipoEfecto=" + tipoEfecto + ", numeroDocumento=" + numeroDocumento + " ]";
    }
    
}
