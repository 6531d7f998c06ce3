/*
 * Builds a "no data" view from the activity_no_datos layout showing the given text, for either a
 * RecyclerView or an ExpandableListView parent. Both methods inflate without attaching to the
 * parent, so the caller decides where the view goes. Each call overwrites the shared mensaje
 * field.
 */
package es.lornevex.gauto;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class Utiles {

    private TextView mensaje;
    public View noDataFoundRecycler(LayoutInflater inflater, RecyclerView listView, String text){
        View screen = inflater.inflate(R.layout.activity_no_datos, listView,false);
        mensaje = (TextView) screen.findViewById(R.id.txtNoData);
        mensaje.setText(text);
        return screen;
    }

    public View noDataFoundListView(LayoutInflater inflater, ExpandableListView listView, String text){
        View screen = inflater.inflate(R.layout.activity_no_datos, listView,false);
        mensaje = (TextView) screen.findViewById(R.id.txtNoData);
        mensaje.setText(text);
        return screen;
    }
}
