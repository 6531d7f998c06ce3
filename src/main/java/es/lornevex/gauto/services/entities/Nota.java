/*
 * Holds a client note's id, validity date and free text. equals and hashCode look only at idNota.
 * Two notes with the same id are therefore equal even when their dates or texts differ, and two
 * notes that both have a null id are also equal.
 */
package es.lornevex.gauto.services.entities;

import java.util.Date;

/**
 * Note on a client. Identity is idNota alone, so a copy built from the id removes it from a list.
 */
public class Nota {

    private Integer idNota;
    private Date vigencia;
    private String observaciones;

    public Nota() {
    }

    public Nota(Integer idNota) {
        this.idNota = idNota;
    }

    public Integer getIdNota() {
        return idNota;
    }

    public void setIdNota(Integer idNota) {
        this.idNota = idNota;
    }

    public Date getVigencia() {
        return vigencia;
    }

    public void setVigencia(Date vigencia) {
        this.vigencia = vigencia;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. This matches equals, which treats two null ids as equal.
        return idNota != null ? idNota.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Nota)) {
            return false;
        }
        Nota other = (Nota) object;
        // The instanceof test also rejects null. For example, new Nota(5) equals a loaded note
        // with id 5 whatever its vigencia, so list.remove(new Nota(5)) removes that note.
        return this.idNota == null ? other.idNota == null : this.idNota.equals(other.idNota);
    }
}
