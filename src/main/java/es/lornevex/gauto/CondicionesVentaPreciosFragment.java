/*
 * Shows the pricing of one line of the shared document: the article price, the applied tariff
 * price, the net price, an optional cost and the tariffs available for the line. Tapping the net
 * price label switches between showing the computed net price and an editable manual price,
 * subject to a permission check. Tapping a tariff applies it to the line and closes the hosting
 * activity. onPause saves the manual price when manual mode is on, turning manual mode off if the
 * text cannot be parsed, and then recalculates the line.
 */
package es.lornevex.gauto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import es.lornevex.gauto.services.entities.TarifaArticulo;

import java.util.ArrayList;

public class CondicionesVentaPreciosFragment extends Fragment {
    private EditText txtPVPManual;
    private TextView txtPvp;
    private TextView txtPvpMinimo;
    private TextView txtPvpTarifa;
    private TextView txtPvpNeto;
    private ListView lvTarifas;

    private ArrayList<String> listaTarifas;

    private int indiceActual;

    public static CondicionesVentaPreciosFragment newInstance(int indiceActual) {
        CondicionesVentaPreciosFragment f = new CondicionesVentaPreciosFragment();
        Bundle args = new Bundle();
        args.putInt("indiceActual", indiceActual);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_precios, container, false);

        indiceActual =  (int) getArguments().get("indiceActual");

        txtPvp = (TextView) rootView.findViewById(R.id.lblCondicionesVentaPvp);
        txtPvp.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getArticulo().getPvp()));

        txtPvpMinimo = (TextView) rootView.findViewById(R.id.lblCondicionesVentaPvpMinimo);
        txtPvpMinimo.setText("0");

        txtPvpTarifa = (TextView) rootView.findViewById(R.id.lblCondicionesVentaPvpTarifa);
        // With no applied tariff the tariff price view keeps whatever text the layout gives it.
        if (Comun.doc.getLineas().get(indiceActual).getTarifaAplicada()!= null)
            txtPvpTarifa.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getTarifaAplicada().getPvp()));

        txtPvpNeto = (TextView) rootView.findViewById(R.id.lblCondicionesVentaPvpNeto);
        txtPvpNeto.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getPrecioNeto()));

        txtPVPManual = (EditText) rootView.findViewById(R.id.txtCondicionesVentaPVPManual);
        final TextView lblPvpNeto = (TextView) rootView.findViewById(R.id.lbllCondicionesVentaPvpNeto);

        // Exactly one of the net price view and the manual price editor is visible, mirroring the
        // line's manual-price flag.
        if (!Comun.doc.getLineas().get(indiceActual).isPvpManual()) {
            txtPvpNeto.setVisibility(View.VISIBLE);
            txtPVPManual.setVisibility(View.GONE);
        } else {
            txtPVPManual.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getPrecioManual()));
            txtPvpNeto.setVisibility(View.GONE);
            txtPVPManual.setVisibility(View.VISIBLE);
        }

        lblPvpNeto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Because && binds tighter than ||, the toggle is allowed either when the company
                // identifier matches a fixed value and the article id starts with a fixed prefix,
                // or when the line lets the current agent modify prices. Otherwise the tap does
                // nothing.
                if (!(Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && Comun.doc.getLineas().get(indiceActual)
                                                                                           .getArticulo().getIdArticulo()
                                                                                           .startsWith("029") || Comun.doc.getLineas().get(indiceActual)
                                                                                                                                  .puedeModificarPrecios(
                                                                                                                                          Comun.agenteActual))) {
                    return;
                }
                // Leaving manual mode only hides the editor and clears the flag; the stored manual
                // price is not changed here.
                if (Comun.doc.getLineas().get(indiceActual).isPvpManual()) {
                    Comun.doc.getLineas().get(indiceActual).setPvpManual(false);
                    txtPvpNeto.setVisibility(View.VISIBLE);
                    txtPVPManual.setVisibility(View.GONE);
                } else {
                    // Entering manual mode seeds the editor with the current net price, so editing
                    // starts from the computed value.
                    txtPVPManual.setText(
                            String.valueOf(Comun.doc.getLineas().get(indiceActual).getPrecioNeto()));
                    txtPvpNeto.setVisibility(View.GONE);
                    txtPVPManual.setVisibility(View.VISIBLE);
                    Comun.doc.getLineas().get(indiceActual).setPvpManual(true);
                }
            }
        });

        lvTarifas = (ListView) rootView.findViewById(R.id.lvCondicionesVentaTarifas);
        lvTarifas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position indexes getTarifas directly, which works because listaTarifas
                // is built from getTarifas in the same order.
                Comun.doc.getLineas().get(indiceActual).cambiaTarifa(Comun.doc.getLineas().get(indiceActual)
                                                                                       .getTarifas().get(position));

                // Finishing the activity pauses this fragment, so onPause recalculates the line
                // after the tariff change.
                getActivity().finish();
            }

        });

        listaTarifas = new ArrayList<String>();

        // With no tariffs the section label is hidden and the list is left without an adapter.
        if (Comun.doc.getLineas().get(indiceActual).getTarifas().size() > 0) {

            for (TarifaArticulo ta : Comun.doc.getLineas().get(indiceActual).getTarifas()) {

                String pvp  = Float.valueOf(ta.getPvp()).toString();

                // Example: tariff id "T1" with price 12.5 gives the item text "T1-TA12//5".
                String item = ta.getTarifaArticuloPK().getIdTarifa() + "-TA" + pvp.replace(".", "//");

                listaTarifas.add(item);
            }

            lvTarifas.setAdapter(new ArrayAdapter<String>(getActivity().getApplicationContext(),
                                                          R.layout.mytextview,
                                                          listaTarifas));
        } else {
            ((TextView) rootView.findViewById(R.id.lblCondicionesVentaTarifas)).setVisibility(View.GONE);
        }

        TextView lblCostoEtiqueta = (TextView) rootView.findViewById(R.id.lbllCondicionesVentaCosto);
        TextView lblCosto = (TextView) rootView.findViewById(R.id.lblCondicionesVentaCosto);

        // Cost is shown only when the agent's cost-view flag is exactly "1"; any other value hides
        // both label and value.
        if (Comun.agenteActual.getControlVerCostos().equals("1")) {
            lblCostoEtiqueta.setVisibility(View.VISIBLE);
            lblCosto.setVisibility(View.VISIBLE);
            lblCosto.setText(String.valueOf(Comun.doc.getLineas().get(indiceActual).getArticulo().getCosto()));
        } else {
            lblCostoEtiqueta.setVisibility(View.GONE);
            lblCosto.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onPause() {

        // The editor text is read only in manual mode; in automatic mode it is ignored.
        if (Comun.doc.getLineas().get(indiceActual).isPvpManual()) {

            try {

                Comun.doc.getLineas().get(indiceActual).setPrecioManual(Float.valueOf(txtPVPManual.getText().toString()));

            } catch (Exception e) {

                // Unparsable text turns manual mode off instead of storing a price, so
                // calculaLinea below runs with manual mode off.
                Comun.doc.getLineas().get(indiceActual).setPvpManual(false);
            }

        }

        Comun.doc.getLineas().get(indiceActual).calculaLinea();

        super.onPause();
    }
}
