/*
 * Value key for one document line, filled only through the five-argument constructor since there
 * are no setters. The no-arg constructor leaves the strings null and the ints 0. equals and
 * hashCode agree on the same parts, so keys can be used in hashed collections.
 */
package es.lornevex.gauto.entities;

/**
 * Composite key of an entities.LinDoc. All five fields take part in equals and hashCode.
 */
public class LinDocPK {
    private String idDocumento;
    private int numeroLinea;
    private String serieDocumento;
    private String idTipoDocumento;
    private int secuencia;

    public LinDocPK() {
    }

    public LinDocPK(String idDocumento, int numeroLinea, String serieDocumento, String idTipoDocumento, int secuencia) {
        this.idDocumento = idDocumento;
        this.numeroLinea = numeroLinea;
        this.serieDocumento = serieDocumento;
        this.idTipoDocumento = idTipoDocumento;
        this.secuencia = secuencia;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the ints and accepts null strings, so a key with null parts still
        // hashes.
        return java.util.Objects.hash(idDocumento, numeroLinea, serieDocumento, idTipoDocumento, secuencia);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LinDocPK)) {
            return false;
        }
        LinDocPK other = (LinDocPK) object;
        // The ints are compared first; the strings go through Objects.equals, where null equals
        // null. Two keys that differ only in secuencia, 1 against 2, are not equal.
        return numeroLinea == other.numeroLinea && secuencia == other.secuencia
                && java.util.Objects.equals(idDocumento, other.idDocumento)
                && java.util.Objects.equals(serieDocumento, other.serieDocumento)
                && java.util.Objects.equals(idTipoDocumento, other.idTipoDocumento);
    }
}
