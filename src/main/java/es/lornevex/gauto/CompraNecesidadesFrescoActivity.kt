/*
 * Lets the user build a purchase order for a supplier from the articles already selected in
 * Comun.articulosSeleccionados and then upload it. The adapter shows those articles and emits each
 * one the user picks through articuloNuevo. Picked articles go into articulosCompra once per
 * idArticulo. The lines can be reviewed and removed from a ListViewFragment. Saving runs
 * SubirPedidoCompraTask, which posts the order and closes the activity only when the server
 * answers "OK".
 */
package es.lornevex.gauto

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import es.lornevex.gauto.adapters.ArticuloAdapter
import es.lornevex.gauto.adapters.CompraNecesidadesFrescoAdapter
import es.lornevex.gauto.dialogs.FullScreenAlertDialog
import es.lornevex.gauto.dialogs.FullScreenAlertDialog.SelectOption2
import es.lornevex.gauto.dialogs.FullScreenAlertDialog.TipoAdvertencia
import es.lornevex.gauto.dialogs.FullScreenAlertDialog.TipoBotones
import es.lornevex.gauto.entities.LineaPedidoProveedor
import es.lornevex.gauto.entities.PedidoProveedor
import es.lornevex.gauto.entities.Proveedor
import es.lornevex.gauto.fragments.ListViewFragment
import es.lornevex.gauto.services.entities.ArticuloReducido

class CompraNecesidadesFrescoActivity: AppCompatActivity() {
    private var menu:Menu?=null
    private var progressDialog: ProgressDialog? = null

    private lateinit var proveedor:Proveedor
    /**
     * Built with the activity itself during construction. onCreate later feeds it the source list
     * and listens to its articuloNuevo stream.
     */
    val necesidadesFrescoAdapter = CompraNecesidadesFrescoAdapter(this)
    /**
     * Lines of the order being built, with at most one entry per idArticulo. The same list is
     * handed to the lines dialog and to the upload task.
     */
    var articulosCompra = ArrayList<ArticuloReducido>()

    private var articulosOriginal= ArrayList<ArticuloReducido>()
    private lateinit var dialogFragment: ListViewFragment
    private lateinit var listener: ArticuloAdapter.RecyclerViewOnClickListener

