/*
 * Binds a list of reduced customer records to RecyclerView rows, showing code, fiscal and
 * commercial names, address, phone, status icons and optional risk and holiday markers. An empty
 * list still yields one row: getItemCount returns 1, onCreateViewHolder inflates the no-data
 * layout with the supplied text, the holder leaves its view fields null and onBindViewHolder binds
 * nothing. The highlighted row is a position index set from outside and painted on bind. Taps go,
 * with the holder's adapter position, to the listener given to the constructor. Which name heads
 * the row depends on the current agent's fiscal-name setting.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.ClienteReducido;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * Adaptador del Recycler Vista de clientes
 */
public class ClienteAdapter extends RecyclerView.Adapter<ClienteAdapter.ClienteAdapterViewHolder>
{
    /**
     * Callback for row taps; it receives the tapped row view and that row's adapter position.
     */
    public interface RecyclerViewOnClickListener{
        void recyclerViewListClicked(View v, int position);
    }
    private final List<ClienteReducido> clientes;
    private final Context context;
    /**
     * -1 means no row is highlighted; onBindViewHolder compares this value with each position it
     * binds.
     */
    private int indiceSeleccionado;
    /**
     * Instance field, so every holder calls the listener of the adapter that created it.
     */
    private RecyclerViewOnClickListener itemListener;
    /**
     * When true, onBindViewHolder may show the risk marker, depending on current risk against the
     * credit limit.
     */
    private boolean mostrarRiesgo;
    /**
     * Text placed in the placeholder row that is inflated when the customer list is empty.
     */
    private String textNoDataFound;

    /**
     * Constructor
     * @param context Contexto
     * @param clientes Array de clientes
     * @param mostrarRiesgo Indica si se marca el riesgo del cliente
     * @param textNoDataFound Texto si no se encuentran datos
     * @param itemListener Interfaz de eventos
     */
    public ClienteAdapter(Context context, List<ClienteReducido> clientes, boolean mostrarRiesgo, String textNoDataFound, RecyclerViewOnClickListener itemListener)
    {
        this.context = context;
        this.clientes = clientes;
        this.indiceSeleccionado = -1;
        this.mostrarRiesgo = mostrarRiesgo;
        this.textNoDataFound = textNoDataFound;
        this.itemListener = itemListener;
    }

