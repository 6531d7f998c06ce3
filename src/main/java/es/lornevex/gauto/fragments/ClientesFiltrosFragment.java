/*
 * Builds the filter panel for the client list: zone, route and visit-group spinners plus a date
 * field, whose choices go into static fields of ListaClientesActivity (rutaActual, FECHA_FILTRADA)
 * and into this fragment's public idGrupoVisitaActual. The zone and visit-group lists come from
 * the shared Comun.zonas and Comun.gruposVisita. Picking a zone refills the route spinner from
 * that zone's routes, and picking a route publishes that route's key. onViewCreated does all the
 * wiring after onCreateView has inflated the layout. The date starts at today and can be changed
 * through a date picker or cleared with the field's end icon. Only idGrupoVisitaActual travels
 * through the Parcelable methods.
 */
package es.lornevex.gauto.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.ListaClientesActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.adapters.TablaAdapter;
import es.lornevex.gauto.services.entities.Ruta;
import es.lornevex.gauto.services.entities.RutaPK;
import es.lornevex.gauto.services.entities.Zona;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import lr.utiles.Fecha;

public class ClientesFiltrosFragment extends Fragment implements
        Parcelable {

    public static ClientesFiltrosFragment newInstance(String parametro1, String parametro2) {
        ClientesFiltrosFragment fragment = new ClientesFiltrosFragment();

        return fragment;
    }

    private Spinner spRutas;
    private Spinner spZonas;

    private Spinner spGruposVisita;
    /**
     * Code of the visit group picked in the visit-group spinner. It starts empty, is set only by
     * that spinner's listener, and is the only value written to and read from a Parcel.
     */
    public String idGrupoVisitaActual="";

    private TextInputLayout txtGestionRuta;

    /**
     * Captured when the fragment object is built. Its date is shown in the field at start and
     * seeds the date picker. A picked date never moves it, so the picker always opens on this
     * date.
     */
    final Calendar c = Calendar.getInstance();

    public ClientesFiltrosFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the single string that writeToParcel writes. Views and spinner selections are not
     * carried over.
     */
    protected ClientesFiltrosFragment(Parcel in) {
        idGrupoVisitaActual = in.readString();
    }

    public static final Creator<ClientesFiltrosFragment> CREATOR = new Creator<ClientesFiltrosFragment>() {
        @Override
        public ClientesFiltrosFragment createFromParcel(Parcel in) {
            return new ClientesFiltrosFragment(in);
        }

        @Override
        public ClientesFiltrosFragment[] newArray(int size) {
            return new ClientesFiltrosFragment[size];
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         return inflater.inflate(R.layout.fragment_clientes_filtros, container, false);
    }

    /**
     * Key of the route last picked in spRutas, also copied into ListaClientesActivity.rutaActual.
     */
    private RutaPK rutaActual;
    /**
     * Zone last picked in spZonas. Route spinner position i maps to element i of this zone's route
     * collection.
     */
    private Zona zonaActual;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
      spRutas = getView().findViewById(R.id.spListaClientesRutas);
      spZonas = getView().findViewById(R.id.spListaClientesZonas);

      txtGestionRuta = getView().findViewById(R.id.txtGestionRuta);

      // At start FECHA_FILTRADA holds today in the formateaFechaEng form, while the field shows
      // c's date in the formateaFecha form.
      ListaClientesActivity.FECHA_FILTRADA = Fecha.formateaFechaEng(new GregorianCalendar().getTime());
      txtGestionRuta.getEditText().setText(Fecha.formateaFecha(c.getTime()));

        // The route, visit-group and date wiring below runs only when the zone spinner exists in
        // the layout.
        if(spZonas!=null) {

            spZonas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    Calendar cal = new GregorianCalendar(new Locale("es_ES"));
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0
                    // to 6. For example, a Wednesday (4) gives 3, which is compared with each
                    // route's idRuta.
                    int diaSemana = cal.get(Calendar.DAY_OF_WEEK)-1;

                    int rutaSeleccionar = -1;

                    // If position i is outside Comun.zonas, nothing changes and the route spinner
                    // keeps its previous adapter.
                    if (Comun.zonas.size() > i) {

                        zonaActual = Comun.zonas.get(i);

                        int j = 0;

                        // Names are added in the order of the route collection, so spinner
                        // position j equals index j of getRutaCollection(), which the route
                        // listener relies on.
                        ArrayList<String> rutas = new ArrayList<>(zonaActual.getRutaCollection().size());
                        for (Ruta r : zonaActual.getRutaCollection()) {
                            rutas.add(r.getNombre());
                            // A route is preselected only in the zone named "Rutero Dia": the
                            // route whose idRuta equals today's weekday number. If several routes
                            // match, the last one wins.
                            if (zonaActual.getNombre().equals("Rutero Dia")) {
                                if (r.getRutaPK().getIdRuta() == diaSemana) {
                                    rutaSeleccionar = j;
                                }
                            }
                            j++;
                        }

                        ArrayAdapter<String> adaptadorRutas = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, rutas);

                        spRutas.setAdapter(adaptadorRutas);
                        // With no match, the spinner keeps its default position.
                        if (rutaSeleccionar != -1) {
                            spRutas.setSelection(rutaSeleccionar);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spRutas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Indexes the current zone's route collection by spinner position, relying on
                    // the order built in the zone listener.
                    Ruta ruta = (Ruta) zonaActual.getRutaCollection().get(i);
                    rutaActual = ruta.getRutaPK();
                    ListaClientesActivity.rutaActual = rutaActual;

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spGruposVisita = getView().findViewById(R.id.spListaClientesGruposVisita);
            if(spGruposVisita!=null) {
                TextView lblGruposVisita = getView().findViewById(R.id.lblListaClientesGruposVisita);

                // The spinner and its label are shown only when Comun.gruposVisita is non-null and
                // non-empty; otherwise both are GONE.
                if(Comun.gruposVisita!=null) {

                    if(!Comun.gruposVisita.isEmpty()) {
                        spGruposVisita.setAdapter(new TablaAdapter(getContext(), Comun.gruposVisita));
                        lblGruposVisita.setVisibility(View.VISIBLE);
                        spGruposVisita.setVisibility(View.VISIBLE);
                    } else {
                        lblGruposVisita.setVisibility(View.GONE);
                        spGruposVisita.setVisibility(View.GONE);
                    }

                }
                else
                {
                    lblGruposVisita.setVisibility(View.GONE);
                    spGruposVisita.setVisibility(View.GONE);
                }

                spGruposVisita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {

                        // Position maps straight into Comun.gruposVisita, the same list handed to
                        // TablaAdapter.
                        idGrupoVisitaActual=Comun.gruposVisita.get(position).getCodigo();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            // Zone names keep the order of Comun.zonas, so the zone listener can index that list
            // by spinner position. The zone named "Rutero Dia" is preselected, and if the name
            // repeats, the last one wins.
            if(Comun.zonas != null){
                ArrayList<String> zonas = new ArrayList<>(Comun.zonas.size());
                int posicion=0;
                int rutaSeleccionar = -1;
                for (Zona z : Comun.zonas) {
                    String nombre=z.getNombre();
                    zonas.add(nombre);
                    if(nombre.equals("Rutero Dia"))
                    {
                        rutaSeleccionar=posicion;
                    }
                    posicion++;
                }

                ArrayAdapter<String> adaptadorZonas = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, zonas);
                spZonas.setAdapter(adaptadorZonas);
                if (rutaSeleccionar != -1) {
                    spZonas.setSelection(rutaSeleccionar);
                }
            }

            // Tapping the text itself opens the date picker.
            txtGestionRuta.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    obtenerFecha();
                }
            });

            txtGestionRuta.setEndIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text and FECHA_FILTRADA together keeps the shown date and the
                    // stored filter in step.
                    txtGestionRuta.getEditText().setText("");
                    ListaClientesActivity.FECHA_FILTRADA= "";
                }
            });
        }


    }

    /**
     * Opens a picker preset to c. On confirm, the date is shown with formateaFecha and stored in
     * FECHA_FILTRADA with formateaFechaEng, the same two forms used at start. Calendar.MONTH and
     * onDateSet's month are both 0-based, so the month passes to GregorianCalendar unchanged.
     */
    public void obtenerFecha(){
        int anio = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog recogerFecha = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                GregorianCalendar calendario=new GregorianCalendar(year, month, day);
                txtGestionRuta.getEditText().setText(Fecha.formateaFecha(calendario.getTime()));
                ListaClientesActivity.FECHA_FILTRADA= Fecha.formateaFechaEng(calendario.getTime());
            }
        }, anio, mes, dia);
        recogerFecha.show();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(idGrupoVisitaActual);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
