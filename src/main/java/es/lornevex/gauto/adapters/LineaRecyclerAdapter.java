/*
 * Binds each line of a sales document (LineaDocumentoExt) to a row of a RecyclerView, showing
 * prices, discounts, promotions, stock and up to three unit quantities, and lets the user edit
 * quantities, price, description and observations. Edits are written straight into the shared list
 * of lines, after which the line's calculaLinea recomputes its totals and the row's price fields
 * are rewritten. A row's menu button first records its row in indiceLinea, and getLineaActual, the
 * menu actions and the background tasks read that index. The three AsyncTasks call the web service
 * to add the article to the lista negra or the sugerencias list, or to set or clear an agreed
 * price, and refresh the host activity on success. The adapter is also DialogoUnidadRet's
 * listener, so an agreed price typed in that dialog comes back through returnData.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.CallRest;
import es.lornevex.gauto.Comun;
import es.lornevex.gauto.CondicionesVentaActivity;
import es.lornevex.gauto.FichaArticuloActivity;
import es.lornevex.gauto.FichaComercialActivity;
import es.lornevex.gauto.NuevoDocumentoActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.dialogs.ObservacionesDialog;
import es.lornevex.gauto.dialogs.ServiciosDialogo;
import es.lornevex.gauto.fragments.DialogoUnidad;
import es.lornevex.gauto.fragments.DialogoUnidadRet;
import es.lornevex.gauto.fragments.DialogoUnidades;
import es.lornevex.gauto.services.entities.DocumentoExtService.LineaDocumentoExt;
import es.lornevex.gauto.services.entities.Marca;
import es.lornevex.gauto.services.entities.Respuesta;

import java.net.URLEncoder;
import java.util.List;

import lr.utiles.Fecha;
import lr.utiles.Matematicas;

/**
 * Several handlers and tasks cast activity to NuevoDocumentoActivity, so this adapter has to be
 * hosted by that activity. The DialogoUnidadRet.Listener implementation is only used by the
 * agreed-price menu entry, which passes this adapter to the dialog.
 */
public class LineaRecyclerAdapter extends RecyclerView.Adapter<LineaRecyclerAdapter.LineaViewHolder> implements DialogoUnidadRet.Listener {

    /**
     * Used to get the support FragmentManager for the dialogs, to start the sales-conditions
     * screen for a result, and, after a cast to NuevoDocumentoActivity, to ask the host to refresh
     * its list.
     */
    private final FragmentActivity activity;
    /**
     * Used to inflate the popup menu, show toasts, start the article screens and build the
     * intents.
     */
    private final Context context;
    /**
     * The same list object the caller passed in, not a copy. Every edit in this class changes its
     * elements in place, and ListaNegraTask removes an element from it, so the caller sees all of
     * these changes.
     */
    private final List<LineaDocumentoExt> lineas;
    /**
     * Index of the row whose menu button was pressed last. It stays null until a menu button has
     * been pressed, so getLineaActual and getIndiceLinea must not be relied on before that.
     */
    private Integer indiceLinea;

    /**
     * Only stores the three references; the context and activity are used separately, so both must
     * stay valid for as long as the adapter is in use.
     */
    public LineaRecyclerAdapter(Context context, FragmentActivity activity, List<LineaDocumentoExt> lineas) {
        this.context = context;
        this.activity = activity;
        this.lineas = lineas;
    }

