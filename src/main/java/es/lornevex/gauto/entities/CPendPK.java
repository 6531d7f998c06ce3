/*
 * Combines two ints and two strings into one value that identifies a CPend record, equal to
 * another only when all four parts match. Any setter changes the hash, so a key should not be
 * modified while it sits in a HashMap or HashSet.
 */
package es.lornevex.gauto.entities;

public class CPendPK {
    private int numeroDocumento;
    private String serieFactura;
    private int numeroFactura;
    private String tipoEfecto;

    public CPendPK() {
    }

    public CPendPK(int numeroDocumento, String serieFactura, int numeroFactura, String tipoEfecto) {
        this.numeroDocumento = numeroDocumento;
        this.serieFactura = serieFactura;
        this.numeroFactura = numeroFactura;
        this.tipoEfecto = tipoEfecto;
    }

    public int getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(int numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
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

    @Override
    public int hashCode() {
        // Sums the two ints and the two string hashes, with null as 0, in int arithmetic that
        // wraps on overflow. numeroDocumento 10 and numeroFactura 5 with both strings null give
        // 15, and so do 5 and 10, though those two keys are not equal.
        int hash = 0;
        hash += (int) numeroDocumento;
        hash += (serieFactura != null ? serieFactura.hashCode() : 0);
        hash += (int) numeroFactura;
        hash += (tipoEfecto != null ? tipoEfecto.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CPendPK)) {
            return false;
        }
        CPendPK other = (CPendPK) object;
        // The int parts are compared with !=. Each string then uses the reference-or-equals test,
        // where two nulls match and a single null does not.
        if (this.numeroDocumento != other.numeroDocumento) return false;
        if (this.serieFactura != other.serieFactura && (this.serieFactura == null || !this.serieFactura.equals(other.serieFactura))) return false;
        if (this.numeroFactura != other.numeroFactura) return false;
        if (this.tipoEfecto != other.tipoEfecto && (this.tipoEfecto == null || !this.tipoEfecto.equals(other.tipoEfecto))) return false;
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.CPendPK[ numeroDocumento=" + numeroDocumento + ", serieFactura=" + serieFactura + ", numeroFactura=" + numeroFactura + ", tipoEfecto=" + tipoEfecto + " ]";
    }
    
}
