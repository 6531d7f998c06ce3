/*
 * Fills a ListView with movement summaries, one list_movimientos_bolsa row per entry, showing
 * document date, key, document series and number, client, kilos, bases, transport, bonuses,
 * entries, exits, and period and cumulative balances. getView inflates a row only when the
 * ListView supplies no view to reuse, caches its TextViews in a holder stored as the view's tag,
 * and rebinds every field on each call. Rows alternate between light grey and transparent
 * backgrounds by position.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.ws.ResumenBolsa;

import java.util.List;

public class MovimientosBolsaAdapter extends BaseAdapter {
    private Context context;
    private List<ResumenBolsa> lista;
    public MovimientosBolsaAdapter(Context context, List<ResumenBolsa> lista) {
        this.context = context;
        this.lista = lista;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        if (lista!=null) return lista.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int arg) {
        // The position doubles as the row id, so ids are stable only while the list order stays
        // the same.
        return arg;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MovimientosHolder holder;

        // A null view means nothing is available for reuse, so the row is inflated and its
        // fourteen TextViews are looked up once.
        if(view == null ) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            view = inflater.inflate(R.layout.list_movimientos_bolsa, parent, false);
            holder = new MovimientosHolder();

            holder.lblFecha = view.findViewById(R.id.listMovimientosBolsaFecha);
            holder.lblClave = view.findViewById(R.id.listMovimientosBolsaClave);
            holder.lblDocumento = view.findViewById(R.id.listMovimientosBolsaDocumento);
            holder.lblCliente = view.findViewById(R.id.listMovimientosBolsaCliente);
            holder.lblKilos = view.findViewById(R.id.listMovimientosBolsaKilos);
            holder.lblBaseVentas = view.findViewById(R.id.listMovimientosBolsaBaseVentas);
            holder.lblBaseBolsa = view.findViewById(R.id.listMovimientosBolsaBaseBolsa);
            holder.lblTransporte = view.findViewById(R.id.listMovimientosBolsaTransporte);
            holder.lblBonificacion = view.findViewById(R.id.listMovimientosBolsaBonificacion);
            holder.lblBonifTrp = view.findViewById(R.id.listMovimientosBolsaBonifTrp);
            holder.lblEntradas = view.findViewById(R.id.listMovimientosBolsaEntradas);
            holder.lblSalidas = view.findViewById(R.id.listMovimientosBolsaSalidas);
            holder.lblSaldoPeriodo = view.findViewById(R.id.listMovimientosBolsaSaldoPeriodo);
            holder.lblSaldoAcumulado = view.findViewById(R.id.listMovimientosBolsaSaldoAcumulado);


            // Storing the holder as the tag lets later calls skip the findViewById lookups.
            view.setTag(holder);

        } else {
            // A reused view always carries a holder, because every row this adapter inflates gets
            // one before it is returned.
            holder = (MovimientosHolder) view.getTag();
        }

        // All fields are set on every call, so a reused row never keeps values from an earlier
        // entry.
        holder.lblFecha.setText(lista.get(position).getDocumento().getFecha());
        holder.lblClave.setText(lista.get(position).getClave().getCodigo()+" "+lista.get(position).getClave().getNombre());
        holder.lblDocumento.setText(lista.get(position).getDocumento().getSerie()+" "+lista.get(position).getDocumento().getNumero());
        // Client text joins code, centre and fiscal name with single spaces.
        holder.lblCliente.setText(lista.get(position).getDocumento().getCliente().getCodigo()+" "+lista.get(position).getDocumento().getCliente().getCentro()+" "+lista.get(position).getDocumento().getCliente().getNombreFiscal());
        // Kilos and sales base both come from the third unit of the document's totals.
        holder.lblKilos.setText(String.valueOf(lista.get(position).getDocumento().getUnidades().getUnid3()));
        holder.lblBaseVentas.setText(String.valueOf(lista.get(position).getDocumento().getBases().getUnid3()));
        holder.lblBaseBolsa.setText(String.valueOf(lista.get(position).getBaseBolsa()));
        holder.lblTransporte.setText(String.valueOf(lista.get(position).getTransporte()));
        holder.lblBonificacion.setText(String.valueOf(lista.get(position).getBonificacion()));
        holder.lblBonifTrp.setText(String.valueOf(lista.get(position).getBonificacionTransporte()));
        holder.lblEntradas.setText(String.valueOf(lista.get(position).getEntradas()));
        holder.lblSalidas.setText(String.valueOf(lista.get(position).getSalidas()));
        holder.lblSaldoPeriodo.setText(String.valueOf(lista.get(position).getSaldoPeriodo()));
        holder.lblSaldoAcumulado.setText(String.valueOf(lista.get(position).getSaldoAcumulado()));


        // Even positions are grey and odd ones transparent; both branches are needed because a
        // reused view keeps the colour of its last position.
        if(position%2==0){
            view.setBackgroundColor(Color.parseColor("#D3D3D3"));
        }else{
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        return view;
    }

    /**
     * Holds the lookups for one row; it lives only in that row's tag.
     */
    private class MovimientosHolder {
        TextView lblFecha;
        TextView lblClave;
        TextView lblDocumento;
        TextView lblCliente;
        TextView lblKilos;
        TextView lblBaseVentas;
        TextView lblBaseBolsa;
        TextView lblTransporte;
        TextView lblBonificacion;
        TextView lblBonifTrp;
        TextView lblEntradas;
        TextView lblSalidas;
        TextView lblSaldoPeriodo;
        TextView lblSaldoAcumulado;

    }
}
