/*
 * Holds a pagado float against a composite LinCobPK key, plus an optional link to a CabCob.
 * Hashing and equality delegate entirely to the key, so pagado and cabCob play no part in
 * identity.
 */
package es.lornevex.gauto.entities;

public class LinCob {

	private CabCob cabCob;
	protected LinCobPK linCobPK;
	private float pagado;

	public LinCob() {
	}

	public LinCob(LinCobPK linCobPK) {
		this.linCobPK = linCobPK;
	}

	public LinCob(LinCobPK linCobPK, float pagado) {
		this.linCobPK = linCobPK;
		this.pagado = pagado;
	}

	/**
	 * Builds the key from its five parts in the same order the LinCobPK constructor takes them.
	 * pagado stays 0.0f and cabCob stays null.
	 */
	public LinCob(String idCobro, String serieFactura, int numeroFactura, String tipoEfecto, int numeroDocumento) {
		this.linCobPK = new LinCobPK(idCobro, serieFactura, numeroFactura, tipoEfecto, numeroDocumento);
	}

	public LinCobPK getLinCobPK() {
		return linCobPK;
	}

	public void setLinCobPK(LinCobPK linCobPK) {
		this.linCobPK = linCobPK;
	}

	public float getPagado() {
		return pagado;
	}

	public void setPagado(float pagado) {
		this.pagado = pagado;
	}

	public CabCob getCabCob() {
		return cabCob;
	}

	/**
	 * Only stores the reference; this line is not added to anything on the CabCob side.
	 */
	public void setCabCob(CabCob cabCob) {
		this.cabCob = cabCob;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		hash += (linCobPK != null ? linCobPK.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// equals checks only the id field
		if (!(object instanceof LinCob)) {
			return false;
		}
		LinCob other = (LinCob) object;
		if ((this.linCobPK == null && other.linCobPK != null) || (this.linCobPK != null && !this.linCobPK.equals(other.linCobPK))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "es.lornevex.gauto.entities.LinCob[ linCobPK=" + linCobPK + " ]";
	}

}
