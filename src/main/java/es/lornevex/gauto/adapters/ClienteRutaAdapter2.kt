/*
 * Shows ClienteReducido rows in a RecyclerView, each with a code, two name lines and visit and
 * delete checkboxes. setClientes replaces the whole list, and setAllCheckedVisita rewrites visita
 * on the objects it is given before redrawing. The checkbox listeners write straight into the
 * bound ClienteReducido, so the list objects themselves carry the user's choices. A visita of 2
 * disables both checkboxes of its row.
 */
package es.lornevex.gauto.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import es.lornevex.gauto.Comun
import es.lornevex.gauto.R
import es.lornevex.gauto.services.entities.ClienteReducido

class ClienteRutaAdapter2 : RecyclerView.Adapter<ClienteRutaAdapter2.ViewHolder>() {
    /**
     * Starts empty so getItemCount is 0 until setClientes runs; setClientes stores the caller's
     * list by reference.
     */
    private var clientes: List<ClienteReducido> = ArrayList()

    fun setClientes(clientes: ArrayList<ClienteReducido>) {
        this.clientes = clientes
        notifyDataSetChanged()
    }

    /**
     * Checking sets visita to 1 except where it is 2, while unchecking sets every visita to 0,
     * including 2; for example values 2, -1, 0 become 2, 1, 1 when checked.
     */
    fun setAllCheckedVisita(clientes: ArrayList<ClienteReducido>, checkAllItem: Boolean) {
        for (clienteReducido in clientes) {
            if (checkAllItem) {
                if (clienteReducido.visita != 2.toByte()) clienteReducido.visita = 1
            } else clienteReducido.visita = 0
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.listclientes_ruta, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(clientes[position])
    }

    override fun getItemCount(): Int {
        return clientes.size
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtCodigo: TextView
        var txtNombre: TextView
        var txtNombreC: TextView
        var chkVisitar: CheckBox
        var chkBorrar: CheckBox

        init {
            txtCodigo = itemView.findViewById(R.id.txtListClientesRutaCodigo)
            txtNombre = itemView.findViewById(R.id.txtListClientesRutaNombre)
            txtNombreC = itemView.findViewById(R.id.txtListClientesRutaNombreComercial)
            chkVisitar = itemView.findViewById(R.id.chkVisitar)
            chkBorrar = itemView.findViewById(R.id.chkListClientesRutaBorrar)
        }

        fun bind(cliente: ClienteReducido) {
            // A blank centre shows just the client id, otherwise the code reads as client id, a
            // slash, then the centre.
            val idCentro: String = if (cliente.clientePK.getIdCentro() == "") ""
            else "/" + clientes[layoutPosition].clientePK.getIdCentro()
            txtCodigo.text = "${cliente.clientePK.getIdCliente()}${idCentro}"
            // verNombreFiscal picks which name goes on the main line; the other name goes on the
            // second line, which is hidden when both names match.
            if (Comun.agenteActual.verNombreFiscal) {
                txtNombre.text = cliente.nombre
                if (cliente.nombre == cliente.nombreComercial) txtNombreC.visibility =
                    View.GONE
                else txtNombreC.text = cliente.nombreComercial
            } else {
                txtNombre.text = cliente.nombreComercial
                if (cliente.nombre == cliente.nombreComercial) txtNombreC.visibility =
                    View.GONE
                else txtNombreC.text = cliente.nombre
            }

            chkVisitar.isChecked = cliente.isCheckedVisita
            // The visit listener writes 1 or 0 and the delete listener writes -1 or 0, so
            // whichever box was touched last decides visita.
            chkVisitar.setOnCheckedChangeListener { buttonView, isChecked ->
                cliente.visita = if (isChecked) 1.toByte() else 0.toByte()
                cliente.isCheckedVisita = isChecked
            }

            chkBorrar.setOnCheckedChangeListener { buttonView, isChecked ->
                cliente.visita = if (isChecked) (-1).toByte() else 0.toByte()
            }

            // visita == 2 locks both checkboxes
            if (cliente.visita == 2.toByte()) {
                chkVisitar.isEnabled = false
                chkBorrar.isEnabled = false
            } else {
                chkVisitar.isEnabled = true
                chkBorrar.isEnabled = true
            }
            // Setting isChecked after the listeners are attached runs them whenever the state
            // changes, so visita is read first and put back after.
            val visita = cliente.visita
            // For example visita 2 shows visit checked but disabled, and -1 shows delete checked
            // with visit unchecked.
            chkVisitar.isChecked = visita > 0
            chkBorrar.isChecked = visita == (-1).toByte()
            cliente.visita = visita
        }
    }
}
