/*
 * Builds and shows a full-screen list dialog around a RecyclerView adapter supplied by the caller;
 * it is a plain class, not an Android Fragment. The shorter show overloads fall through to the
 * six-argument version, which defaults to no button text and to auto-dismiss. The optional bottom
 * button calls the SelectOption1 callback registered with setOnSelectOption1, then closes the
 * dialog unless auto-dismiss was turned off.
 */
package es.lornevex.gauto.fragments;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.R;

public class ListViewFragment {

    private Dialog dialog;
    private SelectOption1 selectOption1;
    private boolean autoDismiss = true;

    public void show(Context context, RecyclerView.Adapter adapter, String titulo,  String indicacion) {
        show(context, adapter, titulo, indicacion, "");
    }
    public void show(Context context, RecyclerView.Adapter adapter, String titulo,  String indicacion, String textoBoton) {
        show(context, adapter, titulo, indicacion, textoBoton, true);
    }
    public void show(Context context, RecyclerView.Adapter adapter, String titulo,  String indicacion, String textoBoton, boolean autoDismiss) {
        // Each call creates a new Dialog and replaces the stored one, so dismiss() needs show to
        // have run first and closes only the most recent dialog.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.fragment_listview);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        TextView textViewTitulo = dialog.findViewById(R.id.tv_titulo);
        textViewTitulo.setText(titulo);

        TextView textViewIndicacion = dialog.findViewById(R.id.tv_indicacion);
        if (indicacion == null || indicacion.isEmpty()) {
            textViewIndicacion.setVisibility(View.GONE);
        } else {
            textViewIndicacion.setText(indicacion);
        }
        Button btn = dialog.findViewById(R.id.btn_list_fragment);
        // A null or empty label hides the button, which is what the shorter overloads produce.
        if (textoBoton == null || textoBoton.isEmpty()) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setText(textoBoton);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the callback set through setOnSelectOption1, so it must be set before a
                // visible button can be pressed. The autoDismiss checked here is the show
                // parameter, not the field.
                selectOption1.aceptar();
                if (autoDismiss) {
                    dialog.dismiss();
                }
            }
        });

        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setAdapter(adapter);

        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnClicked {
        void onItemClick(Object object);
    }

    public void setOnSelectOption1(SelectOption1 selectOption1) {
        this.selectOption1 = selectOption1;
    }

    public interface SelectOption1 {
        void aceptar();
    }
}
