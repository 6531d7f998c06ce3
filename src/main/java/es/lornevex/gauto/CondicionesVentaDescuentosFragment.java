/*
 * Edits the discount and promotion fields of one line of the shared document Comun.doc, chosen by
 * the index stored in the fragment arguments. onCreateView fills eight text fields from that line.
 * It disables groups of fields according to the current agent's control flags and the article's
 * promotion type. onPause reads each field back through Matematicas.redondea with 2 and stores it
 * on the line. It marks the line's conditions as manual when a value that was already set has
 * changed, then recalculates the line. Because onPause writes to the shared line, the index must
 * still point at the same line when this page leaves the foreground.
 */
package es.lornevex.gauto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import lr.utiles.Matematicas;

public class CondicionesVentaDescuentosFragment extends Fragment {

	private EditText txtDescImporte;
	private EditText txtDescPorcentaje1;
	private EditText txtDescPorcentaje2;
	private EditText txtPromoPrecio;
	private EditText txtPromoImporte;
	private EditText txtPromoDescuento;
	private EditText txtPromoEntrega;
	private EditText txtPromoCobra;
	private int indiceActual;

	/**
	 * The index travels in the arguments bundle so it is still available when the FragmentManager
	 * recreates the fragment through its no-argument constructor.
	 */
	public static CondicionesVentaDescuentosFragment newInstance(int indiceActual) {
		CondicionesVentaDescuentosFragment f = new CondicionesVentaDescuentosFragment();
		Bundle args = new Bundle();
		args.putInt("indiceActual", indiceActual);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_promociones, container, false);

		// The cast unboxes the stored value, so the key must be present; newInstance always puts
		// it.
		indiceActual = (int) getArguments().get("indiceActual");

