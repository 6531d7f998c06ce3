/*
 * Feeds a RecyclerView with one card per order from the list given at construction, or with a
 * single "no data" row holding the supplied message when that list is empty; a null list yields no
 * rows at all. The list size is checked in onCreateViewHolder, in the holder constructor and in
 * onBindViewHolder, so all three agree on which layout a row uses. Labels, unit names and display
 * flags come from the shared Comun.agenteActual and Comun.conf, so both must be set before any row
 * is bound. Row clicks go from the holder to the listener passed in, and the adapter's own
 * onItemClick forwards to that same listener.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.ws.Pedido;

import java.util.List;

import lr.utiles.Fecha;

public class PedidoAdapter extends RecyclerView.Adapter<PedidoAdapter.RecyclerViewHolder> implements ItemClickListener {
    private Context context;
    /**
     * Held by reference; its size at each callback decides between the order layout and the
     * placeholder layout, so any change to it needs the usual RecyclerView notify call.
     */
    private List<Pedido> pedidos;
    /**
     * Message shown in the single placeholder row when the order list is empty.
     */
    private String textNoDataFound;
    /**
     * Receives row clicks from RecyclerViewHolder.onClick and from this adapter's onItemClick.
     */
    private ItemClickListener onItemClickListener;

    public PedidoAdapter(Context context, List<Pedido> pedidos, String textNoDataFound,
                         ItemClickListener onItemClickListener) {
        this.context = context;
        this.pedidos = pedidos;
        this.onItemClickListener = onItemClickListener;
        this.textNoDataFound = textNoDataFound;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // A non-empty list gets the order layout; an empty list gets the placeholder, whose label
        // is filled here because onBindViewHolder does nothing for that row.
        if (pedidos.size() > 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listpedidos, parent, false);
        } else {
            //En caso de que no haya datos en la consulta, se muestra un mínimo de layout
            // con una etiqueta en mitad de la página.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_no_datos, parent, false);
            TextView textView = view.findViewById(R.id.txtNoData);
            textView.setText(textNoDataFound);
        }
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        String centro;

        // Skipped for the placeholder row, whose holder fields are all null.
        if (pedidos.size() > 0) {
            //Asignamos los labels a las variables de idioma
            holder.lbltDocumentosClienteFormaPago.setText(R.string.f_pago);
            holder.lblDocumentosFecha.setText(R.string.fecha_inicio_short);
            holder.lblDocumentosClienteRepartidor.setText(R.string.repartidor);
            holder.lblDocumentosFechaServicio.setText(R.string.fecha_servido_short);

            // Unit captions come from the current agent and are set again in the unit block
            // further down.
            holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
            holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
            holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());

            // The payment and delivery views are made visible here and may be hidden again a few
            // lines below, depending on the company identifier and the order data.
            holder.lbltDocumentosClienteFormaPago.setVisibility(View.VISIBLE);
            holder.txtFormaPago.setVisibility(View.VISIBLE);
            holder.lblDocumentosClienteRepartidor.setVisibility(View.VISIBLE);
            holder.txtRepartidor.setVisibility(View.VISIBLE);

            // Center suffix: a client with code 430 and center 2 shows as 430/2, and with an empty
            // center just 430.
            if (pedidos.get(position).getCliente().getCentro().equals(""))
                centro = "";
            else
                centro = "/" + pedidos.get(position).getCliente().getCentro();
            holder.txtCodigo.setText(pedidos.get(position).getCliente().getCodigo() + centro);
            // With the fiscal-name flag on, the fiscal name is the main line and the commercial
            // name the second; otherwise the two swap. The second line is hidden whenever both
            // names are equal.
            if (Comun.agenteActual.getVerNombreFiscal() == true) {
                holder.txtNombre.setText(pedidos.get(position).getCliente().getNombreFiscal());

                if (pedidos.get(position).getCliente().getNombreFiscal().equals(pedidos.get(position).getCliente().getNombreComercial()))
                    holder.txtNombreC.setVisibility(View.GONE);
                else {
                    holder.txtNombreC.setText(pedidos.get(position).getCliente().getNombreComercial());
                    holder.txtNombreC.setVisibility(View.VISIBLE);
                }
            } else {
                holder.txtNombre.setText(pedidos.get(position).getCliente().getNombreComercial());
                if (pedidos.get(position).getCliente().getNombreFiscal().equals(pedidos.get(position).getCliente().getNombreComercial()))
                    holder.txtNombreC.setVisibility(View.GONE);
                else {
                    holder.txtNombreC.setText(pedidos.get(position).getCliente().getNombreFiscal());
                    holder.txtNombreC.setVisibility(View.VISIBLE);
                }
            }

            //Los pedidos sin código de cliente se marcan con fondo amarillo
            if (pedidos.get(position).getCliente().getCodigo().equals("")) {
                holder.txtPedido.setBackgroundColor(Color.parseColor("#FFFDEC"));
                holder.txtPedido.setText("");
            } else {
                holder.txtPedido.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // A null series gives an empty prefix, so series A with number 57 shows A/57 and a
                // null series shows /57.
                holder.txtPedido.setText((pedidos.get(position).getSerie() == null ? "" : pedidos.get(position).getSerie()) +
                        "/" +
                        pedidos.get(position).getNumero());
            }

            // The date views are null-checked because findViewById in the holder returns null when
            // the inflated row lacks them.
            if (holder.txtFecha != null) {
                holder.txtFecha.setText(Fecha.formateaFecha(pedidos.get(position).getFecha()));
            }

            if (holder.txtFechaServicio != null) {
                // An order without a service date clears the text so a reused row does not keep
                // another order's date.
                if (pedidos.get(position).getFechaServicio() != null)
                    holder.txtFechaServicio.setText(Fecha.formateaFecha(pedidos.get(position).getFechaServicio()));
                else
                    holder.txtFechaServicio.setText("");
            }

            // The formatted amount is concatenated with the text Html.fromHtml builds from the
            // euro entity.
            holder.txtPedidoImporte.setText(Comun.formateaNumero(pedidos.get(position).getImporte()) +
                    Html.fromHtml("&euro"));

            // The payment method is shown only for one specific company identifier and only when
            // the order has one; in every other case the view is hidden.
            if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
                if (pedidos.get(position).getFormaPago() != null) {
                    holder.txtFormaPago.setText(pedidos.get(position).getFormaPago().getNombre());
                    holder.txtFormaPago.setVisibility(View.VISIBLE);
                } else {
                    holder.txtFormaPago.setVisibility(View.GONE);
                }
            } else {
                holder.txtFormaPago.setVisibility(View.GONE);
            }

            // Same rule for the value returned by getAutoventa in the delivery field.
            if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
                if (pedidos.get(position).getAutoventa() != null) {
                    holder.txtRepartidor.setText(pedidos.get(position).getAutoventa());
                    holder.txtRepartidor.setVisibility(View.VISIBLE);
                } else {
                    holder.txtRepartidor.setVisibility(View.GONE);
                }
            } else {
                holder.txtRepartidor.setVisibility(View.GONE);
            }

            // The whole unit block is skipped when the row has no first-unit view.
            if (holder.txtUnid1 != null) {
                holder.txtUnid1.setText(Comun.formateaNumero(pedidos.get(position).getUnids().getUnid1().floatValue()));
                holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());

                // Units 2 and 3 are hidden when the agent has no name for them or the order
                // quantity is exactly 0.0F; for example a unid2 of 0 hides both its label and its
                // value.
                if (Comun.agenteActual.getNombreUnidad2().equals("") || (pedidos.get(position).getUnids().getUnid2().floatValue() == 0.0F)) {
                    holder.txtUnid2.setVisibility(View.GONE);
                    holder.lblUnid2.setVisibility(View.GONE);
                } else {
                    holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
                    holder.txtUnid2.setText(Comun.formateaNumero(pedidos.get(position).getUnids().getUnid2().floatValue()));
                    holder.lblUnid2.setVisibility(View.VISIBLE);
                    holder.txtUnid2.setVisibility(View.VISIBLE);
                }

                if (Comun.agenteActual.getNombreUnidad3().equals("") || (pedidos.get(position).getUnids().getUnid3().floatValue() == 0.0F)) {
                    holder.lblUnid3.setVisibility(View.GONE);
                    holder.txtUnid3.setVisibility(View.GONE);
                } else {
                    holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
                    holder.txtUnid3.setText(Comun.formateaNumero(pedidos.get(position).getUnids().getUnid3().floatValue()));
                    holder.lblUnid3.setVisibility(View.VISIBLE);
                    holder.txtUnid3.setVisibility(View.VISIBLE);
                }
            }

            // Only state 0 hides the icon; 1 gets the box icon and every other value gets the
            // truck icon.
            if (pedidos.get(position).getEstado() == 0) {   //Documento sin servir
                holder.imgServido.setVisibility(View.GONE);
            } else {
                if (pedidos.get(position).getEstado() == 1) //Documento servido
                    holder.imgServido.setBackgroundResource(R.drawable.ic_box_into);
                else //Documento en ruta
                    holder.imgServido.setBackgroundResource(R.drawable.ic_truck);

                holder.imgServido.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (pedidos != null) {
            //Nos aseguramos que el adaptador no está vacio para que no pete
            // en caso de no haber datos para mostrar.
            if (pedidos.size() > 0) {
                return pedidos.size();
            }
            // An empty list still reports one row so the placeholder is drawn; a null list reports
            // none.
            return 1;
        }
        return 0;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Forwards to the wrapped listener only when one was given.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    /**
     * Inner (non-static) so it can read the adapter's list and listener.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtCodigo;
        public TextView txtNombre;
        public TextView txtNombreC;
        public TextView txtPedido;
        public TextView txtFecha;
        public TextView txtFechaServicio;
        public TextView txtPedidoImporte;
        public ImageView imgServido;
        public TextView lblUnid1;
        public TextView lblUnid2;
        public TextView lblUnid3;
        public TextView txtUnid1;
        public TextView txtUnid2;
        public TextView txtUnid3;
        public TextView txtFormaPago;
        public TextView txtRepartidor;
        public TextView lbltDocumentosClienteFormaPago;
        public TextView lblDocumentosFecha;
        public TextView lblDocumentosClienteRepartidor;
        public TextView lblDocumentosFechaServicio;

        public RecyclerViewHolder(@NonNull View view) {
            super(view);

            // Views are looked up and the click listener attached only for order rows, so the
            // placeholder row gets no clicks and keeps null fields.
            if (pedidos.size() > 0) {
                //Si si hay datos para mostrar se asocian las vistas
                txtCodigo = view.findViewById(R.id.txtDocumentosClienteCodigo);
                txtNombre = view.findViewById(R.id.txtDocumentosClienteNombre);
                txtNombreC = view.findViewById(R.id.txtDocumentosClienteNombreComercial);
                txtPedido = view.findViewById(R.id.txtDocumentosPedido);
                txtFecha = view.findViewById(R.id.txtDocumentosFecha);
                txtFechaServicio = view.findViewById(R.id.txtDocumentosFechaServicio);
                txtPedidoImporte = view.findViewById(R.id.txtDocumentosImporte);
                imgServido = view.findViewById(R.id.imgDocumentosServido);
                lblUnid1 = view.findViewById(R.id.lblDocumentosUnid1);
                lblUnid2 = view.findViewById(R.id.lblDocumentosUnid2);
                lblUnid3 = view.findViewById(R.id.lblDocumentosUnid3);
                txtUnid1 = view.findViewById(R.id.txtDocumentosUnid1);
                txtUnid2 = view.findViewById(R.id.txtDocumentosUnid2);
                txtUnid3 = view.findViewById(R.id.txtDocumentosUnid3);
                txtFormaPago = view.findViewById(R.id.txtDocumentosClienteFormaPago);
                txtRepartidor = view.findViewById(R.id.txtDocumentosClienteRepartidor);
                lbltDocumentosClienteFormaPago = view.findViewById(R.id.lbltDocumentosClienteFormaPago);
                lblDocumentosFecha = view.findViewById(R.id.lblDocumentosFecha);
                lblDocumentosClienteRepartidor = view.findViewById(R.id.lblDocumentosClienteRepartidor);
                lblDocumentosFechaServicio = view.findViewById(R.id.lblDocumentosFechaServicio);

                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position in the adapter, which the
            // listener receives as the index into the order list.
            onItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
