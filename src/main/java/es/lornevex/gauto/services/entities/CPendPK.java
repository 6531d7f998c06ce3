/*
 * Composite key for CPend, made of two int numbers and two strings. equals compares all four
 * fields, with a null string equal only to another null. hashCode adds up the contributions of the
 * same four fields, so equal keys always hash alike.
 */
package es.lornevex.gauto.services.entities;

public class CPendPK {
    
    /**
     * Int fields default to 0 under the no-argument constructor, so two freshly built keys are
     * equal to each other.
     */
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
        int hash = 0;
        // The hash is a plain sum. Documento 5, factura 7 and two null strings give 12. Keys (5,7)
        // and (7,5) hash alike yet are unequal, and hash maps tell them apart through equals. Int
        // addition wraps silently on overflow.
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
        // The cheap int comparison runs before the string checks. The order affects only speed,
        // not the result.
        if (this.numeroDocumento != other.numeroDocumento) {
            return false;
        }
        if ((this.serieFactura == null && other.serieFactura != null) ||
                (this.serieFactura != null && !this.serieFactura.equals(other.serieFactura))) {
            return false;
        }
        if (this.numeroFactura != other.numeroFactura) {
            return false;
        }
        if ((this.tipoEfecto == null && other.tipoEfecto != null) ||
                (this.tipoEfecto != null && !this.tipoEfecto.equals(other.tipoEfecto))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "lr.services.entities.CPendPK[ numeroDocumento=" + numeroDocumento +
                ", serieFactura=" + serieFactura +
                ", numeroFactura=" + numeroFactura +
                ", tipoEfecto=" + tipoEfecto + " ]";
    }
    
}
