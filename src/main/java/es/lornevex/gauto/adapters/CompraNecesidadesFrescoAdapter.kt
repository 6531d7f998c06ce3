/*
 * Displays articles for a fresh-goods purchase as rows where the user enters a lot code, quantity
 * and price, then validates them and appends a Lote to that row's article. A successful add
 * publishes the changed article through articuloNuevo. setList supplies the rows, and setLotes
 * supplies a second list that is matched by idArticulo to show a button that opens the article's
 * lots in a dialog. Both setters swap the stored reference and rebind every row, so each bind
 * reads both lists as they stand at that moment.
 */
package es.lornevex.gauto.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import es.lornevex.gauto.R
import es.lornevex.gauto.entities.Lote
import es.lornevex.gauto.services.entities.ArticuloReducido

class CompraNecesidadesFrescoAdapter(val context: Context) : RecyclerView.Adapter<CompraNecesidadesFrescoAdapter.ViewHolder>() {

    /**
     * Set with postValue after each successful lot add. Observers get the updated article on the
     * main thread, and posts made before it runs collapse into the last one.
     */
    var articuloNuevo: MutableLiveData<ArticuloReducido> = MutableLiveData()

    /**
     * Backs the rows: item count, ids and every read by position. It holds the caller's list
     * itself, so adding lots changes the caller's article objects.
     */
    private var listArticulo = arrayListOf<ArticuloReducido>()
    /**
     * Only searched by idArticulo to decide whether the detail button shows and which lots the
     * dialog lists.
     */
    private var listaArticulosLotes = arrayListOf<ArticuloReducido>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_compra_articulos_fresco, parent, false)
        return ViewHolder(view)
    }

    /**
     * Replaces the reference without copying. notifyDataSetChanged rebinds every visible row.
     */
    fun setList(listArticulo: java.util.ArrayList<ArticuloReducido>) {
        this.listArticulo = listArticulo
        notifyDataSetChanged()
    }

    fun setLotes(listaLotes: ArrayList<ArticuloReducido>) {
        this.listaArticulosLotes = listaLotes
        notifyDataSetChanged()
    }

    /**
     * Each bind resets detail-button and reference visibility, because recycled holders keep the
     * previous row's state.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.codigo!!.setText(listArticulo[position].idArticulo.toString())
        holder.descripcion!!.setText(listArticulo[position].descripcion)
        holder.btnVerDetalle.visibility = View.GONE

        // A missing price leaves the field open for typing. A known price, such as 2.5, is shown
        // locked, so after the first lot sets pvp a rebind shows it read-only.
        if(listArticulo[position].pvp == null) {
            holder.etPvp.isEnabled = true
            holder.etPvp.editText!!.setText("")
        } else {
            holder.etPvp.isEnabled = false
            holder.etPvp.editText!!.setText(listArticulo[position].pvp.toString())
        }

        if(!listArticulo[position].referencia.isNullOrEmpty()){
            holder.txtReferencia!!.setText(listArticulo[position].referencia)
            holder.txtReferencia!!.visibility = View.VISIBLE
            holder.lblReferencia!!.visibility = View.VISIBLE
        } else {
            holder.txtReferencia!!.visibility = View.GONE
            holder.lblReferencia!!.visibility = View.GONE
        }

        // Only the first entry with the same idArticulo counts, and the button shows even if that
        // entry has no lots.
        val existeLote = listaArticulosLotes.find { it.idArticulo == listArticulo[position].idArticulo }

        // COMPRUEBO SI EXISTE EL ARTICULO EN LA LISTA DE LOTES PARA MOSTRARLOS AL USUARIO
        existeLote?.apply {
            holder.btnVerDetalle.visibility = View.VISIBLE
        }

        // The listener uses the position captured at this bind. Each bind replaces the previous
        // listener on the recycled button.
        holder.btnVerDetalle.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                // The dialog opens only when a matching entry has at least one lot, so a visible
                // button may do nothing.
                val existe = listaArticulosLotes.find { it.idArticulo == listArticulo[position].idArticulo && it.lotes.isNotEmpty() }

                // COMPRUEBO SI EXISTE EL ARTICULO EN LA LISTA DE LOTES PARA MOSTRARLOS AL USUARIO
                existe?.apply {
                    val builder = AlertDialog.Builder(context).setTitle("Lotes - ${listArticulo[position].idArticulo}")
                    val articulo = listaArticulosLotes.find { it.idArticulo == listArticulo[position].idArticulo }
                    // The dialog lists the lots through LoteAdapter with a null item listener, so
                    // tapping a lot does nothing. The positive button only closes it.
                    builder.setAdapter(
                        LoteAdapter(articulo!!.lotes, context)
                        , null
                    ).setPositiveButton(context.getString(R.string.cerrar),null)

                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                }
            }
        })

        holder.btnAdd.setOnClickListener {
            // All three fields are checked on every tap so every error shows at once rather than
            // one per tap.
            if(holder.etLote.editText!!.text.isEmpty()) {
                holder.etLote.isErrorEnabled = true
                holder.etLote.error = context.getString(R.string.introduzca_lote)
            }
            else{
                holder.etLote.error = null
                holder.etLote.isErrorEnabled = false
            }
            // Only empty text or exactly "0" is rejected, so "0.0" or "00" pass and parse to 0.
            if(holder.etCantidad.editText!!.text.isEmpty() || holder.etCantidad.editText!!.text.toString() == "0") {
                holder.etCantidad.isErrorEnabled = true
                holder.etCantidad.error = context.getString(R.string.introduzca_cantidad)
            }
            else{
                holder.etCantidad.error = null
                holder.etCantidad.isErrorEnabled = false
            }
            if(holder.etPvp.editText!!.text.isEmpty() || holder.etPvp.editText!!.text.toString() == "0") {
                holder.etPvp.isErrorEnabled = true
                holder.etPvp.error = context.getString(R.string.introduzca_pvp)
            }
            else{
                holder.etPvp.error = null
                holder.etPvp.isErrorEnabled = false
            }

            // Proceeds only when none of the three fields carries error text.
            if(holder.etLote.error.isNullOrEmpty() && holder.etCantidad.error.isNullOrEmpty() && holder.etPvp.error.isNullOrEmpty()){

                val lote = Lote(holder.etLote.editText!!.text.toString(), holder.etCantidad.editText!!.text.toString().toFloat())

                // The price is stored before the duplicate check, so a rejected duplicate lot
                // still updates pvp.
                listArticulo[position].pvp = holder.etPvp.editText!!.text.toString().toFloat()

                // COMPRUEBO SI EL LOTE YA EXISTE
                val existeLote = listArticulo[position].lotes.find { it.codigo == lote.codigo }

                if(existeLote == null){

                    // Lot and quantity are cleared for the next entry, but the price is kept.
                    holder.etCantidad.editText!!.setText("")
                    holder.etLote.editText!!.setText("")

                    // AÑADO EL LOTE AL ARTICULO
                    listArticulo[position].lotes.add(lote)

                    // Locks the price so later lots for this article reuse the stored pvp,
                    // matching what a rebind would show.
                    holder.etPvp.isEnabled = false

                    Toast.makeText(context, context.getString(R.string.lote_add_correctamente), Toast.LENGTH_SHORT).show()
                    articuloNuevo.postValue(listArticulo[position])

                    holder.etCantidad.error = null
                    holder.etCantidad.isErrorEnabled = false

                    holder.etLote.error = null
                    holder.etLote.isErrorEnabled = false

                    holder.etPvp.error = null
                    holder.etPvp.isErrorEnabled = false
                }
                else {
                    // On a duplicate code the typed values stay so the user can correct the lot
                    // code.
                    holder.etLote.isErrorEnabled = true
                    holder.etLote.error = context.getString(R.string.lote_existente)
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return listArticulo.size
    }

    /**
     * The id is the position, so it says nothing about which article sits there.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so holders are only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Views are looked up once per holder. The nullable TextViews are force-unwrapped in
     * onBindViewHolder.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        var codigo: TextView? = itemView.findViewById(R.id.lblListaArticulosId)
        var descripcion: TextView? = itemView.findViewById(R.id.lblListaArticulosDescripcion)
        var txtReferencia: TextView? = itemView.findViewById(R.id.txtListaArticulosRef)
        var lblReferencia: TextView? = itemView.findViewById(R.id.lblListaArticulosRef)
        var btnAdd: MaterialButton = itemView.findViewById<View>(R.id.btnAddCompraNecesidadesFresco) as MaterialButton
        var btnVerDetalle: MaterialButton = itemView.findViewById<View>(R.id.btnVerDetalleNecesidadesFresco) as MaterialButton
        var etLote: TextInputLayout = itemView.findViewById<View>(R.id.lblLoteCompraNecesidadesFresco) as TextInputLayout
        var etCantidad: TextInputLayout = itemView.findViewById<View>(R.id.lblCantidadCompraNecesidadesFresco) as TextInputLayout
        var etPvp: TextInputLayout = itemView.findViewById<View>(R.id.lblPvpCompraNecesidadesFresco) as TextInputLayout

    }
}
