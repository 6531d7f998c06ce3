/*
 * Record keyed by a LinCobPK that holds a paid amount and a CabCob reference. Equals and hashCode
 * use the key only.
 */
package es.lornevex.gauto.services.entities;

public class LinCob  {

	private CabCob cabCob;
	protected LinCobPK linCobPK;
	/**
	 * Primitive float, so it is 0.0 unless set through the two-argument constructor or setPagado.
	 */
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
	 * Builds the five-part key straight from its fields, leaving pagado at 0.0 and cabCob null.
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
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof LinCob)) {
			return false;
		}
		LinCob other = (LinCob) object;
		// Only the keys are compared, so pagado and cabCob never affect equality or the hash.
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