    /**
     * Every row uses the listlineas layout, so viewType (which getItemViewType sets to the
     * position) is not read. The layout is inflated only when there are lines; with an empty list
     * getItemCount returns 0, so RecyclerView does not ask for a holder.
     */
    @Override
    public LineaRecyclerAdapter.LineaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (lineas.size() > 0)
            view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.listlineas, viewGroup, false);
        LineaViewHolder lineaViewHolder = new LineaViewHolder(view);
        return lineaViewHolder;
    }

    /**
     * Reattaches every listener for this position and then fills every field from the line. The
     * closures capture position and holder, so each one acts on the line bound at this moment.
     * Unit watchers are detached before text is set from code and reattached afterwards, so
     * filling a field does not feed back into the model as if the user had typed it.
     */
    @Override
    public void onBindViewHolder(final LineaViewHolder holder, int position) {
        if (lineas != null && !lineas.isEmpty()) {

            // Detaches the watcher stored by an earlier bind of this holder, so the field does not
            // keep writing into another line's article.
            holder.txtDescripcion.removeTextChangedListener(holder.txtWatchDescripcion);
            holder.txtWatchDescripcion = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Copies the whole field text into the article's description after every edit,
                    // not just the changed part.
                    String descripcion = holder.txtDescripcion.getText().toString();
                    lineas.get(position).getArticulo().setDescripcion(descripcion);
                }
            };

            holder.txtDescripcion.addTextChangedListener(holder.txtWatchDescripcion);
            // A second watcher that writes the same text while it changes. No reference to it is
            // kept in the holder, so the removeTextChangedListener call above does not detach it.
            holder.txtDescripcion.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    holder.txtDescripcion.getId();
                    String descripcion = holder.txtDescripcion.getText().toString();
                    lineas.get(position).getArticulo().setDescripcion(descripcion);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Detaches the unit watchers from the previous bind before new ones for this position
            // replace them in the holder.
            holder.txtUnid1.removeTextChangedListener(holder.txtWatchUnid1);
            holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
            holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);

            // Unit 1 drives the other two: unid2 = unid1 × conversion1 and unid3 = unid2 ×
            // conversion2. Example: typing 2 with conversion1 12 and conversion2 10 sets unid2 to
            // 24 and unid3 to 240.
            holder.txtWatchUnid1 = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    holder.txtUnid1.getId();
                    String textoUnid1;
                    float value;
                    try {
                        textoUnid1 = holder.txtUnid1.getText().toString();
                        // A trailing decimal point is dropped before parsing, so "3." is read as 3
                        // while the user is still typing.
                        if (textoUnid1.endsWith("."))
                            textoUnid1 = textoUnid1.substring(0, textoUnid1.length() - 1);
                        value = Float.valueOf(textoUnid1);

                        lineas.get(position).getUnidades().setUnid1(value);
                        lineas.get(position).getUnidades().setUnid2(lineas.get(position).getUnidades().getUnid1() * lineas.get(position).getArticulo().getConversion1());
                        lineas.get(position).getUnidades().setUnid3(lineas.get(position).getUnidades().getUnid2() * lineas.get(position).getArticulo().getConversion2());

                        // updateText false leaves the field being typed exactly as typed;
                        // actualizaUnidad1 still rewrites units 2 and 3 and the price fields.
                        actualizaUnidad1(holder, position, false);
                    } catch (Exception ex) {
                        // An empty field or text Float.valueOf cannot parse lands here, and all
                        // three units become 0. Example: clearing unit 1 sets every unit to 0, and
                        // actualizaUnidad1 then blanks fields 2 and 3 because unid2 is 0.
                        lineas.get(position).getUnidades().setUnid1(0f);
                        lineas.get(position).getUnidades().setUnid2(0f);
                        lineas.get(position).getUnidades().setUnid3(0f);

                        actualizaUnidad1(holder, position, false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);

            // Unit 2 sets unid2 and recomputes only unid3 = unid2 × conversion2; unid1 is left as
            // it was. Example: 5 with conversion2 10 gives unid3 50.
            holder.txtWatchUnid2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    holder.txtUnid2.getId();
                    String textoUnid2;
                    float value;
                    try {
                        textoUnid2 = holder.txtUnid2.getText().toString();
                        value = Float.valueOf(textoUnid2);

                        lineas.get(position).getUnidades().setUnid2(value);
                        lineas.get(position).getUnidades().setUnid3(lineas.get(position).getUnidades().getUnid2() * lineas.get(position).getArticulo().getConversion2());

                        actualizaUnidad2(holder, position, false);
                    } catch (Exception ex) {
                        // Invalid or empty input resets units 2 and 3 only, keeping unit 1.
                        lineas.get(position).getUnidades().setUnid2(0f);
                        lineas.get(position).getUnidades().setUnid3(0f);

                        actualizaUnidad2(holder, position, false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);

            // Unit 3 has no further unit to derive, so only unid3 is stored before the line is
            // recalculated.
            holder.txtWatchUnid3 = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    holder.txtUnid3.getId();
                    String textoUnid;
                    float value;
                    try {
                        textoUnid = holder.txtUnid3.getText().toString();
                        value = Float.valueOf(textoUnid);
                        lineas.get(position).getUnidades().setUnid3(value);

                        actualizaUnidad3(holder, position, false);
                    } catch (Exception ex) {
                        // Invalid or empty input resets unit 3 to 0.
                        lineas.get(position).getUnidades().setUnid3(0f);

                        actualizaUnidad3(holder, position, false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);

            // Tapping the last-price label, when the current agent may change prices, copies the
            // last price into the manual price, swaps the visible field from net to manual and
            // recalculates the line so the net total shown matches.
            holder.lblUltimoPrecio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getId();
                    if (lineas.get(position).puedeModificarPrecios(Comun.agenteActual)) {
                        holder.txtPVPManual.setText(String.valueOf(lineas.get(position).getUltimoPrecio()));
                        holder.txtPVPNeto.setVisibility(View.GONE);
                        holder.txtPVPManual.setVisibility(View.VISIBLE);
                        lineas.get(position).setPvpManual(true);
                        lineas.get(position).setPrecioManual(lineas.get(position).getUltimoPrecio());

                        lineas.get(position).calculaLinea();

                        holder.txtNeto.setText(lineas.get(position).getNeto().toString());
                    }
                }
            });

            // Toggles the price mode. If a manual price is active it is turned off and the
            // computed net price is shown again; otherwise DialogoUnidad is opened with the
            // current net price, 0.1F and this row's position. Nothing happens when the agent may
            // not change prices.
            holder.lblPVPNeto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getId();
                    if (lineas.get(position).puedeModificarPrecios(Comun.agenteActual)) {
                        if (lineas.get(position).isPvpManual()) {
                            lineas.get(position).setPvpManual(false);
                            holder.txtPVPNeto.setVisibility(View.VISIBLE);
                            holder.txtPVPManual.setVisibility(View.GONE);

                            lineas.get(position).calculaLinea();
                            holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));

                            holder.txtNeto.setText(lineas.get(position).getNeto().toString());
                        } else {
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            DialogoUnidad dialogoUnidad = DialogoUnidad.newInstance(lineas.get(position).getPrecioNeto(), 0.1F, position);
                            dialogoUnidad.show(fragmentManager, "tagUnidad");
                        }
                    }
                }
            });

            // The field shows the incidence name, a space and the observations (as set further
            // down in this method). When focus leaves, that prefix is cut off before storing, so
            // the name is not saved into the observations. Example: incidence "A" and field "A box
            // open" store "box open"; with no incidence the prefix is "" and the whole text is
            // stored.
            holder.txtObs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus){
                        v.getId();
                        String obs = holder.txtObs.getText().toString();
                        String prefijo = lineas.get(position).getIncidenciaLinea() != null && lineas.get(position).getIncidenciaLinea().getNombre() != null && !lineas.get(position).getIncidenciaLinea().getNombre().equals("") ? lineas.get(position).getIncidenciaLinea().getNombre() + " " : "";
                        if (obs.startsWith(prefijo))
                            obs = obs.substring(prefijo.length());
                        lineas.get(position).setObservaciones(obs);
                    }
                }
            });

            // ObservacionesDialog gets the position and the shared list itself, so it edits the
            // line directly.
            holder.lblObs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getId();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    ObservacionesDialog dialogFragment = new ObservacionesDialog(position, lineas);
                    dialogFragment.show(fragmentManager, "tagObservaciones");
                }
            });

            // ServiciosDialogo likewise receives the position and the shared list and works on the
            // line directly.
            holder.lblServicios.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getId();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    ServiciosDialogo dialogFragment = new ServiciosDialogo(position, lineas);
                    dialogFragment.show(fragmentManager, "tagServicios");
                }
            });

            // Records this row in indiceLinea before the menu opens, because several menu actions
            // and the tasks read getIndiceLinea or getLineaActual instead of the captured
            // position.
            holder.btnCondicionesVenta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CondicionesVentaActivity.class).putExtra("INDICE_LINEA", position);
                    indiceLinea = position;
                    PopupMenu popup;
                    popup = new PopupMenu(context, v);
                    popup.getMenuInflater().inflate(R.menu.menucontextual, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // Started for a result with REQ_CONDICION_VENTA, so the host activity
                            // receives what the conditions screen returns; INDICE_LINEA tells that
                            // screen which line to use.
                            if (item.getItemId() == R.id.menuLineaCondicionesVenta) {
                                Intent intent = new Intent(context, CondicionesVentaActivity.class).putExtra("INDICE_LINEA", getIndiceLinea());
                                activity.startActivityForResult(intent, Comun.REQ_CONDICION_VENTA);
                            } else if (item.getItemId() == R.id.menuLineaFicha) {
                                // The article screen gets both the row index and the article id as
                                // extras.
                                Intent intent = new Intent(context, FichaArticuloActivity.class).putExtra("indice", position).putExtra("idArticulo", getLineaActual().getArticulo().getIdArticulo());
                                context.startActivity(intent);
                            } else if (item.getItemId() == R.id.menuLineaFichaComercial) {
                                // FichaComercialActivity serves three views chosen by the "foto"
                                // extra: 1 here, 2 for the technical sheet and 0 for the photo.
                                // Each entry opens the screen only when the matching URL is
                                // non-null and shows a toast otherwise.
                                if (getLineaActual().getArticulo().getUrlFichaComercial() != null) {
                                    Intent intent = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 1);
                                    context.startActivity(intent);
                                } else
                                    Toast.makeText(context, "Sin ficha comercial", Toast.LENGTH_LONG).show();
                            } else if (item.getItemId() == R.id.menuLineaFichaTecnica) {
                                if (getLineaActual().getArticulo().getUrlFichaTecnica() != null) {
                                    Intent intent = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 2);
                                    context.startActivity(intent);
                                } else
                                    Toast.makeText(context, "Sin ficha técnica", Toast.LENGTH_LONG).show();
                            } else if (item.getItemId() == R.id.menuLineaFoto) {
                                if (getLineaActual().getArticulo().getUrlFoto() != null) {
                                    Intent intent = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 0);
                                    context.startActivity(intent);
                                } else
                                    Toast.makeText(context, "Sin foto", Toast.LENGTH_LONG).show();
                            } else if (item.getItemId() == R.id.menuLineaListaNegra) {
                                // The task reads the current line while it is being constructed,
                                // on the UI thread, so the line it removes later is the one chosen
                                // in this menu.
                                ListaNegraTask listaNegraTask = new ListaNegraTask();
                                listaNegraTask.execute();
                            } else if (item.getItemId() == R.id.menuLineaListaSugerencias) {
                                // Adds the article to the client's sugerencias list in the
                                // background; the line stays in the document.
                                ListaSugerenciasTask listaSugerenciasTask = new ListaSugerenciasTask();
                                listaSugerenciasTask.execute();
                            } else if (item.getItemId() == R.id.menuLineaPrecioPactado) {
                                // The agreed price is typed in DialogoUnidadRet, which starts at
                                // the current net price; with this adapter set as its listener,
                                // the result comes back through returnData, which checks the
                                // minimum before sending it.
                                NuevoDocumentoActivity nuevoDocumentoActivity = (NuevoDocumentoActivity) activity;
                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                DialogoUnidadRet dialogoUnidadRet = DialogoUnidadRet.newInstance(getIndiceLinea(), getLineaActual().getPrecioNeto(), 0.1F);
                                dialogoUnidadRet.setListener(LineaRecyclerAdapter.this);
                                dialogoUnidadRet.show(fragmentManager, "tagUnidad");
                            } else if (item.getItemId() == R.id.menuLineaPrecioPactadoEliminar) {
                                // Sends a price of "0", which AddPrecioPactadoTask turns into a
                                // removal request with add=false.
                                AddPrecioPactadoTask addPrecioPactadoTask = new AddPrecioPactadoTask();
                                addPrecioPactadoTask.execute(String.valueOf(getIndiceLinea()), "0");
                            } else if (item.getItemId() == R.id.menuLineaSinCargo) {
                                // lineaSinCargo updates the model; the row's net and manual price
                                // fields are then set to 0.0 directly and the manual price field
                                // is shown, without calling calculaLinea here.
                                getLineaActual().lineaSinCargo();
                                holder.txtNeto.setText("0.0");
                                holder.txtPVPManual.setText("0.0");
                                holder.txtPVPNeto.setVisibility(View.GONE);
                                holder.txtPVPManual.setVisibility(View.VISIBLE);
                            } else {
                                // Returning false tells the PopupMenu that this item was not
                                // handled.
                                return false;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // One listener shared by the three unit fields; a tap opens DialogoUnidades for this
            // row instead of relying only on typing.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = ((NuevoDocumentoActivity) activity).getSupportFragmentManager();
                    DialogoUnidades dialogoUnidades = DialogoUnidades.newInstance(position);
                    dialogoUnidades.show(fragmentManager, "tagUnidades");
                }
            };

            // Tapping the manual price opens DialogoUnidad preloaded with the current manual
            // price, 0.1F and the position.
            holder.txtPVPManual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = ((NuevoDocumentoActivity) activity).getSupportFragmentManager();
                    DialogoUnidad dialogoUnidad = DialogoUnidad.newInstance(lineas.get(position).getPrecioManual(), 0.1F, position);
                    dialogoUnidad.show(fragmentManager, "tagUnidad");
                }
            });

            holder.txtUnid1.setOnClickListener(onClickListener);
            holder.txtUnid2.setOnClickListener(onClickListener);
            holder.txtUnid3.setOnClickListener(onClickListener);

            // The increment and decrement buttons may be absent from the inflated layout; only
            // btnIncUnidades1 is checked, and the other five buttons are used as if they exist
            // whenever it does.
            if (holder.btnIncUnidades1 != null) {
                holder.btnIncUnidades1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null unit counts as 0, so the first press sets it to 1; otherwise it
                        // goes up by 1. actualizaUnidad1 with updateText true then rewrites the
                        // field, since no typing produced the change.
                        if (lineas.get(position).getUnidades().getUnid1() == null)
                            lineas.get(position).getUnidades().setUnid1(1F);
                        else
                            lineas.get(position).getUnidades().setUnid1(lineas.get(position).getUnidades().getUnid1() + 1F);
                        actualizaUnidad1(holder, position, true);
                    }
                });

                holder.btnIncUnidades2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same increment rule for unit 2; actualizaUnidad2 then rewrites units 2
                        // and 3 and the prices.
                        if (lineas.get(position).getUnidades().getUnid2() == null)
                            lineas.get(position).getUnidades().setUnid2(1F);
                        else
                            lineas.get(position).getUnidades().setUnid2(lineas.get(position).getUnidades().getUnid2() + 1F);

                        actualizaUnidad2(holder, position, true);
                    }
                });

                holder.btnIncUnidades3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same increment rule for unit 3, refreshed by actualizaUnidad3.
                        if (lineas.get(position).getUnidades().getUnid3() == null)
                            lineas.get(position).getUnidades().setUnid3(1F);
                        else
                            lineas.get(position).getUnidades().setUnid3(lineas.get(position).getUnidades().getUnid3() + 1F);

                        actualizaUnidad3(holder, position, true);
                    }
                });

                holder.btnDecUnidades1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The decrement rule, including how a unit near 0 is handled, lives in the
                        // line's decrementaUnidad, which takes the unit number 1, 2 or 3.
                        lineas.get(position).decrementaUnidad(1);

                        actualizaUnidad1(holder, position, true);
                    }
                });

                holder.btnDecUnidades2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lineas.get(position).decrementaUnidad(2);

                        actualizaUnidad2(holder, position, true);
                    }
                });

                holder.btnDecUnidades3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lineas.get(position).decrementaUnidad(3);

                        actualizaUnidad3(holder, position, true);
                    }
                });
            }

            // The holder keeps the position it was last bound to.
            holder.position = position;
            holder.txtCodigo.setText(lineas.get(position).getArticulo().getIdArticulo());


            // With article access mode "4" the label is prefixed with the article's referencia; in
            // every other mode with its id. Example: id "A1" and description "Box" give "A1-Box".
            if (Comun.agenteActual.getModoAccesoArticulos().equals("4"))
                holder.lblDescripcion.setText(lineas.get(position).getArticulo().getReferencia() + "-" + lineas.get(position).getArticulo().getDescripcion());
            else
                holder.lblDescripcion.setText(lineas.get(position).getArticulo().getIdArticulo() + "-" + lineas.get(position).getArticulo().getDescripcion());

            // The read-only label is shown and the editable description hidden, so the description
            // watchers above fire only if another part of the program makes that field visible.
            holder.lblDescripcion.setVisibility(View.VISIBLE);
            holder.txtDescripcion.setVisibility(View.GONE);

            // The displayed text is the incidence name, a space and the stored observations; the
            // focus listener above removes that prefix again on the way back.
            String observaciones = lineas.get(position).getObservaciones();
            if (lineas.get(position).getIncidenciaLinea() != null && lineas.get(position).getIncidenciaLinea().getNombre() != null && !lineas.get(position).getIncidenciaLinea().getNombre().equals(""))
                observaciones = lineas.get(position).getIncidenciaLinea().getNombre() + " " + observaciones;
            holder.txtObs.setText(observaciones);


            // The observations field is hidden when there is neither an incidence name nor stored
            // text.
            if (!observaciones.equals(""))
                holder.txtObs.setVisibility(View.VISIBLE);
            else
                holder.txtObs.setVisibility(View.GONE);

            // Suggested lines get a green label background and a visible suggestion marker; the
            // other lines get the normal background, which undoes any earlier state of a reused
            // holder.
            if (lineas.get(position).isSugerencia()) {
                holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_dark_green);
                holder.txtSugerencia.setVisibility(View.VISIBLE);
            } else {
                holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_fondo_login);
                holder.txtSugerencia.setVisibility(View.GONE);
            }

            // The services label starts INVISIBLE (keeping its space) and is shown if the article
            // has its own services or, failing that, if the shared Comun.serviciosProductos list
            // is not empty. In both cases the chosen service's name is shown only when the line
            // has one.
            holder.lblServicios.setVisibility(View.INVISIBLE);

            if (lineas.get(position).getArticulo().getServicioProductoArticuloCollection() != null && lineas.get(position).getArticulo().getServicioProductoArticuloCollection().size() > 0) {
                holder.lblServicios.setVisibility(View.VISIBLE);
                if (lineas.get(position).getServicio() != null) {
                    holder.txtServicios.setVisibility(View.VISIBLE);
                    holder.txtServicios.setText(lineas.get(position).getServicio().getServicioProducto().getNombre());
                } else
                    holder.txtServicios.setVisibility(View.GONE);
            } else if (Comun.serviciosProductos != null && Comun.serviciosProductos.size() > 0) {
                holder.lblServicios.setVisibility(View.VISIBLE);
                if (lineas.get(position).getServicio() != null) {
                    holder.txtServicios.setVisibility(View.VISIBLE);
                    holder.txtServicios.setText(lineas.get(position).getServicio().getServicioProducto().getNombre());
                } else
                    holder.txtServicios.setVisibility(View.GONE);
            }

            // Only 10-character values are shortened: characters 0–5 are kept, 6–7 dropped and 8–9
            // kept, so "abcdefghij" becomes "abcdefij". Any other length shows an empty text while
            // the label stays visible.
            if (lineas.get(position).getUltimaVenta() != null) {
                String texto = "";
                if (lineas.get(position).getUltimaVenta().length() == 10)
                    texto = lineas.get(position).getUltimaVenta().substring(0, 6) + lineas.get(position).getUltimaVenta().substring(8);
                holder.txtUltimaVenta.setText(texto);
                holder.lblUltimaVenta.setVisibility(View.VISIBLE);
                holder.txtUltimaVenta.setVisibility(View.VISIBLE);
            } else {
                holder.lblUltimaVenta.setVisibility(View.INVISIBLE);
                holder.txtUltimaVenta.setVisibility(View.INVISIBLE);
            }

            // The last-price field and its label (which is also the tap target above) are only
            // visible when the line has a last price.
            if (lineas.get(position).getUltimoPrecio() != null) {
                holder.txtUltimoPrecio.setText(String.valueOf(lineas.get(position).getUltimoPrecio()));
                holder.lblUltimoPrecio.setVisibility(View.VISIBLE);
                holder.txtUltimoPrecio.setVisibility(View.VISIBLE);
            } else {
                holder.lblUltimoPrecio.setVisibility(View.INVISIBLE);
                holder.txtUltimoPrecio.setVisibility(View.INVISIBLE);
            }

            // Base price, net unit price and line total are always refreshed, whichever of
            // txtPVPNeto or txtPVPManual ends up visible.
            holder.txtPVP.setText(String.valueOf(lineas.get(position).getPrecio()));
            holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));
            holder.txtNeto.setText(String.valueOf(lineas.get(position).getNeto()));
            // A manual price is shown only when one is set and the article has no positive agreed
            // price. Otherwise the manual flag is cleared on the line itself, so binding a row
            // with an agreed price turns off its manual price in the model.
            if (lineas.get(position).isPvpManual() && !(lineas.get(position).getArticulo().getPrecioPactado() > 0)) {
                holder.txtPVPManual.setText(String.valueOf(lineas.get(position).getPrecioManual()));
                holder.txtPVPNeto.setVisibility(View.GONE);
                holder.txtPVPManual.setVisibility(View.VISIBLE);
            } else {
                lineas.get(position).setPvpManual(false);
                holder.txtPVPNeto.setVisibility(View.VISIBLE);
                holder.txtPVPManual.setVisibility(View.GONE);
            }

            // The minimum price appears only when it is non-null and greater than 0; null and 0
            // hide it.
            if (lineas.get(position).getPrecioMinimo() != null) {
                if (lineas.get(position).getPrecioMinimo() > 0) {
                    holder.txtPvpMinimo.setText(String.valueOf(lineas.get(position).getPrecioMinimo()));
                    holder.txtPvpMinimo.setVisibility(View.VISIBLE);
                    holder.lblPvpMinimo.setVisibility(View.VISIBLE);
                } else {
                    holder.lblPvpMinimo.setVisibility(View.GONE);
                    holder.txtPvpMinimo.setVisibility(View.GONE);
                }
            } else {
                holder.lblPvpMinimo.setVisibility(View.GONE);
                holder.txtPvpMinimo.setVisibility(View.GONE);
            }

            // This and the following blocks share one rule: an amount is shown with its label only
            // when it is greater than 0, and hidden otherwise so a reused row does not keep old
            // values.
            if (lineas.get(position).getDescuentoImporte() > 0) {
                holder.txtDescuentoImporte.setText(String.valueOf(lineas.get(position).getDescuentoImporte()));
                holder.lblDescuentoImporte.setVisibility(View.VISIBLE);
                holder.txtDescuentoImporte.setVisibility(View.VISIBLE);
            } else {
                holder.lblDescuentoImporte.setVisibility(View.GONE);
                holder.txtDescuentoImporte.setVisibility(View.GONE);
            }

            if (lineas.get(position).getDescuentoPorcentaje1() > 0) {
                holder.txtDescuentoPorcentaje.setText(String.valueOf(lineas.get(position).getDescuentoPorcentaje1()));
                holder.lblDescuentoPorcentaje.setVisibility(View.VISIBLE);
                holder.txtDescuentoPorcentaje.setVisibility(View.VISIBLE);
            } else {
                holder.lblDescuentoPorcentaje.setVisibility(View.GONE);
                holder.txtDescuentoPorcentaje.setVisibility(View.GONE);
            }

            if (lineas.get(position).getDescuentoPorcentaje2() > 0) {
                holder.txtDescuentoPorcentaje1.setText(String.valueOf(lineas.get(position).getDescuentoPorcentaje2()));
                holder.lblDescuentoPorcentaje1.setVisibility(View.VISIBLE);
                holder.txtDescuentoPorcentaje1.setVisibility(View.VISIBLE);
            } else {
                holder.lblDescuentoPorcentaje1.setVisibility(View.GONE);
                holder.txtDescuentoPorcentaje1.setVisibility(View.GONE);
            }

            if (lineas.get(position).getPromocionPrecio() > 0) {
                holder.txtPromocionPrecio.setText(String.valueOf(lineas.get(position).getPromocionPrecio()));
                holder.lblPromocionPrecio.setVisibility(View.VISIBLE);
                holder.txtPromocionPrecio.setVisibility(View.VISIBLE);
            } else {
                holder.lblPromocionPrecio.setVisibility(View.GONE);
                holder.txtPromocionPrecio.setVisibility(View.GONE);
            }

            if (lineas.get(position).getPromocionImporte() > 0) {
                holder.txtPromocionImporte.setText(String.valueOf(lineas.get(position).getPromocionImporte()));
                holder.lblPromocionImporte.setVisibility(View.VISIBLE);
                holder.txtPromocionImporte.setVisibility(View.VISIBLE);
            } else {
                holder.lblPromocionImporte.setVisibility(View.GONE);
                holder.txtPromocionImporte.setVisibility(View.GONE);
            }

            if (lineas.get(position).getPromocionDescuento() > 0) {
                holder.txtPromocionDescuento.setText(String.valueOf(lineas.get(position).getPromocionDescuento()));
                holder.lblPromocionDescuento.setVisibility(View.VISIBLE);
                holder.txtPromocionDescuento.setVisibility(View.VISIBLE);
            } else {
                holder.lblPromocionDescuento.setVisibility(View.GONE);
                holder.txtPromocionDescuento.setVisibility(View.GONE);
            }

            // The goods promotion appears when the units priced differ from the quantity charged,
            // as "delivered x charged". Example: mercanciaEntrega 3 and mercanciaCobra 2 give "3 x
            // 2".
            if (lineas.get(position).getUnidadesPrecio().floatValue() != lineas.get(position).getCantidadCobrada().floatValue()) {
                holder.txtPromocionMercancia.setText(String.valueOf(lineas.get(position).getMercanciaEntrega() + " x " + lineas.get(position).getMercanciaCobra()));
                holder.lblPromocionMercancia.setVisibility(View.VISIBLE);
                holder.txtPromocionMercancia.setVisibility(View.VISIBLE);
            } else {
                holder.lblPromocionMercancia.setVisibility(View.GONE);
                holder.txtPromocionMercancia.setVisibility(View.GONE);
            }

            // With a positive agreed price the label reads precio_pactado only when it exactly
            // equals the last price as a float; if they differ, or there is no last price, it
            // reads pact_dif_ult_precio.
            if (lineas.get(position).getArticulo().getPrecioPactado() > 0) {
                holder.txtPrecioPactado.setText(String.valueOf(lineas.get(position).getArticulo().getPrecioPactado()));
                if (lineas.get(position).getUltimoPrecio() != null) {
                    if (lineas.get(position).getArticulo().getPrecioPactado() != lineas.get(position).getUltimoPrecio().floatValue())
                        holder.lblPrecioPactado.setText(R.string.pact_dif_ult_precio);
                    else
                        holder.lblPrecioPactado.setText(R.string.precio_pactado);
                } else
                    holder.lblPrecioPactado.setText(R.string.pact_dif_ult_precio);
                holder.lblPrecioPactado.setVisibility(View.VISIBLE);
                holder.txtPrecioPactado.setVisibility(View.VISIBLE);
            } else {
                holder.lblPrecioPactado.setVisibility(View.GONE);
                holder.txtPrecioPactado.setVisibility(View.GONE);
            }

            // When all three units are 0 the fields are blanked instead of showing "0.0". The
            // watchers are detached around setText, because an empty text would otherwise be
            // parsed, fail and reset the units again.
            if (lineas.get(position).getUnidades().getUnid1() == 0 && lineas.get(position).getUnidades().getUnid2() == 0 && lineas.get(position).getUnidades().getUnid3() == 0) {
                holder.txtUnid1.removeTextChangedListener(holder.txtWatchUnid1);
                holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
                holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);

                holder.txtUnid1.setText("");
                holder.txtUnid2.setText("");
                holder.txtUnid3.setText("");

                holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);
                holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
                holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
            } else {
                holder.txtUnid1.removeTextChangedListener(holder.txtWatchUnid1);
                holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
                holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);
                String unidTexto = "";

                // A unit that is null or not positive is shown as empty. A ".0" suffix is trimmed,
                // so 5.0 shows as "5" while 2.5 stays "2.5".
                if (lineas.get(position).getUnidades().getUnid1() != null && lineas.get(position).getUnidades().getUnid1() > 0) {
                    unidTexto = lineas.get(position).getUnidades().getUnid1().toString();
                    if (unidTexto.endsWith(".0"))
                        unidTexto = unidTexto.substring(0, unidTexto.length() - 2);
                }

                holder.txtUnid1.setText(unidTexto);

                unidTexto = "";

                if (lineas.get(position).getUnidades().getUnid2() != null && lineas.get(position).getUnidades().getUnid2() > 0) {
                    unidTexto = lineas.get(position).getUnidades().getUnid2().toString();
                    if (unidTexto.endsWith(".0"))
                        unidTexto = unidTexto.substring(0, unidTexto.length() - 2);
                }

                holder.txtUnid2.setText(unidTexto);

                unidTexto = "";

                if (lineas.get(position).getUnidades().getUnid3() != null && lineas.get(position).getUnidades().getUnid3() > 0) {
                    unidTexto = lineas.get(position).getUnidades().getUnid3().toString();
                    if (unidTexto.endsWith(".0"))
                        unidTexto = unidTexto.substring(0, unidTexto.length() - 2);
                }

                holder.txtUnid3.setText(unidTexto);

                holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);
                holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
                holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
            }

            int screenLayout = context.getResources().getConfiguration().screenLayout;
            boolean sinStock = false;
            // Stock is read for the client's activity centre and the current agent. A value of 0
            // or below is shown in red and sets sinStock, which the stock rule further down uses.
            float valStock = lineas.get(position).getArticulo().getStock(Comun.clienteActual.getActividadCentro(), Comun.agenteActual.getIdAgente());
            if (valStock <= 0) {
                sinStock = true;
                holder.txtStock.setTextColor(Color.RED);
            } else {
                holder.txtStock.setTextColor(Color.BLACK);
            }


            // Resalta la unidad en la que se expresa el precio
            switch (lineas.get(position).getArticulo().getUnidadPrecio()) {
                // Each branch sets the stock text and bolds the label and tints the field of the
                // unit the price is expressed in: "2" marks unit 2, "3" marks unit 3, and any
                // other value, including "1", marks unit 1.
                case "2":
                    holder.txtStock.setText(String.valueOf(valStock));
                    holder.lblUnid1.setTypeface(null, Typeface.NORMAL);
                    holder.lblUnid2.setTypeface(null, Typeface.BOLD);
                    holder.lblUnid3.setTypeface(null, Typeface.NORMAL);
                    holder.txtUnid1.setBackgroundColor(Color.rgb(255, 255, 255));
                    holder.txtUnid2.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                    holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255, 255));
                    break;
                case "3":
                    holder.txtStock.setText(String.valueOf(valStock));
                    holder.lblUnid1.setTypeface(null, Typeface.NORMAL);
                    holder.lblUnid2.setTypeface(null, Typeface.NORMAL);
                    holder.lblUnid3.setTypeface(null, Typeface.BOLD);
                    holder.txtUnid1.setBackgroundColor(Color.rgb(255, 255, 255));
                    holder.txtUnid2.setBackgroundColor(Color.rgb(255, 255, 255));
                    holder.txtUnid3.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                    break;
                default:
                    holder.txtStock.setText(String.valueOf(valStock));
                    holder.lblUnid1.setTypeface(null, Typeface.BOLD);
                    holder.lblUnid2.setTypeface(null, Typeface.NORMAL);
                    holder.lblUnid3.setTypeface(null, Typeface.NORMAL);
                    holder.txtUnid1.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                    holder.txtUnid2.setBackgroundColor(Color.rgb(255, 255, 255));
                    holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255, 255));
                    break;
            }

            // With the option no_mostrar_stock set to "1" both the stock label and the stock value
            // are hidden.
            if (Comun.getOpcion("no_mostrar_stock").equals("1")) {
                holder.lblStock.setVisibility(View.GONE);
                holder.txtStock.setVisibility(View.GONE);
            }

            // A null state is written back to the article as "0", so the equals test below never
            // runs on null.
            if (lineas.get(position).getArticulo().getEstado() == null)
                lineas.get(position).getArticulo().setEstado("0");


            // State "1" disables quantity entry with the message "Artículo en Baja"; the stock
            // rule below is then skipped.
            if (lineas.get(position).getArticulo().getEstado().equals("1")) {
                ocultarInputUnidades(holder, position, "Artículo en Baja");
            } else {
                // A missing brand, or a brand with a null id, is replaced on the article with an
                // empty one, so later code can read the brand id without null checks.
                if (lineas.get(position).getArticulo().getIdMarca() == null)
                    lineas.get(position).getArticulo().setIdMarca(new Marca());
                if (lineas.get(position).getArticulo().getIdMarca().getIdMarca() == null)
                    lineas.get(position).getArticulo().getIdMarca().setIdMarca("");

                // Only under one company identifier, and only for out-of-stock articles other than
                // "1000" and ids starting with "072" or "073", is quantity entry disabled. Ids
                // starting with "029" stay enabled when pending incoming units minus stock is
                // above 0. Example: pending 5 and stock -2 give 7, so the inputs are shown. All
                // other cases go to mostrarInputUnidades.
                if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && sinStock && !lineas.get(position).getArticulo().getIdArticulo().equals("1000") && !lineas.get(position).getArticulo().getIdArticulo().startsWith("072") && !lineas.get(position).getArticulo().getIdArticulo().startsWith("073")) {
                    if (lineas.get(position).getArticulo().getIdArticulo().startsWith("029") && lineas.get(position).getArticulo().getArticuloStock() != null && lineas.get(position).getArticulo().getArticuloStock().getUnidadesPendientes() > 0) {
                        if (lineas.get(position).getArticulo().getArticuloStock().getUnidadesPendientes() - valStock > 0){
                            mostrarInputUnidades(holder, position);
                        } else {
                            ocultarInputUnidades(holder, position, "Artículo sin Stock");
                        }
                    } else {
                        ocultarInputUnidades(holder, position, "Artículo sin Stock");
                    }
                } else {
                    mostrarInputUnidades(holder, position);
                }
            }

            // The expected entry date is shown with the pending units truncated to a whole number,
            // so 12.7 pending units show as 12.
            if (lineas.get(position).getArticulo().getArticuloStock() != null && lineas.get(position).getArticulo().getArticuloStock().getFechaPrevistaEntrada() != null) {
                holder.txtFechaPrevistaEntrada.setText("Entrada:" + Fecha.formateaFechaCorta(lineas.get(position).getArticulo().getArticuloStock().getFechaPrevistaEntrada()) + " (" + new Float(lineas.get(position).getArticulo().getArticuloStock().getUnidadesPendientes()).intValue() + ")");
                holder.txtFechaPrevistaEntrada.setVisibility(View.VISIBLE);
            } else {
                holder.txtFechaPrevistaEntrada.setVisibility(View.GONE);
            }

            // An empty name for unit 2 hides its statistics value, field, buttons and label, so
            // the row shows fewer unit columns; unit 3 below follows the same rule.
            if (Comun.agenteActual.getNombreUnidad2().equals("")) {
                holder.txtUnidE2.setVisibility(View.GONE);
                holder.txtUnid2.setVisibility(View.GONE);
                if (holder.btnIncUnidades2 != null) {
                    holder.btnIncUnidades2.setVisibility(View.GONE);
                    holder.btnDecUnidades2.setVisibility(View.GONE);
                    if (holder.lblUnid2 != null)
                        holder.lblUnid2.setVisibility(View.GONE);
                }
            }

            if (Comun.agenteActual.getNombreUnidad3().equals("")) {
                holder.txtUnidE3.setVisibility(View.GONE);
                holder.txtUnid3.setVisibility(View.GONE);
                if (holder.btnIncUnidades3 != null) {
                    holder.btnIncUnidades3.setVisibility(View.GONE);
                    holder.btnDecUnidades3.setVisibility(View.GONE);
                    if (holder.lblUnid3 != null)
                        holder.lblUnid3.setVisibility(View.GONE);
                }
            }

            // Statistics units are shown in parentheses after the quantity fields; they are hidden
            // when the line has none or when all three are 0.
            if (lineas.get(position).getUnidadesEstadistica() != null) {
                if (lineas.get(position).getUnidadesEstadistica().getUnid1() == 0 && lineas.get(position).getUnidadesEstadistica().getUnid2() == 0 && lineas.get(position).getUnidadesEstadistica().getUnid3() == 0) {
                    holder.txtUnidE1.setVisibility(View.GONE);
                    holder.txtUnidE2.setVisibility(View.GONE);
                    holder.txtUnidE3.setVisibility(View.GONE);
                } else {
                    holder.txtUnidE1.setText("(" + lineas.get(position).getUnidadesEstadistica().getUnid1().toString() + ")");
                    holder.txtUnidE2.setText("(" + lineas.get(position).getUnidadesEstadistica().getUnid2().toString() + ")");
                    holder.txtUnidE3.setText("(" + lineas.get(position).getUnidadesEstadistica().getUnid3().toString() + ")");
                }
            } else {
                holder.txtUnidE1.setVisibility(View.GONE);
                holder.txtUnidE2.setVisibility(View.GONE);
                holder.txtUnidE3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses INVISIBLE, not GONE, so the row keeps its layout while quantity entry is blocked, and
     * paints the description red. The message replaces the unit 1 label only in layouts that have
     * the buttons; position is not read.
     */
    private void ocultarInputUnidades(LineaViewHolder holder, int position, String text) {
        holder.txtUnidE1.setVisibility(View.INVISIBLE);
        holder.txtUnidE2.setVisibility(View.INVISIBLE);
        holder.txtUnidE3.setVisibility(View.INVISIBLE);

        holder.txtUnid1.setVisibility(View.INVISIBLE);
        holder.txtUnid2.setVisibility(View.INVISIBLE);
        holder.txtUnid3.setVisibility(View.INVISIBLE);

        holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_red);
        if (holder.btnIncUnidades1 != null) {
            holder.btnIncUnidades1.setVisibility(View.INVISIBLE);
            holder.btnDecUnidades1.setVisibility(View.INVISIBLE);

            holder.btnIncUnidades2.setVisibility(View.INVISIBLE);
            holder.btnDecUnidades2.setVisibility(View.INVISIBLE);

            holder.btnIncUnidades3.setVisibility(View.INVISIBLE);
            holder.btnDecUnidades3.setVisibility(View.INVISIBLE);

            holder.lblUnid1.setText(text);
            holder.lblUnid1.setTextColor(Color.RED);
            holder.lblUnid1.setVisibility(View.VISIBLE);
            holder.lblUnid2.setVisibility(View.INVISIBLE);
            holder.lblUnid3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverses ocultarInputUnidades. The unit labels get their text and black color back because a
     * reused holder may still show a blocking message in red in lblUnid1.
     */
    private void mostrarInputUnidades(LineaViewHolder holder, int position) {
        holder.txtUnidE1.setVisibility(View.VISIBLE);
        holder.txtUnidE2.setVisibility(View.VISIBLE);
        holder.txtUnidE3.setVisibility(View.VISIBLE);

        holder.txtUnid1.setVisibility(View.VISIBLE);
        holder.txtUnid2.setVisibility(View.VISIBLE);
        holder.txtUnid3.setVisibility(View.VISIBLE);

        if (holder.btnIncUnidades1 != null) {
            holder.btnIncUnidades1.setVisibility(View.VISIBLE);
            holder.btnDecUnidades1.setVisibility(View.VISIBLE);

            holder.btnIncUnidades2.setVisibility(View.VISIBLE);
            holder.btnDecUnidades2.setVisibility(View.VISIBLE);

            holder.btnIncUnidades3.setVisibility(View.VISIBLE);
            holder.btnDecUnidades3.setVisibility(View.VISIBLE);

            holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
            holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
            holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
            holder.lblUnid1.setTextColor(Color.BLACK);
            holder.lblUnid2.setTextColor(Color.BLACK);
            holder.lblUnid3.setTextColor(Color.BLACK);
            holder.lblUnid1.setVisibility(View.VISIBLE);
            holder.lblUnid2.setVisibility(View.VISIBLE);
            holder.lblUnid3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The unit 3 watcher is detached first so that rewriting the field does not trigger it again.
     * calculaConversion3 and then calculaLinea update the model before any text is read, so the
     * price fields always show the recalculated values.
     */
    private void actualizaUnidad3(final LineaViewHolder holder, final int position, boolean updateText) {
        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);

        lineas.get(position).calculaConversion3(lineas.get(position).getUnidades().getUnid3());

        lineas.get(position).calculaLinea();

        if (updateText) {
            // The value returned by Matematicas.redondea with 2 is shown, with a trailing ".0"
            // trimmed so 4.0 appears as "4".
            String unidTexto = Matematicas.redondea(lineas.get(position).getUnidades().getUnid3(), 2).toString();
            if (unidTexto.endsWith(".0"))
                unidTexto = unidTexto.substring(0, unidTexto.length() - 2);

            holder.txtUnid3.setText(unidTexto);
        }
        holder.txtPVP.setText(String.valueOf(lineas.get(position).getPrecio()));
        holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(lineas.get(position).getNeto()));

        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
    }

    /**
     * Both the unit 2 and the unit 3 watchers are detached, because a change to unit 2 changes
     * unit 3 and both fields are rewritten. Conversions 2 and 3 run in that order before
     * calculaLinea.
     */
    private void actualizaUnidad2(final LineaViewHolder holder, final int position, boolean updateText) {
        holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);

        lineas.get(position).calculaConversion2(lineas.get(position).getUnidades().getUnid2());
        lineas.get(position).calculaConversion3(lineas.get(position).getUnidades().getUnid3());

        lineas.get(position).calculaLinea();

        if (updateText) {
            String unidTexto = Matematicas.redondea(lineas.get(position).getUnidades().getUnid2(), 2).toString();
            if (unidTexto.endsWith(".0"))
                unidTexto = unidTexto.substring(0, unidTexto.length() - 2);

            holder.txtUnid2.setText(unidTexto);
        }

        // Unit 3 is always rewritten from the model, even when updateText is false, and shown as
        // empty when it is 0.
        if (lineas.get(position).getUnidades().getUnid3() == 0)
            holder.txtUnid3.setText("");
        else {
            String unidTexto = Matematicas.redondea(lineas.get(position).getUnidades().getUnid3(), 2).toString();
            if (unidTexto.endsWith(".0"))
                unidTexto = unidTexto.substring(0, unidTexto.length() - 2);

            holder.txtUnid3.setText(unidTexto);
        }
        holder.txtPVP.setText(String.valueOf(lineas.get(position).getPrecio()));
        holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(lineas.get(position).getNeto()));

        holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
    }

    /**
     * Unit 1 feeds units 2 and 3, so all three watchers are detached and conversions 1, 2 and 3
     * run in order before calculaLinea recomputes the line.
     */
    private void actualizaUnidad1(final LineaViewHolder holder, final int position, boolean updateText) {
        holder.txtUnid1.removeTextChangedListener(holder.txtWatchUnid1);
        holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);

        lineas.get(position).calculaConversion1(lineas.get(position).getUnidades().getUnid1());
        lineas.get(position).calculaConversion2(lineas.get(position).getUnidades().getUnid2());
        lineas.get(position).calculaConversion3(lineas.get(position).getUnidades().getUnid3());

        lineas.get(position).calculaLinea();

        if (updateText) {
            String unidTexto = Matematicas.redondea(lineas.get(position).getUnidades().getUnid1(), 2).toString();
            if (unidTexto.endsWith(".0"))
                unidTexto = unidTexto.substring(0, unidTexto.length() - 2);
            holder.txtUnid1.setText(unidTexto);
        }

        // When unid2 is 0 both dependent fields are blanked; otherwise both are rewritten with a
        // trailing ".0" trimmed. Unit 1 itself is only rewritten when updateText is true.
        if (lineas.get(position).getUnidades().getUnid2() == 0) {
            holder.txtUnid2.setText("");
            holder.txtUnid3.setText("");
        } else {
            String unidTexto = Matematicas.redondea(lineas.get(position).getUnidades().getUnid2(), 2).toString();
            String unidTexto2 = Matematicas.redondea(lineas.get(position).getUnidades().getUnid3(), 2).toString();
            if (unidTexto.endsWith(".0"))
                unidTexto = unidTexto.substring(0, unidTexto.length() - 2);
            if (unidTexto2.endsWith(".0"))
                unidTexto2 = unidTexto2.substring(0, unidTexto2.length() - 2);
            holder.txtUnid2.setText(unidTexto);
            holder.txtUnid3.setText(unidTexto2);
        }
        holder.txtPVP.setText(String.valueOf(lineas.get(position).getPrecio()));
        holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(lineas.get(position).getNeto()));

        holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);
        holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
    }

    /**
     * Returns the index recorded by the last menu button pressed, or null if none has been pressed
     * yet.
     */
    public Integer getIndiceLinea() {
        return indiceLinea;
    }

    /**
     * Unboxes indiceLinea, so it needs a menu button to have been pressed and that index to still
     * be inside the list.
     */
    public LineaDocumentoExt getLineaActual() {
        return lineas.get(indiceLinea);
    }

    /**
     * Returns 0 for a null or empty list, which is why onCreateViewHolder and the holder
     * constructor can assume lines exist when they run.
     */
    @Override
    public int getItemCount() {
        if (lineas != null && lineas.size() > 0)
            return lineas.size();
        return 0;
    }

    /**
     * The position itself is the id, so ids move with the rows when lines are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Returns null for a null list or an index at or past the end instead of throwing.
     */
    public Object getItem(int pos) {
        if (lineas != null && lineas.size() > pos)
            return lineas.get(pos);
        else
            return null;
    }

    /**
     * Caches the row's views from listlineas and holds the current text watchers, so the next bind
     * can detach exactly the watchers this one attached.
     */
    public class LineaViewHolder extends RecyclerView.ViewHolder {
        public TextView txtObs;
        public TextView txtSugerencia;
        public TextView lblObs;
        public TextView txtStock;
        public TextView lblStock;
        public TextWatcher txtWatchDescripcion;
        public TextWatcher txtWatchUnid1;
        public TextWatcher txtWatchUnid2;
        public TextWatcher txtWatchUnid3;
        public TextView txtCodigo;
        public TextView lblDescripcion;
        public EditText txtDescripcion;
        public TextView txtUltimaVenta;
        public TextView txtUltimoPrecio;
        public TextView lblUltimaVenta;
        public TextView lblUltimoPrecio;
        public TextView txtPVP;
        public TextView txtPVPManual;
        public TextView txtPVPNeto;
        public TextView txtNeto;
        public TextView lblPVPNeto;
        public TextView txtPvpMinimo;
        public TextView lblPvpMinimo;
        public TextView txtDescuentoImporte;
        public TextView lblDescuentoImporte;
        public TextView txtDescuentoPorcentaje;
        public TextView lblDescuentoPorcentaje;
        public TextView txtDescuentoPorcentaje1;
        public TextView lblDescuentoPorcentaje1;
        public TextView txtPromocionPrecio;
        public TextView lblPromocionPrecio;
        public TextView txtPromocionImporte;
        public TextView lblPromocionImporte;
        public TextView txtPromocionDescuento;
        public TextView lblPromocionDescuento;
        public TextView txtPromocionMercancia;
        public TextView lblPromocionMercancia;
        public TextView txtPrecioPactado;
        public TextView lblPrecioPactado;
        public TextView txtUnidE1;
        public TextView txtUnidE2;
        public TextView txtUnidE3;
        public TextView txtUnid1;
        public TextView txtUnid2;
        public TextView txtUnid3;
        public TextView btnCondicionesVenta;
        public ImageButton btnIncUnidades1;
        public ImageButton btnIncUnidades2;
        public ImageButton btnIncUnidades3;
        public ImageButton btnDecUnidades1;
        public ImageButton btnDecUnidades2;
        public ImageButton btnDecUnidades3;
        public TextView lblServicios;
        public TextView txtServicios;
        public TextView txtFechaPrevistaEntrada;
        public TextView lblUnid1;
        public TextView lblUnid2;
        public TextView lblUnid3;
        /**
         * Position this holder was last bound to, set at the end of the listener setup in
         * onBindViewHolder.
         */
        public int position;

        public LineaViewHolder(View v) {
            super(v);
            // Views are looked up only when there are lines, matching the case in which
            // onCreateViewHolder inflates a layout.
            if (lineas.size() > 0) {
                txtCodigo = (TextView) v.findViewById(R.id.txtListLineasCodigo);
                lblDescripcion = (TextView) v.findViewById(R.id.lblListLineasDescripcion);
                txtDescripcion = (EditText) v.findViewById(R.id.txtListLineasDescripcion);
                txtObs = (TextView) v.findViewById(R.id.txtListLineasObservaciones);
                txtSugerencia = (TextView) v.findViewById(R.id.txtListLineasSugerencia);
                lblObs = (TextView) v.findViewById(R.id.lblListLineasObservaciones);
                txtUltimaVenta = (TextView) v.findViewById(R.id.lblListLineasUltimaVenta);
                txtUltimoPrecio = (TextView) v.findViewById(R.id.lblListLineasUltimoPrecio);
                lblUltimaVenta = (TextView) v.findViewById(R.id.lbllListLineasUltimaVenta);
                lblUltimoPrecio = (TextView) v.findViewById(R.id.lbllListLineasUltimoPrecio);
                txtPVP = (TextView) v.findViewById(R.id.lblListLineasPVP);
                txtPVPManual = (TextView) v.findViewById(R.id.txtListLineasPVPManual);
                txtPVPNeto = (TextView) v.findViewById(R.id.lblListLineasPVPNeto);
                txtNeto = (TextView) v.findViewById(R.id.lblListLineasNeto);
                lblPVPNeto = (TextView) v.findViewById(R.id.lbllListLineasPVPNeto);
                txtPvpMinimo = (TextView) v.findViewById(R.id.lblListLineasPvpMinimo);
                lblPvpMinimo = (TextView) v.findViewById(R.id.lbllListLineasPvpMinimo);
                txtDescuentoImporte = (TextView) v.findViewById(R.id.lblListLineasDescuentoImporte);
                lblDescuentoImporte = (TextView) v.findViewById(R.id.lbllListLineasDescuentoImporte);
                txtDescuentoPorcentaje = (TextView) v.findViewById(R.id.lblListLineasDescuentoPorcentaje);
                lblDescuentoPorcentaje = (TextView) v.findViewById(R.id.lbllListLineasDescuentoPorcentaje);
                txtDescuentoPorcentaje1 = (TextView) v.findViewById(R.id.lblListLineasDescuentoPorcentaje1);
                lblDescuentoPorcentaje1 = (TextView) v.findViewById(R.id.lbllListLineasDescuentoPorcentaje1);
                txtPromocionPrecio = (TextView) v.findViewById(R.id.lblListLineasPromocionPrecio);
                lblPromocionPrecio = (TextView) v.findViewById(R.id.lbllListLineasPromocionPrecio);
                txtPromocionImporte = (TextView) v.findViewById(R.id.lblListLineasPromocionImporte);
                lblPromocionImporte = (TextView) v.findViewById(R.id.lbllListLineasPromocionImporte);
                txtPromocionDescuento = (TextView) v.findViewById(R.id.lblListLineasPromocionDescuento);
                lblPromocionDescuento = (TextView) v.findViewById(R.id.lbllListLineasPromocionDescuento);
                txtPromocionMercancia = (TextView) v.findViewById(R.id.lblListLineasPromocionMercancia);
                lblPromocionMercancia = (TextView) v.findViewById(R.id.lbllListLineasPromocionMercancia);
                txtPrecioPactado = (TextView) v.findViewById(R.id.lblListLineasPrecioPactado);
                lblPrecioPactado = (TextView) v.findViewById(R.id.lbllListLineasPrecioPactado);
                txtUnidE1 = (TextView) v.findViewById(R.id.txtListLineasUnidadesE1);
                txtUnidE2 = (TextView) v.findViewById(R.id.txtListLineasUnidadesE2);
                txtUnidE3 = (TextView) v.findViewById(R.id.txtListLineasUnidadesE3);
                txtUnid1 = (TextView) v.findViewById(R.id.txtListLineasUnidades1);
                txtUnid2 = (TextView) v.findViewById(R.id.txtListLineasUnidades2);
                txtUnid3 = (TextView) v.findViewById(R.id.txtListLineasUnidades3);
                lblStock = (TextView) v.findViewById(R.id.lbllListLineasStock);
                txtStock = (TextView) v.findViewById(R.id.lblListLineasStock);
                btnCondicionesVenta = (TextView) v.findViewById(R.id.btnListLineasMenu);
                // findViewById returns null for views the inflated layout lacks; bind and the show
                // and hide helpers rely on that null to tell whether the buttons exist.
                btnIncUnidades1 = (ImageButton) v.findViewById(R.id.btnListLineasIncUnidades1);
                btnIncUnidades2 = (ImageButton) v.findViewById(R.id.btnListLineasIncUnidades2);
                btnIncUnidades3 = (ImageButton) v.findViewById(R.id.btnListLineasIncUnidades3);
                btnDecUnidades1 = (ImageButton) v.findViewById(R.id.btnListLineasDecUnidades1);
                btnDecUnidades2 = (ImageButton) v.findViewById(R.id.btnListLineasDecUnidades2);
                btnDecUnidades3 = (ImageButton) v.findViewById(R.id.btnListLineasDecUnidades3);
                lblServicios = (TextView) v.findViewById(R.id.lblListLineasServicios);
                txtServicios = (TextView) v.findViewById(R.id.txtListLineasServicios);
                txtFechaPrevistaEntrada = (TextView) v.findViewById(R.id.txtListLineasFechaPrevistaEntrada);
                lblUnid1 = (TextView) v.findViewById(R.id.lblListLineasUnidades1);
                lblUnid2 = (TextView) v.findViewById(R.id.lblListLineasUnidades2);
                lblUnid3 = (TextView) v.findViewById(R.id.lblListLineasUnidades3);
            }
        }
    }

    /**
     * Adds the current article to this client's lista negra on the server and, on success, removes
     * the line from the document.
     */
    public class ListaNegraTask extends AsyncTask<Void, Void, Respuesta> {
        /**
         * Captured when the task is constructed on the UI thread, so a later menu press on another
         * row does not change which line is removed.
         */
        private final LineaDocumentoExt linea = getLineaActual();

        @Override
        protected Respuesta doInBackground(Void... params) {
            // Blocking GET run off the UI thread. The query carries the article id, the client id,
            // the URL-encoded centre id and add=true, appended to the shared Comun.paramsws.
            return CallRest.get(Comun.urlws + "addlistanegraarticuloe", Comun.paramsws + "&idArticulo=" + linea.getArticulo().getIdArticulo() + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=true", Respuesta.class);
        }

        @Override
        protected void onPostExecute(Respuesta result) {
            // A null response shows nothing. A response id of 1 removes the line object and asks
            // the host activity to refresh; any other id shows the server's message.
            if (result != null) {
                if (result.getId() == 1) {
                    lineas.remove(linea);
                    ((NuevoDocumentoActivity) activity).notifyAdapter();
                    Toast.makeText(context, "Añadido a la lista negra", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(context, result.getMensaje(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds the current article to the client's sugerencias list; the document's lines are left
     * unchanged.
     */
    public class ListaSugerenciasTask extends AsyncTask<Void, Void, Respuesta> {
        @Override
        protected Respuesta doInBackground(Void... params) {
            // Unlike ListaNegraTask, the current line is read here on the background thread when
            // the task runs, so it follows whatever indiceLinea holds at that moment.
            return CallRest.get(Comun.urlws + "addlistasugerenciasarticuloe", Comun.paramsws + "&idArticulo=" + getLineaActual().getArticulo().getIdArticulo() + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=true", Respuesta.class);
        }

        @Override
        protected void onPostExecute(Respuesta result) {
            // Only id 1 counts as success; a null response is ignored without a message.
            if (result != null) {
                if (result.getId() == 1)
                    Toast.makeText(context, "Añadido a la lista de sugerencias", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, result.getMensaje(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets or clears an agreed price. params[0] is the line index and params[1] the price, both as
     * strings; they are kept in fields so onPostExecute can apply the result to the same line.
     */
    public class AddPrecioPactadoTask extends AsyncTask<String, Void, Respuesta> {
        private int indice;
        private float precio;

        @Override
        protected Respuesta doInBackground(String... params) {
            // Parsed in the background; a non-numeric parameter would throw here, so callers pass
            // String.valueOf of an int and a float.
            indice = Integer.valueOf(params[0]);
            precio = Float.valueOf(params[1]);
            // Un precio de 0 elimina el precio pactado
            if (precio == 0)
                return CallRest.get(Comun.urlws + "addpreciopactadoe", Comun.paramsws + "&idArticulo=" + lineas.get(indice).getArticulo().getIdArticulo() + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=false", Respuesta.class);
            else
                return CallRest.get(Comun.urlws + "addpreciopactadoe", Comun.paramsws + "&idArticulo=" + lineas.get(indice).getArticulo().getIdArticulo() + "&pvp=" + params[1] + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=true", Respuesta.class);
        }

        /**
         * On success the agreed price is stored on the local article (0 after a removal) and the
         * host's adapter is refreshed. The rebind then drops any manual price on a line whose
         * agreed price is now positive.
         */
        @Override
        protected void onPostExecute(Respuesta result) {
            if (result != null) {
                if (result.getId() == 1) {
                    lineas.get(indice).getArticulo().setPrecioPactado(precio);
                    ((NuevoDocumentoActivity) activity).adapterLineas.notifyDataSetChanged();
                    if (precio == 0)
                        Toast.makeText(context, "Precio Pactado Eliminado", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, "Precio Pactado Añadido", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(context, result.getMensaje(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callback from DialogoUnidadRet. The price must be at least the line's minimum agreed price,
     * inclusive: with a minimum of 4.0, 4.0 is sent and 3.9 is refused with a toast and no
     * request.
     */
    @Override
    public void returnData(int indice, float precio) {
        if (precio >= lineas.get(indice).getPrecioMinimoPactado()) {
            AddPrecioPactadoTask addPrecioPactadoTask = new AddPrecioPactadoTask();
            addPrecioPactadoTask.execute(String.valueOf(indice), String.valueOf(precio));
        } else
            Toast.makeText(context, "Precio Inferior al mínimo", Toast.LENGTH_LONG).show();
    }
}
