package es.lornevex.gauto.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import es.lornevex.gauto.CallRest;
import es.lornevex.gauto.Comun;
import es.lornevex.gauto.adapters.TablaAdapter;
import es.lornevex.gauto.services.entities.ListaTablasRespuesta;
import es.lornevex.gauto.services.entities.Tabla;

import java.util.List;

/**
 * Fetches the auxiliary table entries of the given tipo in the background, then fills the spinner
 * on the UI thread.
 */
public class GruposClienteTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {
	
	private Context context;
	private int tipo;
	private List<Tabla> grupo;
	private Spinner spinner;
	
	public GruposClienteTask(Context context, int tipo, List<Tabla> grupo, Spinner spinner) {
		this.context = context;
		this.tipo = tipo;
		this.grupo = grupo;
		this.spinner = spinner;
	}

	@Override
	protected ListaTablasRespuesta doInBackground(Void... params) {
		ListaTablasRespuesta respuesta = (ListaTablasRespuesta) CallRest.get(Comun.urlws + "listatiposauxiliares",
			Comun.paramsws + "&tipo=" + tipo, ListaTablasRespuesta.class);
		return respuesta;
	}

	@Override
	protected void onPostExecute(ListaTablasRespuesta result) {
        // A null result or a response id other than 1 leaves the spinner and its adapter
        // unchanged.
        if(result == null || result.getRespuesta().getId() != 1)
            return;

        // The field now points at the server list, not the list passed in, so the list is also
        // kept in the Comun cache of its tipo, which the screen's save reads. The insert below
        // needs that list to be mutable.
        grupo = result.getTabla();

        // Empty first entry so that no group is selected by default
        Tabla tabla = new Tabla();
        tabla.setCodigo("");
        tabla.setNombre("");
        grupo.add(0, tabla);
        if (tipo == 10) Comun.gruposVisita = grupo;
        else if (tipo == 11) Comun.gruposActividad = grupo;
        else if (tipo == 12) Comun.gruposConsumo = grupo;
        else if (tipo == 13) Comun.gruposSituacion = grupo;

        spinner.setAdapter(new TablaAdapter(context, grupo));
	}
}
