/*
 * Supplier order holding the supplier and its lines, with plain accessors.
 */
package es.lornevex.gauto.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplier purchase order posted as JSON to guardarpedidoproveedor. lineas starts empty.
 */
public class PedidoProveedor {
    private Proveedor proveedor;
    /**
     * Starts as an empty ArrayList so lines can be added without a null check; setLineas can
     * replace it with any list, null included.
     */
    private List<LineaPedidoProveedor> lineas = new ArrayList<>();

    public PedidoProveedor() {
    }

    public Proveedor getProveedor() {
        return proveedor;
    }

    public void setProveedor(Proveedor proveedor) {
        this.proveedor = proveedor;
    }

    public List<LineaPedidoProveedor> getLineas() {
        return lineas;
    }

    public void setLineas(List<LineaPedidoProveedor> lineas) {
        this.lineas = lineas;
    }
}
