/*
 * Holds a set of riesgo figures for one EstacPK (idCliente, idCentro): Integer counts that stay
 * null until set and float amounts that start at 0. Values come in only through the constructors
 * and setters. Nothing here derives riesgoTotal or riesgoDisponible from the other amounts; they
 * are stored exactly as set. A Cliente reference can be attached, but equality and hashing depend
 * on the key alone.
 */
package es.lornevex.gauto.entities;

public class Estac {

    /**
     * Related Cliente, left out of equals and hashCode, so two Estac with the same key but
     * different clients compare equal.
     */
    private Cliente cliente;
    /**
     * The counts are boxed Integer, so unlike the float amounts they read as null, not 0, until
     * set; unboxing a null count into an int throws NullPointerException.
     */
    private Integer riesgoNumeroAlbaranes;
    private Integer riesgoNumeroCobros;
    private Integer riesgoNumeroEfectos;
    private Integer riesgoNumeroImpagados;
    private Integer riesgoNumeroPedidos;
    /**
     * Composite key, and protected, so same-package code and subclasses can replace it without
     * going through setEstacPK. Changing it while the object is in a HashSet or is a HashMap key
     * moves its hash, and lookups can no longer find the entry.
     */
    protected EstacPK estacPK;
    /**
     * The amounts are primitive float: 0.0 by default and limited to about seven significant
     * digits, so for example 16777217f is stored as 16777216.
     */
    private float riesgoLimiteCredito;
    private float riesgoImportePedidos;
    private float riesgoImporteAlbaranes;
    private float riesgoImporteCobros;
    private float riesgoImporteEfectos;
    private float riesgoTotal;
    private float riesgoDisponible;
    private float riesgoImporteImpagados;

    public Estac() {
    }

    public Estac(EstacPK estacPK) {
        this.estacPK = estacPK;
    }

    /**
     * Sets the key and all eight amounts; the counts and cliente stay null.
     */
    public Estac(EstacPK estacPK, float riesgoLimiteCredito, float riesgoImportePedidos, float riesgoImporteAlbaranes, float riesgoImporteCobros, float riesgoImporteEfectos, float riesgoTotal, float riesgoDisponible, float riesgoImporteImpagados) {
        this.estacPK = estacPK;
        this.riesgoLimiteCredito = riesgoLimiteCredito;
        this.riesgoImportePedidos = riesgoImportePedidos;
        this.riesgoImporteAlbaranes = riesgoImporteAlbaranes;
        this.riesgoImporteCobros = riesgoImporteCobros;
        this.riesgoImporteEfectos = riesgoImporteEfectos;
        this.riesgoTotal = riesgoTotal;
        this.riesgoDisponible = riesgoDisponible;
        this.riesgoImporteImpagados = riesgoImporteImpagados;
    }

    /**
     * Builds the key as new EstacPK(idCliente, idCentro), keeping that argument order.
     */
    public Estac(String idCliente, String idCentro) {
        this.estacPK = new EstacPK(idCliente, idCentro);
    }

    public EstacPK getEstacPK() {
        return estacPK;
    }

    public void setEstacPK(EstacPK estacPK) {
        this.estacPK = estacPK;
    }

    public float getRiesgoLimiteCredito() {
        return riesgoLimiteCredito;
    }

    public void setRiesgoLimiteCredito(float riesgoLimiteCredito) {
        this.riesgoLimiteCredito = riesgoLimiteCredito;
    }

    public Integer getRiesgoNumeroPedidos() {
        return riesgoNumeroPedidos;
    }

    public void setRiesgoNumeroPedidos(Integer riesgoNumeroPedidos) {
        this.riesgoNumeroPedidos = riesgoNumeroPedidos;
    }

    public float getRiesgoImportePedidos() {
        return riesgoImportePedidos;
    }

    public void setRiesgoImportePedidos(float riesgoImportePedidos) {
        this.riesgoImportePedidos = riesgoImportePedidos;
    }

    public Integer getRiesgoNumeroAlbaranes() {
        return riesgoNumeroAlbaranes;
    }

    public void setRiesgoNumeroAlbaranes(Integer riesgoNumeroAlbaranes) {
        this.riesgoNumeroAlbaranes = riesgoNumeroAlbaranes;
    }

    public float getRiesgoImporteAlbaranes() {
        return riesgoImporteAlbaranes;
    }

    public void setRiesgoImporteAlbaranes(float riesgoImporteAlbaranes) {
        this.riesgoImporteAlbaranes = riesgoImporteAlbaranes;
    }

    public Integer getRiesgoNumeroCobros() {
        return riesgoNumeroCobros;
    }

    public void setRiesgoNumeroCobros(Integer riesgoNumeroCobros) {
        this.riesgoNumeroCobros = riesgoNumeroCobros;
    }

    public float getRiesgoImporteCobros() {
        return riesgoImporteCobros;
    }

    public void setRiesgoImporteCobros(float riesgoImporteCobros) {
        this.riesgoImporteCobros = riesgoImporteCobros;
    }

    public Integer getRiesgoNumeroEfectos() {
        return riesgoNumeroEfectos;
    }

    public void setRiesgoNumeroEfectos(Integer riesgoNumeroEfectos) {
        this.riesgoNumeroEfectos = riesgoNumeroEfectos;
    }

    public float getRiesgoImporteEfectos() {
        return riesgoImporteEfectos;
    }

    public void setRiesgoImporteEfectos(float riesgoImporteEfectos) {
        this.riesgoImporteEfectos = riesgoImporteEfectos;
    }

    public float getRiesgoTotal() {
        return riesgoTotal;
    }

    public void setRiesgoTotal(float riesgoTotal) {
        this.riesgoTotal = riesgoTotal;
    }

    public float getRiesgoDisponible() {
        return riesgoDisponible;
    }

    public void setRiesgoDisponible(float riesgoDisponible) {
        this.riesgoDisponible = riesgoDisponible;
    }

    public Integer getRiesgoNumeroImpagados() {
        return riesgoNumeroImpagados;
    }

    public void setRiesgoNumeroImpagados(Integer riesgoNumeroImpagados) {
        this.riesgoNumeroImpagados = riesgoNumeroImpagados;
    }

    public float getRiesgoImporteImpagados() {
        return riesgoImporteImpagados;
    }

    public void setRiesgoImporteImpagados(float riesgoImporteImpagados) {
        this.riesgoImporteImpagados = riesgoImporteImpagados;
    }

    public es.lornevex.gauto.entities.Cliente getCliente() {
        return cliente;
    }

    public void setCliente(es.lornevex.gauto.entities.Cliente cliente) {
        this.cliente = cliente;
    }

    /**
     * Delegates to the key's hash, so a null key hashes to 0 and equal keys give equal hashes,
     * matching equals.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (estacPK != null ? estacPK.hashCode() : 0);
        return hash;
    }

    /**
     * Identity is the key alone: instanceof also accepts subclasses and rejects null, two
     * instances with null keys are equal, and a null key never equals a non-null one.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Estac)) {
            return false;
        }
        Estac other = (Estac) object;
        if ((this.estacPK == null && other.estacPK != null) || (this.estacPK != null && !this.estacPK.equals(other.estacPK))) {
            return false;
        }
        return true;
    }

    /**
     * Shows only the key, through EstacPK.toString, and none of the amounts.
     */
    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.Estac[ estacPK=" + estacPK + " ]";
    }

}
