/*
 * One supplier order line: article id, a nullable Float price and the lots of that article.
 */
package es.lornevex.gauto.entities;

import java.util.List;

/**
 * Line of a supplier purchase order: article, purchase price and the lots received.
 */
public class LineaPedidoProveedor {
    private String idArticulo;
    /**
     * Boxed Float, so it may be null.
     */
    private Float precio;
    /**
     * Starts null, unlike PedidoProveedor.lineas, so check it before iterating.
     */
    private List<Lote> lotes;

    public LineaPedidoProveedor() {
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public Float getPrecio() {
        return precio;
    }

    public void setPrecio(Float precio) {
        this.precio = precio;
    }

    public List<Lote> getLotes() {
        return lotes;
    }

    public void setLotes(List<Lote> lotes) {
        this.lotes = lotes;
    }
}
