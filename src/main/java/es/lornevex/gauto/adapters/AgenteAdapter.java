/*
 * Spinner adapter over a list of agents. Each agent is drawn as a plain TextView reading id, a
 * dash, then the trimmed name. A null list gives a count of 0, and getItemId returns the position.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.services.entities.Agente;

import java.util.List;

public class AgenteAdapter extends BaseAdapter {

    private final List<Agente> agentes;
    private final Context context;

    public AgenteAdapter(Context context, List<Agente> agentes) {
        this.context = context;
        this.agentes = agentes;
    }
    @Override
    public int getCount() {
        int ret = 0;
        if(agentes != null ) ret = agentes.size();
        return ret;
    }

    @Override
    public Object getItem(int position) {
        return agentes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        TextView label = null;
        if (convertView == null) {
            label = new TextView(context);
        } else {
            // Recycled views are cast straight to TextView, which holds because getView only ever
            // creates TextViews.
            label = (TextView) convertView;
        }

        // For example, id 7 with name "  NORTE " is shown as "7-NORTE".
        label.setText(agentes.get(position).getIdAgente() + "-" + agentes.get(position).getNombre().trim());
            label.setTextAppearance(context, android.R.style.TextAppearance_Medium);

            label.setPadding(10,10, 25, 10);
        return label;
    }
}
