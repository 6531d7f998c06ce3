/*
 * Five-part key made of idCobro, serieFactura, numeroFactura, tipoEfecto and numeroDocumento.
 * Equality checks every part null-safely, and the hash is the sum of the parts' hashes, so keys
 * that are equal always hash alike.
 */
package es.lornevex.gauto.services.entities;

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
		// Sums the string hashes, counting null as 0, and adds the two int fields directly; an
		// overflowing sum wraps around but stays deterministic. For example, with all strings
		// null, numeroFactura 10 and numeroDocumento 1 give 11. Swapping them to 1 and 10 also
		// gives 11, yet equals still tells the two keys apart.
		int hash = 0;
		hash += (idCobro != null ? idCobro.hashCode() : 0);
		hash += (serieFactura != null ? serieFactura.hashCode() : 0);
		hash += numeroFactura;
		hash += (tipoEfecto != null ? tipoEfecto.hashCode() : 0);
		hash += numeroDocumento;
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof LinCobPK)) {
			return false;
		}
		LinCobPK other = (LinCobPK) object;
		// Strings match when both are null or both are equal, and the int fields compare by value;
		// the first mismatch returns false.
		if ((this.idCobro == null && other.idCobro != null) || (this.idCobro != null && !this.idCobro.equals(other.idCobro))) {
			return false;
		}
		if ((this.serieFactura == null && other.serieFactura != null) || (this.serieFactura != null && !this.serieFactura.equals(other.serieFactura))) {
			return false;
		}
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
		// Lists all five key parts in declaration order, so two keys print differently whenever
		// equals would tell them apart.
		return "es.lornevex.gauto.entities.LinCobPK[ idCobro=" + idCobro + ", "
		        + "serieFactura=" + serieFactura + ", "
		        + "numeroFactura=" + numeroFactura + ", "
		        + "tipoEfecto=" + tipoEfecto + ", "
		        + "numeroDocumento=" + numeroDocumento + " ]";
	}
	
}
