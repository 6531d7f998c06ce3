/*
 * Feeds an ExpandableListView with a two-level sales comparison: each
 * LineaEstadisticasClienteGrupo is a group row, and the entries of its getLineas(), cast to
 * LineaEstadisticasClienteGrupoFamilia, are its child rows. Both levels inflate the same
 * listestcomparativoarticulos layout and fill it through a ViewHolder kept in the view's tag,
 * showing current against previous amounts, deviation figures and up to three unit columns. Child
 * rows are told apart by a tinted background on constraintArt, and group rows by an arrow that
 * follows the expanded state. Unit labels, and which unit columns appear, come from the shared
 * Comun.agenteActual and are read again on every bind.
 */
package es.lornevex.gauto.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupo;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupoFamilia;

import java.util.List;

import lr.utiles.Matematicas;

public class EstComparativoArticulosAdapterList extends BaseExpandableListAdapter {

    /**
     * Used only to get the LayoutInflater system service when a row view has to be created.
     */
    private Activity context;
    /**
     * Backing data for both levels, held as passed and not copied; a group position indexes this
     * list, and a child position then indexes that group's getLineas().
     */
    private List<LineaEstadisticasClienteGrupo> grupos;


    /***
     * constructor
     * @param context
     * @param grupos
     */
    public EstComparativoArticulosAdapterList(Activity context, List<LineaEstadisticasClienteGrupo> grupos) {
        this.context = context;
        this.grupos = grupos;

    }

    @Override
    public Object getChild(int grupoPosicion, int hijoPosicion) {
        // Looks up the group first and then its line, so a position out of range in either list
        // throws from List.get.
        return grupos.get(grupoPosicion).getLineas().get(hijoPosicion);
    }

    @Override
    public long getChildId(int grupoPosicion, int hijoPosicion) {
        // A child id is its position within its own group, so every group's children carry ids 0,
        // 1, 2 and so on.
        return hijoPosicion;
    }

    @Override
    public View getChildView(int grupoPosicion, int hijoPosicion, boolean esUltimoHijo, View view, ViewGroup padre) {

        // The cast requires every entry of getLineas() to be a
        // LineaEstadisticasClienteGrupoFamilia, because getChild hands it back only as Object.
        LineaEstadisticasClienteGrupoFamilia detalle = (LineaEstadisticasClienteGrupoFamilia) getChild(grupoPosicion, hijoPosicion);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        // A null view means there is no row to reuse: inflate one, find each TextView once and
        // keep them in the tag so later binds can skip findViewById.
        if (view==null){

            view = inflater.inflate(R.layout.listestcomparativoarticulos, padre,false);
            holder = new ViewHolder();
            holder.txtCodigo = (TextView)view.findViewById(R.id.txtListEstCompArticulosCodigo);
            holder.txtNombre = (TextView)view.findViewById(R.id.txtListEstCompArticulosNombre);

            holder.txtImporteAct = (TextView)view.findViewById(R.id.txtListEstCompArticulosImporteAct);
            holder.txtImporteAnt = (TextView)view.findViewById(R.id.txtListEstCompArticulosImporteAnt);

            holder.txtUnid1Act = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades1Act);
            holder.txtUnid1Ant = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades1Ant);

