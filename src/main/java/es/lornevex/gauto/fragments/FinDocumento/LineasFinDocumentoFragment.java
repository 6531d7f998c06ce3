/*
 * Shows the lines and footer totals of a finished document held in a static DocumentoExtService
 * that recibirDatos sets. recibirDatos must run before onCreateView, since onCreateView and
 * configuraPie use documentoFinal without a null check. onCreateView binds the list and labels and
 * closes the host activity with RESULT_CANCELED when the document has no lines. It then fills the
 * footer through configuraPie and the list through compruebaLineas, which onResume calls again.
 */
package es.lornevex.gauto.fragments.FinDocumento;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import es.lornevex.gauto.R;
import es.lornevex.gauto.adapters.LineaResumenAdapter;
import es.lornevex.gauto.services.entities.DocumentoExtService;

import java.util.List;

import lr.utiles.Matematicas;

public class LineasFinDocumentoFragment extends Fragment {

    private ListView lv;
    private List listDetalles;
    private TextView lblTotal;
    private TextView lblBruto;
    private TextView lblDtopp;
    private TextView lbllDtopp;
    private TextView lblIva1;
    private TextView lblRecargo;
    private TextView lblImporteIva1;
    private TextView lblIva2;
    private TextView lblImporteIva2;
    private TextView lblIva3;
    private TextView lblImporteIva3;
    /**
     * Static, so one document is shared by every instance of this fragment and stays until
     * recibirDatos replaces it.
     */
    static private DocumentoExtService documentoFinal;

    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, and compruebaLineas later decides between the toast and the
        // adapter from this list, not from documentoFinal.
        listDetalles = FinDocumentoFragment.cargaLineas();

    }

    private void compruebaLineas(){
        // An empty list only shows a toast and leaves the ListView without an adapter; otherwise a
        // new adapter is built on each call, so every onResume rebinds the list.
        if (listDetalles.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.documento_sin_lineas), Toast.LENGTH_SHORT).show();

        } else {

            LineaResumenAdapter lineaAdapter = new LineaResumenAdapter(getContext(), listDetalles);
            lv.setAdapter(lineaAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lineas_fin_documento, container, false);

        lv = (ListView) view.findViewById(R.id.lvFinDocumentoResumen);

        lblTotal = (TextView) view.findViewById(R.id.lblFinDocumentoLineasTotal);
        lblDtopp = (TextView) view.findViewById(R.id.lblFinDocumentoDtopp);
        lbllDtopp = (TextView) view.findViewById(R.id.lbllFinDocumentoDtopp);
        lblBruto = (TextView) view.findViewById( R.id.lblFinDocumentoBruto);
        lblRecargo = (TextView) view.findViewById(R.id.lblFinDocumentoRecargo);
        lblIva1 = (TextView) view.findViewById( R.id.lblFinDocumentoIva1);
        lblImporteIva1 = (TextView) view.findViewById(R.id.lblFinDocumentoImporteIva1);
        lblIva2 = (TextView) view.findViewById( R.id.lblFinDocumentoIva2);
        lblImporteIva2 = (TextView) view.findViewById(R.id.lblFinDocumentoImporteIva2);
        lblIva3 = (TextView) view.findViewById( R.id.lblFinDocumentoIva3);
        lblImporteIva3 = (TextView) view.findViewById(R.id.lblFinDocumentoImporteIva3);

        // With no lines the activity is finished with RESULT_CANCELED, yet configuraPie and
        // compruebaLineas below still run on this view, because finish does not stop this method.
        if(documentoFinal.getLineasExt().size() == 0) {
            Toast.makeText(getContext(), R.string.documento_sin_lineas, Toast.LENGTH_LONG).show();
            requireActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
        else{
            cargaLineas();
        }

        configuraPie();

        compruebaLineas();

        return view;
    }

    private static List cargaLineas() {


            return documentoFinal.getLineasExt();

    }


    private void configuraPie(){



        // The two discount labels use GONE, not INVISIBLE, so when the value is zero or negative
        // they take no space in the footer.
        if(documentoFinal.getCliente().getDescuentoProntoPago() > 0) {
            lblDtopp.setVisibility(View.VISIBLE);
            lbllDtopp.setVisibility(View.VISIBLE);

            lblDtopp.setText(Matematicas.redondea(documentoFinal.getCliente().getDescuentoProntoPago(), 2).toString());
        }


        else{
            lblDtopp.setVisibility(View.GONE);
            lbllDtopp.setVisibility(View.GONE);

        }

        lblTotal.setText(documentoFinal.getTotalImporte().toString());
        lblBruto.setText(documentoFinal.getBruto().toString());


        lblIva1.setText(documentoFinal.getIva().getUnid1()+"%");
        lblImporteIva1.setText(documentoFinal.getImporteIva().getUnid1().toString());
        lblIva2.setText(documentoFinal.getIva().getUnid2()+"%");
        lblImporteIva2.setText(documentoFinal.getImporteIva().getUnid2().toString());
        lblIva3.setText(documentoFinal.getIva().getUnid3()+"%");
        lblImporteIva3.setText(documentoFinal.getImporteIva().getUnid3().toString());

        // The three getImporteRecargo values are added as floats and then passed to
        // Matematicas.redondea with 2; e.g. 1.25 + 0.5 + 0 gives 1.75 before rounding.
        lblRecargo.setText(Matematicas.redondea(documentoFinal.getImporteRecargo().getUnid1().floatValue() +
                documentoFinal.getImporteRecargo().getUnid2().floatValue() + documentoFinal.getImporteRecargo().getUnid3().floatValue(), 2).toString());



    }

    public void recibirDatos(DocumentoExtService doc)
    {
        // Writes the static field, so the call affects every instance and must come before the
        // view is created.
        documentoFinal = doc;
    }

    @Override
    public void onResume() {
        super.onResume();
        compruebaLineas();
    }
    
}
