package es.lornevex.gauto.adapters;

import android.content.Context;

import es.lornevex.gauto.entities.Proveedor;

import java.util.List;

/**
 * One row per supplier: name, then code.
 */
public class ProveedorAdapter extends DosLineasAdapter<Proveedor> {

	public ProveedorAdapter(Context context, List<Proveedor> proveedores) {
		super(context, proveedores);
	}

	/**
	 * Shows another list, such as a filtered one. The list given before is left untouched.
	 */
	public void setProveedor(List<Proveedor> proveedores) {
		lista = proveedores;
		notifyDataSetChanged();
	}

	@Override
	protected String titulo(Proveedor item) {
		return item.getNombre();
	}

	@Override
	protected String texto(Proveedor item) {
		return item.getIdProveedor();
	}
}