            holder.txtUnid2Act = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades2Act);
            holder.txtUnid2Ant = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades2Ant);

            holder.txtUnid3Act = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades3Act);
            holder.txtUnid3Ant = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades3Ant);

            holder.txtPDesviacion = (TextView)view.findViewById(R.id.txtListEstCompArticulosPDesviacion);
            holder.txtTDesviacion = (TextView)view.findViewById(R.id.txtListEstCompArticulosTDesviacion);

            holder.lblUnid1 = (TextView)view.findViewById(R.id.lblListEstCompArticulosUnidades1);
            holder.lblUnid2 = (TextView)view.findViewById(R.id.lblListEstCompArticulosUnidades2);
            holder.lblUnid3 = (TextView)view.findViewById(R.id.lblListEstCompArticulosUnidades3);


            /** direfenciar entre grupo y lineas**/
            View cl = view.findViewById(R.id.constraintArt);
            // Only rows created here get this tint, which is what visually separates family lines
            // from their group rows; the holder's arrow field is never set for child rows.
            cl.setBackgroundColor(Color.parseColor("#FFFDEC"));

            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        // Every field is rewritten on each bind because a reused view still carries the text of
        // the row it showed before.
        holder.txtCodigo.setText(detalle.getIdFamilia());
        holder.txtNombre.setText(detalle.getIdFamilia() + "-" + detalle.getNombre());
        holder.txtNombre.setBackgroundResource(R.drawable.round_corner_orange);

        holder.txtImporteAct.setText(Comun.formateaNumeroSinDecimales(detalle.getImporteAct()));
        // The current amount is green when it is at least the previous one and red otherwise; for
        // example, 1200 against 1000 or 1000 against 1000 gives green, while 900 against 1000
        // gives red.
        if (detalle.getImporteAct()>=detalle.getImporteAnt())
            holder.txtImporteAct.setTextColor(Color.rgb(0,205,0));
        else
            holder.txtImporteAct.setTextColor(Color.RED);

        holder.txtImporteAnt.setText(Comun.formateaNumeroSinDecimales(detalle.getImporteAnt()));

        // The percentage passes through Matematicas.redondea with 0 before formatting and gets a
        // literal % appended; group rows pass 2 here instead.
        holder.txtPDesviacion.setText(Comun.formateaNumero(Matematicas.redondea(detalle.getpDesviacion(),0).floatValue()) + "%");
        holder.txtTDesviacion.setText(Comun.formateaNumeroSinDecimales(detalle.getDesviacion()));

        holder.txtUnid1Act.setText(Comun.formateaNumeroSinDecimales(detalle.getUnidadesAct().getUnid1().floatValue()));
        holder.txtUnid1Ant.setText(Comun.formateaNumeroSinDecimales(detalle.getUnidadesAnt().getUnid1().floatValue()));
        // Unit names come from the current agent, so every row at both levels shows the same
        // labels.
        holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
        // An empty second unit name hides its label and both of its values; equals is called on
        // the name, so it must be non-null.
        if (Comun.agenteActual.getNombreUnidad2().equals("")) {
            holder.txtUnid2Act.setVisibility(View.GONE);
            holder.txtUnid2Ant.setVisibility(View.GONE);
            holder.lblUnid2.setVisibility(View.GONE);
        }else{
            holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
            holder.txtUnid2Act.setText(Comun.formateaNumeroSinDecimales(detalle.getUnidadesAct().getUnid2().floatValue()));
            holder.txtUnid2Ant.setText(Comun.formateaNumeroSinDecimales(detalle.getUnidadesAnt().getUnid2().floatValue()));
        }
        // The third unit follows the same rule as the second.
        if (Comun.agenteActual.getNombreUnidad3().equals("")) {
            holder.txtUnid3Act.setVisibility(View.GONE);
            holder.txtUnid3Ant.setVisibility(View.GONE);
            holder.lblUnid3.setVisibility(View.GONE);
        }else{
            holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
            holder.txtUnid3Act.setText(Comun.formateaNumeroSinDecimales(detalle.getUnidadesAct().getUnid3().floatValue()));
            holder.txtUnid3Ant.setText(Comun.formateaNumeroSinDecimales(detalle.getUnidadesAnt().getUnid3().floatValue()));
        }

        return view;
    }

    @Override
    public int getChildrenCount(int grupoPosicion) {
        // The count is read from the group's line list on every call, so each group needs a
        // non-null list, even an empty one.
        return grupos.get(grupoPosicion).getLineas().size();
    }

    @Override
    public Object getGroup(int grupoPosicion) {
        return grupos.get(grupoPosicion);
    }

    @Override
    public int getGroupCount() {
        return grupos.size();
    }

    @Override
    public long getGroupId(int grupoPosicion) {
        // A group id is the group's position in grupos.
        return grupoPosicion;
    }

    @Override
    public View getGroupView(int grupoPosicion, boolean esExpandido, View view, ViewGroup padre) {
        ViewHolder holder;

        // This follows the same creation path as child rows but also binds the arrow image, and it
        // leaves the background at the layout's default.
        if (view==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listestcomparativoarticulos, padre,false);
            holder = new ViewHolder();
            holder.txtCodigo = (TextView)view.findViewById(R.id.txtListEstCompArticulosCodigo);
            holder.txtNombre = (TextView)view.findViewById(R.id.txtListEstCompArticulosNombre);

            holder.txtImporteAct = (TextView)view.findViewById(R.id.txtListEstCompArticulosImporteAct);
            holder.txtImporteAnt = (TextView)view.findViewById(R.id.txtListEstCompArticulosImporteAnt);

            holder.txtUnid1Act = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades1Act);
            holder.txtUnid1Ant = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades1Ant);

            holder.txtUnid2Act = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades2Act);
            holder.txtUnid2Ant = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades2Ant);

            holder.txtUnid3Act = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades3Act);
            holder.txtUnid3Ant = (TextView)view.findViewById(R.id.txtListEstCompArticulosUnidades3Ant);

            holder.txtPDesviacion = (TextView)view.findViewById(R.id.txtListEstCompArticulosPDesviacion);
            holder.txtTDesviacion = (TextView)view.findViewById(R.id.txtListEstCompArticulosTDesviacion);

            holder.lblUnid1 = (TextView)view.findViewById(R.id.lblListEstCompArticulosUnidades1);
            holder.lblUnid2 = (TextView)view.findViewById(R.id.lblListEstCompArticulosUnidades2);
            holder.lblUnid3 = (TextView)view.findViewById(R.id.lblListEstCompArticulosUnidades3);

            holder.flecha =  view.findViewById(R.id.flechaMostrar);

            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        // The group entry supplies the same kinds of figures as a child line and is looked up
        // again in grupos for each field.
        holder.txtCodigo.setText(grupos.get(grupoPosicion).getIdGrupo());
        holder.txtNombre.setText(grupos.get(grupoPosicion).getIdGrupo() + "-" + grupos.get(grupoPosicion).getNombre());
        // The arrow is made visible on every group bind, and its image follows esExpandido: up
        // when the group is open, down when it is closed.
        holder.flecha.setVisibility(View.VISIBLE);

        holder.txtImporteAct.setText(Comun.formateaNumeroSinDecimales(grupos.get(grupoPosicion).getImporteAct()));
        if (esExpandido)
            holder.flecha.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
        else
            holder.flecha.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
        if (grupos.get(grupoPosicion).getImporteAct()>=grupos.get(grupoPosicion).getImporteAnt())
            holder.txtImporteAct.setTextColor(Color.rgb(0,205,0));
        else
            holder.txtImporteAct.setTextColor(Color.RED);

        holder.txtImporteAnt.setText(Comun.formateaNumeroSinDecimales(grupos.get(grupoPosicion).getImporteAnt()));

        // Unlike the child row, the percentage goes through redondea with 2 before formatting, and
        // then % is appended.
        holder.txtPDesviacion.setText(Comun.formateaNumero(Matematicas.redondea(grupos.get(grupoPosicion).getpDesviacion(),2).floatValue()) + "%");
        holder.txtTDesviacion.setText(Comun.formateaNumeroSinDecimales(grupos.get(grupoPosicion).getDesviacion()));

        // Here the first-unit values pass through redondea with 0 before formatting, which the
        // child row does not do; the second and third units are formatted directly.
        holder.txtUnid1Act.setText(Comun.formateaNumeroSinDecimales(Matematicas.redondea(grupos.get(grupoPosicion).getUnidadesAct().getUnid1().floatValue(),0).floatValue()));
        holder.txtUnid1Ant.setText(Comun.formateaNumeroSinDecimales(Matematicas.redondea(grupos.get(grupoPosicion).getUnidadesAnt().getUnid1().floatValue(),0).floatValue()));
        holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
        if (Comun.agenteActual.getNombreUnidad2().equals("")) {
            holder.txtUnid2Act.setVisibility(View.GONE);
            holder.txtUnid2Ant.setVisibility(View.GONE);
            holder.lblUnid2.setVisibility(View.GONE);
        }else {
            holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
            holder.txtUnid2Act.setText(Comun.formateaNumeroSinDecimales(grupos.get(grupoPosicion).getUnidadesAct().getUnid2().floatValue()));
            holder.txtUnid2Ant.setText(Comun.formateaNumeroSinDecimales(grupos.get(grupoPosicion).getUnidadesAnt().getUnid2().floatValue()));
        }
        if (Comun.agenteActual.getNombreUnidad3().equals("")) {
            holder.txtUnid3Act.setVisibility(View.GONE);
            holder.txtUnid3Ant.setVisibility(View.GONE);
            holder.lblUnid3.setVisibility(View.GONE);
        }else {
            holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
            holder.txtUnid3Act.setText(Comun.formateaNumeroSinDecimales(grupos.get(grupoPosicion).getUnidadesAct().getUnid3().floatValue()));
            holder.txtUnid3Ant.setText(Comun.formateaNumeroSinDecimales(grupos.get(grupoPosicion).getUnidadesAnt().getUnid3().floatValue()));
        }
        return view;

    }



    @Override
    public boolean hasStableIds() {
        // Ids are reported as stable; they are the positions returned by getGroupId and
        // getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int grupoPosicion, int hijoPosicion) {
        // Every child row accepts selection.
        return true;
    }

    /**
     * Shared by group and child rows because both inflate the same layout; flecha is filled only
     * when a group row is created.
     */
    static class ViewHolder{


        public TextView txtNombreC;
        public TextView txtCodigo,txtNombre;
        public TextView txtLineasAct,txtLineasAnt;
        public TextView txtImporteAct,txtImporteAnt;
        public TextView txtUnid1Act,txtUnid1Ant;
        public TextView txtUnid2Act,txtUnid2Ant;
        public TextView txtUnid3Act,txtUnid3Ant;
        public TextView txtPDesviacion,txtTDesviacion;
        public TextView lblUnid1,lblUnid2,lblUnid3;

        public ImageView flecha;



    }


}