    /**
     * Callback cuando se crea el HolderView
     * @param parent Padre que contiene el ítem
     * @param viewType Tipo de vista
     * @return HolderView
     */
    @Override
    public ClienteAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The layout is chosen by whether the list is empty, not by viewType; an empty list gets
        // the no-data layout, whose text view receives textNoDataFound.
        View view;
        if (clientes.size()>0)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listclientes, parent, false);
        }
        else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_no_datos, parent, false);
            TextView txtNoData = view.findViewById(R.id.txtNoData);
            txtNoData.setText(textNoDataFound);
        }
        return new ClienteAdapterViewHolder(view, itemListener);
    }

    /**
     * Añade los datos al HolderView
     * @param holder HolderView donde añadir los datos
     * @param position Posición del registro
     */
    @Override
    public void onBindViewHolder(ClienteAdapterViewHolder holder, int position)
    {
        if (clientes.size()>0)
        {
            // A blank centre id is left out of the code: client 123 with centre 2 reads 123/2, and
            // with an empty centre it reads just 123.
            String idCentro = clientes.get(position).getClientePK().getIdCentro();
            String strIdCentro = "";
            if (!idCentro.equals("")) strIdCentro = "/" + clientes.get(position).getClientePK().getIdCentro();

            holder.txtCodigo.setText(clientes.get(position).getClientePK().getIdCliente() + strIdCentro);
            // With the fiscal-name setting, the header shows code-fiscal name and the second line
            // shows the commercial name; otherwise the two names swap places. The second line is
            // hidden when both names are equal, so the same name is not printed twice.
            if (Comun.agenteActual.getVerNombreFiscal())
            {
                holder.txtNombreC.setText(clientes.get(position).getClientePK().getIdCliente() + strIdCentro + "-" + clientes.get(position).getNombre());
                if (clientes.get(position).getNombre().equals(clientes.get(position).getNombreComercial()))
                {
                    holder.txtNombre.setVisibility(View.GONE);
                }
                else
                {
                    holder.txtNombre.setVisibility(View.VISIBLE);
                    holder.txtNombre.setText(clientes.get(position).getNombreComercial());
                }
            }
            else
            {
                holder.txtNombreC.setText(clientes.get(position).getClientePK().getIdCliente() + strIdCentro + "-" + clientes.get(position).getNombreComercial());
                if (clientes.get(position).getNombre().equals(clientes.get(position).getNombreComercial()))
                {
                    holder.txtNombre.setVisibility(View.GONE);
                }
                else
                {
                    holder.txtNombre.setVisibility(View.VISIBLE);
                    holder.txtNombre.setText(clientes.get(position).getNombre());
                }
            }

            // Colours are reset on each bind, so a holder that earlier showed a holiday in red
            // starts again from black and white.
            holder.txtNombre.setTextColor(Color.BLACK);
            holder.txtNombreC.setTextColor(Color.WHITE);

            // The holiday check uses only month and day, so the same period applies every year.
            if (clientes.get(position).getClienteVacaciones()!=null)
            {
                GregorianCalendar ahora = new GregorianCalendar();
                int mesActual = ahora.get(GregorianCalendar.MONTH);
                int diaActual = ahora.get(GregorianCalendar.DAY_OF_MONTH);

                GregorianCalendar desde = (GregorianCalendar) ahora.clone();
                // Stored months are 1-based while Calendar.MONTH is 0-based, hence the -1. Only
                // month and day are overwritten, so year and time of day stay those of the current
                // moment.
                desde.set(GregorianCalendar.MONTH, clientes.get(position).getClienteVacaciones().getMesInicio() - 1);
                desde.set(GregorianCalendar.DAY_OF_MONTH, clientes.get(position).getClienteVacaciones().getDiaInicio());
                // hasta is a fresh calendar built after ahora, so its time of day is at or after
                // the current one, and the end day itself still counts as inside the period.
                GregorianCalendar hasta = new GregorianCalendar();
                hasta.set(GregorianCalendar.MONTH, clientes.get(position).getClienteVacaciones().getMesFin() - 1);
                hasta.set(GregorianCalendar.DAY_OF_MONTH, clientes.get(position).getClienteVacaciones().getDiaFin());

                // Vacaciones que cruzan el cambio de año
                if (clientes.get(position).getClienteVacaciones().getMesInicio() > clientes.get(position).getClienteVacaciones().getMesFin())
                {
                    // Take a period from 20 Dec to 10 Jan. On 5 Jan, mesActual+1 is 1, which is
                    // below 12, so desde moves back to last year's 20 Dec. On 25 Dec it is 12, so
                    // hasta moves forward to next year's 10 Jan. In both cases the current date
                    // then lies between the two.
                    if (mesActual+1 < clientes.get(position).getClienteVacaciones().getMesInicio())
                    {
                        desde.add(GregorianCalendar.YEAR,-1);
                    }
                    else
                    {
                        hasta.add(GregorianCalendar.YEAR, 1);
                    }
                }
                // Both ends are inclusive. An active holiday turns the second line red and gives
                // the header a red rounded background.
                if (ahora.compareTo(desde) >= 0 && ahora.compareTo(hasta) <= 0)
                {
                    holder.txtNombre.setTextColor(Color.RED);
                    holder.txtNombreC.setTextColor(Color.WHITE);
                    holder.txtNombreC.setBackgroundResource(R.drawable.round_corner_red);
                }
            }
            // For one company identifier, customers whose operator id is "000" get a suffix
            // appended to the second line. The null check comes first, so a customer without an
            // operator id is skipped.
            if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && clientes.get(position).getIdOperador()!=null && clientes.get(position).getIdOperador().equals("000"))
            {

                holder.txtNombre.setText(holder.txtNombre.getText() + " - OPERADORA 0");
            }
            // Hidden by default, so a recycled holder does not keep an earlier marker.
            holder.txtRiesgo.setVisibility(View.GONE);

            if (mostrarRiesgo)
            {
                // Risk of zero or less shows a red marker, and positive risk up to a quarter of
                // the credit limit shows orange; above that nothing is shown. With a limit of 1000
                // the cut-off is 250, so risk 200 is orange and risk 300 stays hidden.
                if (clientes.get(position).getRiesgoActual() > 0 )
                {
                    if (clientes.get(position).getRiesgoActual() <= (clientes.get(position).getLimiteCredito() * 0.25))
                    {
                        holder.txtRiesgo.setTextColor(Color.rgb(255, 162, 0));
                        holder.txtRiesgo.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    holder.txtRiesgo.setTextColor(Color.RED);
                    holder.txtRiesgo.setVisibility(View.VISIBLE);
                }
            }

            holder.txtDireccion.setText(clientes.get(position).getDireccion() + "(" + clientes.get(position).getPoblacion() + ")");

            // findViewById returns null when the inflated layout has no phone view, so the text is
            // set only when that view exists.
            if (holder.txtTlf!=null) holder.txtTlf.setText(clientes.get(position).getTelefono());
            // visita values 1 and 2 and pedido values 1 and 2 each light one icon. Hidden icons
            // use INVISIBLE rather than GONE, which keeps their slots so the row layout does not
            // shift.
            if (clientes.get(position).getVisita() == 1) // Visita
            {
                holder.imgVisitar.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgVisitar.setVisibility(View.INVISIBLE);
            }
            if (clientes.get(position).getVisita() == 2) // Llamar Operadora
            {
                holder.imgLlamadaOperadora.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgLlamadaOperadora.setVisibility(View.INVISIBLE);
            }
            if (clientes.get(position).getPedido() == 1) // Pedido
            {
                holder.imgPedido.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgPedido.setVisibility(View.INVISIBLE);
            }
            if (clientes.get(position).getPedido() == 2) // Pedido Operadora
            {
                holder.imgPedidoOperadora.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgPedidoOperadora.setVisibility(View.INVISIBLE);
            }
            if (clientes.get(position).isPotencial())
            {
                holder.imgClientePotencial.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgClientePotencial.setVisibility(View.INVISIBLE);
            }
            // The last background call wins. The selected row therefore ends with the flat
            // highlight colour, and every other row ends with the border drawable.
            if (indiceSeleccionado != -1 && position == indiceSeleccionado)
            {
                holder.itemView.setBackgroundResource(R.drawable.border);
                holder.itemView.setBackgroundColor(Color.parseColor("#f8ea84"));
            }
            else
            {
                holder.itemView.setBackgroundColor(Color.WHITE);
                holder.itemView.setBackgroundResource(R.drawable.border);
            }
        }
    }

    /**
     * ViewHolder que guarda la vista
     */
    public class ClienteAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView txtCodigo;
        public TextView txtNombre;
        public TextView txtNombreC;
        public TextView txtDireccion;
        public TextView txtTlf;
        public TextView txtRiesgo;
        public ImageView imgVisitar;
        public ImageView imgLlamadaOperadora;
        public ImageView imgPedido;
        public ImageView imgPedidoOperadora;
        public ImageView imgClientePotencial;

        public ClienteAdapterViewHolder(View itemView, RecyclerViewOnClickListener listener)
        {
            super(itemView);
            // Views are looked up only for the customer layout. With an empty list the fields stay
            // null, which is harmless because onBindViewHolder binds nothing in that case.
            if (clientes.size()>0)
            {
                txtCodigo = itemView.findViewById(R.id.txtListClientesCodigo);
                txtNombre = itemView.findViewById(R.id.txtListClientesNombre);
                txtNombreC = itemView.findViewById(R.id.txtListClientesNombreComercial);
                txtDireccion = itemView.findViewById(R.id.txtListClientesDireccion);
                txtTlf = itemView.findViewById(R.id.txtListClientesTelefono);
                txtRiesgo = itemView.findViewById(R.id.txtListClientesRiesgo);
                imgVisitar = itemView.findViewById(R.id.imgListClientesVisitar);
                imgLlamadaOperadora = itemView.findViewById(R.id.imgListClientesLlamada);
                imgPedido = itemView.findViewById(R.id.imgListClientesPedido);
                imgPedidoOperadora = itemView.findViewById(R.id.imgListClientesPedidoOperadora);
                imgClientePotencial = itemView.findViewById(R.id.imgListClientesPotencial);
            }
            // The click listener is set for both layouts, so the no-data row also reports taps, at
            // position 0.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // getAdapterPosition yields RecyclerView.NO_POSITION (-1) when the holder's position
            // is unknown, and that value is passed on unchanged.
            if (itemListener!=null) itemListener.recyclerViewListClicked(view, this.getAdapterPosition());
        }
    }

    /**
     * A null list gives no rows and an empty list gives one placeholder row; otherwise there is
     * one row per customer.
     */
    @Override
    public int getItemCount()
    {
        if (clientes!=null)
        {
            if (clientes.size()>0)
            {
                return clientes.size();
            }
            else
            {
                return 1;
            }
        }
        else
        {
            return 0;
        }
    }

    /**
     * Establece el índice de la línea seleccionada
     * @param posicion Posición
     */
    public void setIndiceSeleccionado(int posicion)
    {
        indiceSeleccionado = posicion;
    }

    /**
     * Devuelve el índice de la línea seleccionada
     * @return Posición
     */
    public int getIndiceSeleccionado()
    {
        return indiceSeleccionado;
    }

    /**
     * Devuelve un elemento o registro por su posición
     * @param posicion Posción del registro
     * @return Cliente
     */
    public Object getItem(int posicion)
    {
        // Returns null for positions past the end, such as position 0 in the placeholder row of an
        // empty list, so callers must check the result before casting it.
        if (clientes!=null)
        {
            if (clientes.size()>posicion)
            {
                return clientes.get(posicion);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Devuelve el Id del registro (igual que la posición)
     * @param posicion Posción del registro
     * @return Id
     */
    @Override
    public long getItemId(int posicion)
    {
        // Ids equal positions, so an id names a slot rather than a particular customer.
        return posicion;
    }

    /**
     * Devuelve el Id del tipo de vista (igual que la posición)
     * @param posicion Posción del registro
     * @return Id tipo de vista
     */
    @Override
    public int getItemViewType(int posicion)
    {
        // Each position gets its own view type. Because RecyclerView pools holders by view type, a
        // holder created for one position is only reused at that same position.
        return posicion;
    }
}