    /**
     * Started in onCreate with getTicketTask(). Its getTicket() is read later on the upload task's
     * background thread to build the request URL.
     */
    private val ticket:TicketService=TicketService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compra_necesidades_fresco)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        // The caller must put a Proveedor under "proveedor". The cast throws if the extra is
        // missing or of another type.
        proveedor = intent.getSerializableExtra("proveedor") as Proveedor

        ticket.getTicketTask()

        val rvArticulosFresco: RecyclerView = findViewById(R.id.rvArticulosFresco)
        val layoutManager = LinearLayoutManager(rvArticulosFresco.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvArticulosFresco.layoutManager = layoutManager

        rvArticulosFresco.setHasFixedSize(true)
        rvArticulosFresco.adapter = necesidadesFrescoAdapter

        // This is a cast of the shared list, not a copy, so the pvp reset below changes the same
        // article objects held in Comun.
        articulosOriginal = Comun.articulosSeleccionados as ArrayList<ArticuloReducido>
        for(art in articulosOriginal){
            art.pvp = null
        }

        necesidadesFrescoAdapter.setList(articulosOriginal)

        // Añade el artículo a la compra si aún no está en ella
        necesidadesFrescoAdapter.articuloNuevo.observe(this,object : Observer<ArticuloReducido> {
            // Linear scan by idArticulo. If id 7 is already in the order, a second pick of id 7 is
            // ignored and setLotes is not called again.
            override fun onChanged(articuloReducido: ArticuloReducido) {
                var agregar =true
                for(articulo in articulosCompra){
                    if(articulo.idArticulo==articuloReducido.idArticulo){
                        agregar=false
                        break
                    }
                }
                if(agregar){
                    articulosCompra.add(articuloReducido)
                    necesidadesFrescoAdapter.setLotes(articulosCompra);
                }

            }
        });

        // Only reached through the lines dialog, so position indexes articulosCompra, which that
        // dialog's adapter shows. dialogFragment has been assigned by then.
        listener = object : ArticuloAdapter.RecyclerViewOnClickListener {
            override fun recyclerViewListClicked(
                v: View?,
                position: Int
            ) {
                val dialog = AlertDialog.Builder(this@CompraNecesidadesFrescoActivity)
                    .setTitle(getString(R.string.eliminar_linea))
                    .setPositiveButton(getString(R.string.si),
                        DialogInterface.OnClickListener { dialog, which ->
                            articulosCompra.get(position).pvp=null
                            articulosCompra.get(position).lotes.clear()
                            // remove(get(position)) deletes the first element equal to that entry.
                            articulosCompra.remove(articulosCompra.get(position))
                            necesidadesFrescoAdapter.setLotes(articulosCompra);
                            // Dismissing the lines dialog after a removal means it is rebuilt from
                            // the updated list the next time it is opened.
                            dialogFragment.dismiss()
                        })
                    .setNegativeButton(getString(R.string.no), null)
                    .create()
                dialog.show()
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        this.menu=menu
        inflater.inflate(R.menu.menu_compra_fresco, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.menuVerArticulos->{
                // A new fragment and adapter are built on every open, so the dialog always
                // reflects the current articulosCompra.
                dialogFragment = ListViewFragment()
                val adapter = ArticuloAdapter(this, articulosCompra,true,
                    getString(R.string.no_hay_datos), listener)
                dialogFragment.show(this,
                    adapter,
                    getString(R.string.lineas),getString(R.string.seleccione_para_anular))
            }
            R.id.menuGuardar -> {
                val dialog=FullScreenAlertDialog()

                // With no lines, saving means leaving without an order, so the warning level is
                // DANGER instead of INFO.
                if(articulosCompra.isEmpty())
                    dialog.showDialog(this, getString(R.string.informacion), getString(R.string.terminar_sin_pedido), TipoAdvertencia.DANGER, TipoBotones.SI_NO)
                else
                    dialog.showDialog(this, getString(R.string.informacion), getString(R.string.guardar_terminar_pedido_compra), TipoAdvertencia.INFO, TipoBotones.SI_NO)

                dialog.setOnSelectOption2(object : SelectOption2 {
                    override fun aceptar() {
                        // The emptiness is checked again when the user confirms, rather than
                        // reusing the choice made when the dialog was shown.
                        if(articulosCompra.isEmpty())
                            finish()
                        else
                            SubirPedidoCompraTask(
                                this@CompraNecesidadesFrescoActivity,
                                progressDialog,
                                articulosCompra,
                                proveedor,
                                ticket,
                                this@CompraNecesidadesFrescoActivity
                            ).execute()
                    }

                    override fun cancelar() {

                    }
                })


            }
        }
        return true
    }

    override fun onBackPressed() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.salir))
            .setPositiveButton(getString(R.string.si),
                DialogInterface.OnClickListener { dialog, which ->
                    super.onBackPressed()
                    // The shared selection is cleared only when the user confirms leaving.
                    Comun.articulosSeleccionados.clear()
                })
            .setNegativeButton(getString(R.string.no), null)
            .create()
        dialog.show()
    }

    /**
     * Works on the same articulosCompra list and TicketService as the activity. It creates its own
     * ProgressDialog in onPreExecute, and the activity's progressDialog field is not updated by
     * it.
     */
    private class SubirPedidoCompraTask(
        private val context: Context,
        private var dialog: ProgressDialog?,
        private val articulosCompra: ArrayList<ArticuloReducido>,
        private val proveedor:Proveedor,
        private val ticket: TicketService,
        private val activity: CompraNecesidadesFrescoActivity
    ) : AsyncTask<Void, Void, String>() {

        override fun onPreExecute() {
            dialog = ProgressDialog(context)
            dialog!!.setMessage(context.getString(R.string.haciendo_pedido))
            dialog!!.show()
        }

        /**
         * One LineaPedidoProveedor is built per order article, copying idArticulo, pvp and the
         * lotes reference. Lines keep the on-screen order.
         */
        override fun doInBackground(vararg p0: Void?): String? {
            val pedido=PedidoProveedor()
            pedido.proveedor=proveedor

            for(artlista in articulosCompra){
                var lineaPedido= LineaPedidoProveedor()
                lineaPedido.idArticulo= artlista.idArticulo
                lineaPedido.precio = artlista.pvp
                lineaPedido.lotes = artlista.lotes

                pedido.lineas.add(lineaPedido)
            }

            // The base URL is Comun.urlexterna unless it equals "", in which case Comun.urlws is
            // used. The endpoint name, Comun.paramsws and the ticket from the service are appended
            // to it.
            val url = (if (Comun.urlexterna == "") Comun.urlws else Comun.urlexterna )+ "guardarpedidoproveedor" + Comun.paramsws+"&ticket=" + ticket.getTicket()
            return CallRest.postJson(url, pedido) as String?
        }

        /**
         * The progress dialog is always dismissed first. Any result other than exactly "OK",
         * including null, keeps the activity open and shows the result text as a toast.
         */
        override fun onPostExecute(result: String?) {
            dialog!!.dismiss()

            if (result != null && result == "OK") {
                Comun.articulosSeleccionados.clear()

                Toast.makeText(context, context.getString(R.string.pedido_compra_correcto), Toast.LENGTH_SHORT).show()
                // RESULT_OK is set before finish(), so the calling activity can tell that an order
                // was saved.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else{
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show()
            }
        }

    }
}
