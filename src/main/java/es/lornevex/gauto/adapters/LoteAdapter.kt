/*
 * Turns a list of Lote entries into list rows by inflating item_lote and reusing recycled rows
 * through a ViewHolder kept in each row's tag. Each row shows the lot's codigo and unidades, shows
 * the column titles only at position 0, and shades odd positions grey.
 */
package es.lornevex.gauto.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import es.lornevex.gauto.R
import es.lornevex.gauto.entities.Lote

class LoteAdapter(val listaLotes: List<Lote>, val context: Context) : BaseAdapter() {

    override fun getCount(): Int {
        return if(listaLotes.isNotEmpty()) listaLotes.size else 0
    }

    override fun getItem(position: Int): Any {
        return listaLotes[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var view: View
        lateinit var holder: ViewHolder

        // A new row is inflated without attaching it, since the list adds it itself, and its child
        // lookups are cached in the tag so later reuse skips findViewById.
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.item_lote, parent, false)
            holder = ViewHolder()

            holder.codigo = view.findViewById(R.id.txtCodigoLote) as TextView
            holder.cantidad = view.findViewById(R.id.txtCantidadLote) as TextView
            holder.lytTitulos = view.findViewById(R.id.lytTitulos) as LinearLayout

            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        holder.codigo.text = listaLotes[position].codigo
        holder.cantidad.text = listaLotes[position].unidades.toString()

        // Column titles are only shown on the first row
        if(position > 0){
            holder.lytTitulos.visibility = View.GONE
        }else{
            holder.lytTitulos.visibility = View.VISIBLE
        }

        // Alternate row shading
        if(position % 2 != 0){
            view.setBackgroundColor(Color.parseColor("#D3D3D3"))
        }else{
            view.setBackgroundColor(Color.TRANSPARENT)
        }

        return view
    }

    /**
     * The position doubles as the row id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * getView fills only codigo, cantidad and lytTitulos.
     */
    class ViewHolder {
        lateinit var codigo: TextView
        lateinit var cantidad: TextView
        lateinit var precio: TextView
        lateinit var lblCantidad: TextView
        lateinit var lblCodigo: TextView
        lateinit var lytTitulos: LinearLayout
    }

}