		txtDescImporte = rootView.findViewById(R.id.lblCondicionesVentaDescuentoImporte);
		txtDescImporte
				.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getDescuentoImporte()));
		txtDescPorcentaje1 = rootView.findViewById(R.id.lblCondicionesVentaDescuentoPorcentaje);
		txtDescPorcentaje1.setText(
				String.valueOf(Comun.doc.getLineas().get(indiceActual).getDescuentoPorcentaje1()));
		txtDescPorcentaje2 = rootView.findViewById(R.id.lblCondicionesVentaDescuentoPorcentaje1);
		txtDescPorcentaje2.setText(
				String.valueOf(Comun.doc.getLineas().get(indiceActual).getDescuentoPorcentaje2()));
		txtPromoPrecio = rootView.findViewById(R.id.lblCondicionesVentaPromocionPrecio);
		txtPromoPrecio
				.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getPromocionPrecio()));
		txtPromoImporte = rootView.findViewById(R.id.lblCondicionesVentaPromocionImporte);
		txtPromoImporte
				.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getPromocionImporte()));
		txtPromoDescuento = rootView.findViewById(R.id.lblCondicionesVentaPromocionDescuento);
		txtPromoDescuento
				.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getPromocionDescuento()));
		txtPromoEntrega = rootView.findViewById(R.id.lblCondicionesVentaPromocionMercanciaEntrega);
		txtPromoEntrega
				.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getMercanciaEntrega()));
		txtPromoCobra = rootView.findViewById(R.id.lblCondicionesVentaPromocionMercanciaCobra);
		txtPromoCobra
				.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getMercanciaCobra()));

		// The five promotion fields are locked when either the agent's promotion control flag is
		// "0" or the article's promotion type is "0"; one condition alone is enough.
		if (Comun.agenteActual.getControlModificacionPromociones().equals("0")
				|| Comun.doc.getLineas().get(indiceActual).getArticulo().getTipoPromocion().equals("0")) {
			txtPromoPrecio.setEnabled(false);
			txtPromoImporte.setEnabled(false);
			txtPromoDescuento.setEnabled(false);
			txtPromoEntrega.setEnabled(false);
			txtPromoCobra.setEnabled(false);
		}

		// The three discount fields depend only on the agent's discount control flag,
		// independently of the promotion rule above.
		if (Comun.agenteActual.getControlModificacionDescuentos().equals("0")) {
			txtDescImporte.setEnabled(false);
			txtDescPorcentaje1.setEnabled(false);
			txtDescPorcentaje2.setEnabled(false);
		}

		return rootView;
	}

	@Override
	public void onPause() {
		// Each field is saved in its own try block, so one unparsable entry does not stop the
		// remaining fields from being stored.
		try {
			Float importe = Matematicas.redondea(
					Float.parseFloat(txtDescImporte.getText().toString()), 2);
			// The manual flag is raised only when a previous value exists and differs from the new
			// one. A null previous value takes the new one silently. The comparison uses
			// Float.equals on exact values, so 5.0 against 5.0 leaves the flag alone.
			if (Comun.doc.getLineas().get(indiceActual).getDescuentoImporte() != null && !Comun.doc.getLineas().get(indiceActual).getDescuentoImporte().equals(importe)) {
				Comun.doc.getLineas().get(indiceActual).setCondicionesManual(true);
			}
			Comun.doc.getLineas().get(indiceActual).setDescuentoImporte(importe);

		} catch (Exception e) {
			// Empty or non-numeric text makes parseFloat throw, and the field is then reset to 0
			// without touching the manual flag.
			Comun.doc.getLineas().get(indiceActual).setDescuentoImporte(0F);
		}
		try {
			Float porcentaje1 = Matematicas.redondea(
					Float.parseFloat(txtDescPorcentaje1.getText().toString()), 2);
			// Same rule as the amount above: only a change from an existing first percentage marks
			// the conditions as manual.
			if (Comun.doc.getLineas().get(indiceActual).getDescuentoPorcentaje1() != null && !Comun.doc.getLineas().get(indiceActual).getDescuentoPorcentaje1().equals(porcentaje1)) {
				Comun.doc.getLineas().get(indiceActual).setCondicionesManual(true);
			}
			Comun.doc.getLineas().get(indiceActual).setDescuentoPorcentaje1(porcentaje1);

		} catch (Exception e) {
			Comun.doc.getLineas().get(indiceActual).setDescuentoPorcentaje1(0F);
		}
		try {
			Float porcentaje2 = Matematicas.redondea(
					Float.parseFloat(txtDescPorcentaje2.getText().toString()), 2);
			// The second percentage follows the same compare-then-store order, so the flag check
			// always sees the value from before this pause.
			if (Comun.doc.getLineas().get(indiceActual).getDescuentoPorcentaje2() != null && !Comun.doc.getLineas().get(indiceActual).getDescuentoPorcentaje2().equals(porcentaje2)) {
				Comun.doc.getLineas().get(indiceActual).setCondicionesManual(true);
			}
			Comun.doc.getLineas().get(indiceActual).setDescuentoPorcentaje2(porcentaje2);

		} catch (Exception e) {
			Comun.doc.getLineas().get(indiceActual).setDescuentoPorcentaje2(0F);
		}
		try {
			Float importe = Matematicas.redondea(
					Float.parseFloat(txtPromoPrecio.getText().toString()), 2);
			// The promotion fields below repeat the same pattern: parse, compare with the stored
			// value, flag if changed, store, or reset to 0 on failure.
			if (Comun.doc.getLineas().get(indiceActual).getPromocionPrecio() != null && !Comun.doc.getLineas().get(indiceActual).getPromocionPrecio().equals(importe)) {
				Comun.doc.getLineas().get(indiceActual).setCondicionesManual(true);
			}
			Comun.doc.getLineas().get(indiceActual).setPromocionPrecio(importe);

		} catch (Exception e) {
			Comun.doc.getLineas().get(indiceActual).setPromocionPrecio(0F);
		}
		try {
			Float importe = Matematicas.redondea(
					Float.parseFloat(txtPromoImporte.getText().toString()), 2);
			if (Comun.doc.getLineas().get(indiceActual).getPromocionImporte() != null && !Comun.doc.getLineas().get(indiceActual).getPromocionImporte().equals(importe)) {
				Comun.doc.getLineas().get(indiceActual).setCondicionesManual(true);
			}
			Comun.doc.getLineas().get(indiceActual).setPromocionImporte(importe);

		} catch (Exception e) {
			Comun.doc.getLineas().get(indiceActual).setPromocionImporte(0F);
		}
		try {
			Float importe = Matematicas.redondea(
					Float.parseFloat(txtPromoDescuento.getText().toString()), 2);
			if (Comun.doc.getLineas().get(indiceActual).getPromocionDescuento() != null && !Comun.doc.getLineas().get(indiceActual).getPromocionDescuento().equals(importe)) {
				Comun.doc.getLineas().get(indiceActual).setCondicionesManual(true);
			}
			Comun.doc.getLineas().get(indiceActual).setPromocionDescuento(importe);

		} catch (Exception e) {
			Comun.doc.getLineas().get(indiceActual).setPromocionDescuento(0F);
		}
		try {
			Float importe = Matematicas.redondea(
					Float.parseFloat(txtPromoEntrega.getText().toString()), 2);
			if (Comun.doc.getLineas().get(indiceActual).getMercanciaEntrega() != null && !Comun.doc.getLineas().get(indiceActual).getMercanciaEntrega().equals(importe)) {
				Comun.doc.getLineas().get(indiceActual).setCondicionesManual(true);
			}
			Comun.doc.getLineas().get(indiceActual).setMercanciaEntrega(importe);

		} catch (Exception e) {
			Comun.doc.getLineas().get(indiceActual).setMercanciaEntrega(0F);
		}
		try {
			Float importe = Matematicas.redondea(
					Float.parseFloat(txtPromoCobra.getText().toString()), 2);
			if (Comun.doc.getLineas().get(indiceActual).getMercanciaCobra() != null && !Comun.doc.getLineas().get(indiceActual).getMercanciaCobra().equals(importe)) {
				Comun.doc.getLineas().get(indiceActual).setCondicionesManual(true);
			}
			Comun.doc.getLineas().get(indiceActual).setMercanciaCobra(importe);

		} catch (Exception e) {
			Comun.doc.getLineas().get(indiceActual).setMercanciaCobra(0F);
		}

		// Recalculation runs only after all eight fields are stored, so derived values reflect
		// every edit made on this page.
		Comun.doc.getLineas().get(indiceActual).calculaLinea();

		super.onPause();
	}

}
