/*
 * Shows each line of a sales document as a photo card with editable quantities in three units, net
 * price, stock and a per-card action menu. onBindViewHolder fills a card from the shared lineas
 * list and attaches TextWatchers that write typed quantities back into the line objects. Each
 * watcher then calls an actualizaUnidadN method, which recalculates the line and refreshes the
 * other fields with the watchers detached so the refresh does not feed back into them. The menu
 * button and the photo store the tapped card's index in indiceLinea, which getLineaActual, the
 * price-agreement dialog and the web-service tasks read later. The three AsyncTasks call the web
 * service through CallRest and, on success, update the line or list and refresh the hosting
 * NuevoDocumentoActivity.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.card.MaterialCardView;

import es.lornevex.gauto.CallRest;
import es.lornevex.gauto.Comun;
import es.lornevex.gauto.CondicionesVentaActivity;
import es.lornevex.gauto.FichaArticuloActivity;
import es.lornevex.gauto.FichaComercialActivity;
import es.lornevex.gauto.NuevoDocumentoActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.dialogs.ObservacionesDialog;
import es.lornevex.gauto.fragments.DialogoUnidad;
import es.lornevex.gauto.fragments.DialogoUnidadRet;
import es.lornevex.gauto.fragments.DialogoUnidades;
import es.lornevex.gauto.services.entities.DocumentoExtService;
import es.lornevex.gauto.services.entities.DocumentoService;
import es.lornevex.gauto.services.entities.Marca;
import es.lornevex.gauto.services.entities.Respuesta;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lr.utiles.Matematicas;

/**
 * Also acts as the DialogoUnidadRet listener, so an agreed price chosen in that dialog comes back
 * through returnData with the line index it was opened for.
 */
public class LineaRecyclerAdapterFoto extends RecyclerView.Adapter<LineaRecyclerAdapterFoto.LineaFotoViewHolder> implements DialogoUnidadRet.Listener {

    /**
     * Used for the fragment manager and window metrics, and cast to NuevoDocumentoActivity in
     * several handlers and tasks, so those paths require that activity type.
     */
    private final FragmentActivity activity;
    private final Context context;
    /**
     * Index of the card whose menu or photo was last tapped; it stays null until one of them is
     * tapped, and getLineaActual and the tasks depend on it being set.
     */
    private Integer indiceLinea;
    /**
     * Kept by reference, not copied: quantity edits, price changes and the removal done by
     * ListaNegraTask all act on the caller's list.
     */
    private final List<DocumentoExtService.LineaDocumentoExt> lineas;
    private List<String> fotos = new ArrayList<>();

    public LineaRecyclerAdapterFoto(Context context, FragmentActivity activity, List<DocumentoExtService.LineaDocumentoExt> list) {
        this.context = context;
        this.activity = activity;
        this.lineas = list;
    }

    /**
     * Ignores the view type; getItemViewType returns the position, so a holder is created per
     * position and only reused for that same position.
     */
    @Override
    public LineaFotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewgroup, int i) {
        View v = null;
        // Inflates only when there are lines; the holder constructor makes the same check before
        // looking up any view.
        if (lineas.size() > 0) {
            v = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.list_galeria, viewgroup, false);
        }
        return new LineaFotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LineaFotoViewHolder holder, int position) {

        // Physical screen size decides whether the card gets a fixed width, so the real display
        // metrics are read on every bind.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int tamano = 150;

        // The check compares a pixel width with the literal 150, so it is skipped only when the
        // card is already exactly 150 px wide.
        if (holder.cardView.getLayoutParams().width != tamano) {
            //calculate size class
            float yInches = metrics.heightPixels / metrics.ydpi;
            float xInches = metrics.widthPixels / metrics.xdpi;
            // Example: a 1080x1920 px screen at 420 dpi gives 2.571 by 4.571 inches, so the
            // diagonal is about 5.24 and counts as a small screen.
            double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
            if (diagonalInches < 6.5) {

                int dp = 150;// required width in dp
                Resources r = context.getResources();
                // Converts 150 dp to pixels with rounding; at density 2.625 that is 393.75 + 0.5,
                // truncated to 394 px, applied to both the card and the image.
                int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()) + 0.5f);
                holder.cardView.getLayoutParams().width = px;
                holder.galeria.getLayoutParams().width = px;
                holder.galeria.requestLayout();
                holder.cardView.requestLayout();
            }
        }

        ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
        // Under a FlexboxLayoutManager the cards may grow into leftover row space; with any other
        // layout manager this step does nothing.
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) layoutParams;
            flexboxLp.setFlexGrow(0.5f);
        }

        // The watchers from a previous bind are removed before new ones are created; otherwise a
        // reused holder would keep writing into the line it showed before.
        holder.txtUnid1.removeTextChangedListener(holder.txtWatchUnid1);
        holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);
        // Every handler created in this method captures this bind's position and acts on
        // lineas.get(position) until the holder is bound again.
        holder.txtWatchUnid1 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                try {
                    // A trailing dot is dropped before parsing so a value still being typed, such
                    // as "3.", is stored as 3.
                    String texto = holder.txtUnid1.getText().toString();
                    if (texto.endsWith(".")) texto = texto.substring(0, texto.length() - 1);
                    float unid1 = Float.valueOf(texto);
                    lineas.get(position).getUnidades().setUnid1(unid1);
                    // Typing in unit 1 derives the other two units: with unid1 4, conversion1 12
                    // and conversion2 0.5, unid2 becomes 48 and unid3 becomes 24.
                    lineas.get(position).getUnidades().setUnid2(lineas.get(position).getUnidades().getUnid1() * lineas.get(position).getArticulo().getConversion1());
                    lineas.get(position).getUnidades().setUnid3(lineas.get(position).getUnidades().getUnid2() * lineas.get(position).getArticulo().getConversion2());
                    // Passing false leaves txtUnid1 as the user typed it; only the dependent
                    // fields and prices are redrawn.
                    actualizaUnidad1(holder, position, false);
                } catch (Exception e) {
                    // Any parse failure, such as an empty field or a lone "-", sets all three
                    // units to 0, and the line is still recalculated.
                    lineas.get(position).getUnidades().setUnid1(0f);
                    lineas.get(position).getUnidades().setUnid2(0f);
                    lineas.get(position).getUnidades().setUnid3(0f);
                    actualizaUnidad1(holder, position, false);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        };
        holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);

        // Editing unit 2 recomputes only unit 3 from conversion2; unit 1 keeps its value.
        holder.txtWatchUnid2 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                try {
                    String texto = holder.txtUnid2.getText().toString();
                    float unid2 = Float.valueOf(texto);
                    lineas.get(position).getUnidades().setUnid2(unid2);
                    // Example: unid2 48 with conversion2 0.5 stores unid3 24.
                    lineas.get(position).getUnidades().setUnid3(lineas.get(position).getUnidades().getUnid2() * lineas.get(position).getArticulo().getConversion2());
                    actualizaUnidad2(holder, position, false);
                } catch (Exception e) {
                    // Empty or unparsable text clears units 2 and 3 but not unit 1.
                    lineas.get(position).getUnidades().setUnid2(0f);
                    lineas.get(position).getUnidades().setUnid3(0f);
                    actualizaUnidad2(holder, position, false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        };
        holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);

        // Editing unit 3 changes only that unit; nothing is derived from it.
        holder.txtWatchUnid3 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                try {
                    String texto = holder.txtUnid3.getText().toString();
                    float unid3 = Float.valueOf(texto);
                    lineas.get(position).getUnidades().setUnid3(unid3);
                    actualizaUnidad3(holder, position, false);
                } catch (Exception e) {
                    lineas.get(position).getUnidades().setUnid3(0f);
                    actualizaUnidad3(holder, position, false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        };
        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);

        // Tapping the price label does something only when the current agent may change this
        // line's prices. It either switches a manual price back to the calculated one or opens a
        // price dialog.
        holder.lblPVPNeto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (lineas.get(position).puedeModificarPrecios(Comun.agenteActual)) {
                    // A manual price is turned off here, and the line is recalculated before its
                    // price and net are shown, so the fields reflect the calculated values.
                    if (lineas.get(position).isPvpManual()) {
                        lineas.get(position).setPvpManual(false);
                        holder.txtPVPNeto.setVisibility(View.VISIBLE);
                        lineas.get(position).calculaLinea();
                        holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));
                        holder.txtNeto.setText(lineas.get(position).getNeto().toString());
                    } else {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        // Opens the dialog with the current net price, a step of 0.1 and this
                        // line's position.
                        DialogoUnidad dialog = DialogoUnidad.newInstance(lineas.get(position).getPrecioNeto(), 0.1f, position);
                        dialog.show(fm, "tagUnidad");
                    }
                }
            }
        });

        // All three quantity fields share this listener, so a tap on any of them opens the units
        // dialog for this line.
        View.OnClickListener listenerUnidades = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentManager fm = ((NuevoDocumentoActivity) activity).getSupportFragmentManager();
                DialogoUnidades dialog = DialogoUnidades.newInstance(position);
                dialog.show(fm, "tagUnidades");

            }
        };

        holder.txtUnid1.setOnClickListener(listenerUnidades);
        holder.txtUnid2.setOnClickListener(listenerUnidades);
        holder.txtUnid3.setOnClickListener(listenerUnidades);

        holder.lblObs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentManager fm = activity.getSupportFragmentManager();
                // The dialog receives the list itself together with the index.
                ObservacionesDialog dialog = new ObservacionesDialog(position, lineas);
                dialog.show(fm, "tagObservaciones");
            }
        });
        // The menu button records this card as the current line before the popup appears, so the
        // actions that call getIndiceLinea or getLineaActual refer to this card.
        holder.btnCondicionesVenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CondicionesVentaActivity.class);
                i.putExtra("INDICE_LINEA", position);
                indiceLinea = position;

                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.menucontextual, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Sales conditions are opened for a result with REQ_CONDICION_VENTA, so
                        // the hosting activity receives the outcome, not this adapter.
                        if (item.getItemId() == R.id.menuLineaCondicionesVenta) {

                            Intent i = new Intent(context, CondicionesVentaActivity.class);
                            i.putExtra("INDICE_LINEA", getIndiceLinea());
                            activity.startActivityForResult(i, Comun.REQ_CONDICION_VENTA);

                        } else if (item.getItemId() == R.id.menuLineaFicha) {

                            // The article sheet receives both the line index and the article id.
                            Intent actividad = new Intent(context, FichaArticuloActivity.class).putExtra("indice", position).putExtra("idArticulo", getLineaActual().getArticulo().getIdArticulo());
                            context.startActivity(actividad);

                        } else if (item.getItemId() == R.id.menuLineaFichaComercial) {

                            // The commercial sheet, technical sheet and photo items all open
                            // FichaComercialActivity and differ only in the "foto" extra: 1, 2 and
                            // 0. Each is opened only if the matching URL is present.
                            if (getLineaActual().getArticulo().getUrlFichaComercial() != null) {
                                Intent actividad = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 1);
                                context.startActivity(actividad);
                            } else {
                                Toast.makeText(context, "Sin ficha comercial", Toast.LENGTH_LONG).show();
                            }

                        } else if (item.getItemId() == R.id.menuLineaFichaTecnica) {

                            if (getLineaActual().getArticulo().getUrlFichaTecnica() != null) {
                                Intent actividad = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 2);
                                context.startActivity(actividad);
                            } else {
                                Toast.makeText(context, "Sin ficha técnica", Toast.LENGTH_LONG).show();
                            }

                        } else if (item.getItemId() == R.id.menuLineaFoto) {

                            if (getLineaActual().getArticulo().getUrlFoto() != null) {
                                Intent actividad = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 0);
                                context.startActivity(actividad);
                            } else {
                                Toast.makeText(context, context.getString(R.string.sin_foto), Toast.LENGTH_LONG).show();
                            }

                        } else if (item.getItemId() == R.id.menuLineaListaNegra) {
                            // The task takes the line to use from indiceLinea when it is
                            // created.
                            new ListaNegraTask().execute();
                        } else if (item.getItemId() == R.id.menuLineaListaSugerencias) {
                            // This task reads getLineaActual when its background work runs, not
                            // when it is created, unlike ListaNegraTask.
                            new ListaSugerenciasTask().execute();
                        } else if (item.getItemId() == R.id.menuLineaPrecioPactado) {

                            NuevoDocumentoActivity nuevo = (NuevoDocumentoActivity) activity;
                            FragmentManager fm = activity.getSupportFragmentManager();
                            // Opens the price dialog for the current line, starting from its net
                            // price with a step of 0.1. Because this adapter is the listener, the
                            // chosen price arrives in returnData, which checks the agreed minimum.
                            DialogoUnidadRet dialog = DialogoUnidadRet.newInstance(getIndiceLinea(), getLineaActual().getPrecioNeto(), 0.1f);
                            dialog.setListener(LineaRecyclerAdapterFoto.this);
                            dialog.show(fm, "tagUnidad");

                        } else if (item.getItemId() == R.id.menuLineaPrecioPactadoEliminar) {
                            // A price of "0" makes AddPrecioPactadoTask send a removal request
                            // instead of an add.
                            new AddPrecioPactadoTask().execute(String.valueOf(getIndiceLinea()), "0");
                        } else if (item.getItemId() == R.id.menuLineaSinCargo) {
                            // Marks the line as free of charge and updates the card directly: the
                            // net shows 0.0 and the price field is hidden.
                            getLineaActual().lineaSinCargo();
                            holder.txtNeto.setText("0.0");
                            holder.txtPVPNeto.setVisibility(View.GONE);
                        } else {
                            // Unhandled items return false so the popup does not treat them as
                            // consumed; handled ones fall through to true.
                            return false;
                        }
                        return true;
                    }
                });

                popupMenu.show();

            }
        });

        // The plus and minus buttons are wired only when the layout has the plus button; the minus
        // button is assumed to exist with it.
        if (holder.btnIncUnidades1 != null) {
            holder.btnIncUnidades1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A line with no unit-1 value starts at 1, otherwise it grows by one. Example:
                    // 2.0 becomes 3.0, shown as "3".
                    if (lineas.get(position).getUnidades().getUnid1() == null) {
                        lineas.get(position).getUnidades().setUnid1(1f);
                    } else {
                        lineas.get(position).getUnidades().setUnid1(lineas.get(position).getUnidades().getUnid1() + 1f);
                    }
                    // Passing true rewrites txtUnid1 with the rounded result, because the value
                    // changed without typing.
                    actualizaUnidad1(holder, position, true);

                }
            });
            holder.btnDecUnidades1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    lineas.get(position).decrementaUnidad(1);
                    actualizaUnidad1(holder, position, true);
                }
            });
        }

        // The photo click listener created in the holder constructor reads this field, so it
        // follows the most recent bind.
        holder.position = position;

        // In access mode "4" the card title uses the article reference instead of its id.
        if (Comun.agenteActual.getModoAccesoArticulos().equals("4"))
            holder.lblDescripcion.setText(lineas.get(position).getArticulo().getReferencia() + "-" + lineas.get(position).getArticulo().getDescripcion());
        else
            holder.lblDescripcion.setText(lineas.get(position).getArticulo().getIdArticulo() + "-" + lineas.get(position).getArticulo().getDescripcion());
        holder.lblDescripcion.setVisibility(View.VISIBLE);

        // Suggested lines get a green title. ocultarInputUnidades may replace it with red further
        // down this method.
        if (lineas.get(position).isSugerencia())
            holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_dark_green);
        else
            holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_fondo_login);

        // The photo URL comes from Comun.doc's line list at the same index, not from lineas, so
        // both lists must stay aligned by position.
        if (((DocumentoService.LineaDocumento) Comun.doc.getLineas().get(position)).getArticulo().getUrlFoto() != null) {
            Glide.with(context).load(((DocumentoService.LineaDocumento) Comun.doc.getLineas().get(position)).getArticulo().getUrlFoto()).into(holder.galeria);
        } else {
            holder.galeria.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sin_imagen));
        }

        String obs = lineas.get(position).getObservaciones();

        if (lineas.get(position).getIncidenciaLinea() != null) {
            if (lineas.get(position).getIncidenciaLinea().getNombre() != null)
                if (!lineas.get(position).getIncidenciaLinea().getNombre().equals(""))
                    obs += " - " + lineas.get(position).getIncidenciaLinea().getNombre();
        }

        // Price and net are taken from the line as last calculated; binding does not recalculate
        // it.
        holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(lineas.get(position).getNeto()));

        // The price field is hidden only for a manual price when the article has no positive
        // agreed price. Otherwise binding clears the manual flag. Example: pvpManual true with
        // precioPactado 5 ends with the flag false and the field visible.
        if (lineas.get(position).isPvpManual() && !(lineas.get(position).getArticulo().getPrecioPactado() > 0)) {
            holder.txtPVPNeto.setVisibility(View.GONE);
        } else {
            lineas.get(position).setPvpManual(false);
            holder.txtPVPNeto.setVisibility(View.VISIBLE);
        }

        // When all three units are zero the fields are blanked. The watchers are detached during
        // setText; otherwise they would parse the empty text and write zeros back into the line.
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
            // Only positive values are shown, and a trailing ".0" is cut. Example: 3.0 shows as
            // "3", 2.5 stays "2.5", and 0 or a negative value leaves the field empty.
            String unid1 = "";
            if (lineas.get(position).getUnidades().getUnid1() != null && lineas.get(position).getUnidades().getUnid1() > 0) {
                unid1 = lineas.get(position).getUnidades().getUnid1().toString();
                if (unid1.endsWith(".0")) unid1 = unid1.substring(0, unid1.length() - 2);
            }

            holder.txtUnid1.setText(unid1);

            String unid2 = "";
            if (lineas.get(position).getUnidades().getUnid2() != null && lineas.get(position).getUnidades().getUnid2() > 0) {
                unid2 = lineas.get(position).getUnidades().getUnid2().toString();
                if (unid2.endsWith(".0")) unid2 = unid2.substring(0, unid2.length() - 2);
            }
            holder.txtUnid2.setText(unid2);

            String unid3 = "";
            if (lineas.get(position).getUnidades().getUnid3() != null && lineas.get(position).getUnidades().getUnid3() > 0) {
                unid3 = lineas.get(position).getUnidades().getUnid3().toString();
                if (unid3.endsWith(".0")) unid3 = unid3.substring(0, unid3.length() - 2);
            }

            holder.txtUnid3.setText(unid3);
            holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);
            holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
            holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
        }

        int screenLayout = context.getResources().getConfiguration().screenLayout;

        // Stock is looked up for the current client's centre activity and the current agent.
        float stock = lineas.get(position).getArticulo().getStock(Comun.clienteActual.getActividadCentro(), Comun.agenteActual.getIdAgente());

        boolean sinStock = false;
        // Zero or negative stock turns the figure red and sets sinStock, which the
        // company-specific rule below uses.
        if (stock <= 0) {
            holder.txtStock.setTextColor(Color.RED);
            sinStock = true;
        } else {
            holder.txtStock.setTextColor(Color.BLACK);
        }

        // The unit the article is priced in is highlighted in bold with the shared highlight
        // colour: "2" and "3" select those units, and any other value selects unit 1.
        switch (lineas.get(position).getArticulo().getUnidadPrecio()) {
            case "2":

                holder.txtStock.setText(String.valueOf(stock));
                holder.lblUnid1.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid2.setTypeface(null, Typeface.BOLD);
                holder.lblUnid3.setTypeface(null, Typeface.NORMAL);
                holder.txtUnid1.setBackgroundColor(Color.rgb(255, 255, 255));
                holder.txtUnid2.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255, 255));

                break;

            case "3":

                holder.txtStock.setText(String.valueOf(stock));
                holder.lblUnid1.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid2.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid3.setTypeface(null, Typeface.BOLD);
                holder.txtUnid1.setBackgroundColor(Color.rgb(255, 255, 255));
                holder.txtUnid2.setBackgroundColor(Color.rgb(255, 255, 255));
                holder.txtUnid3.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);

                break;

            default:

                holder.txtStock.setText(String.valueOf(stock));
                holder.lblUnid1.setTypeface(null, Typeface.BOLD);
                holder.lblUnid2.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid3.setTypeface(null, Typeface.NORMAL);
                holder.txtUnid1.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                holder.txtUnid2.setBackgroundColor(Color.rgb(255, 255, 255));
                holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255, 255));

                break;

        }

        // A configuration option can hide both the stock label and its value.
        if (Comun.getOpcion("no_mostrar_stock").equals("1")) {
            holder.lblStock.setVisibility(View.GONE);
            holder.txtStock.setVisibility(View.GONE);
        }

        // A missing status is stored as "0" on the article so the comparison below cannot hit a
        // null.
        if (lineas.get(position).getArticulo().getEstado() == null) {
            lineas.get(position).getArticulo().setEstado("0");
        }

        // Status "1" disables quantity entry for this card.
        if (lineas.get(position).getArticulo().getEstado().equals("1")) {
            ocultarInputUnidades(holder, position, "Artículo en Baja");
        } else {

            // A missing brand, or a brand with no id, is filled with an empty value on the article
            // itself.
            if (lineas.get(position).getArticulo().getIdMarca() == null) {
                lineas.get(position).getArticulo().setIdMarca(new Marca());
            }

            if (lineas.get(position).getArticulo().getIdMarca().getIdMarca() == null) {
                lineas.get(position).getArticulo().getIdMarca().setIdMarca("");
            }

            // For one configured company identifier, out-of-stock articles cannot be ordered
            // unless they are exempt. Exempt ids are "1000" and ids starting with "072" or "073".
            if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && sinStock && !lineas.get(position).getArticulo().getIdArticulo().equals("1000") && !lineas.get(position).getArticulo().getIdArticulo().startsWith("072") && !lineas.get(position).getArticulo().getIdArticulo().startsWith("073")) {

                // Ids starting with "029" stay editable when pending units exceed stock. Example:
                // 10 pending with stock -2 gives 12, so the inputs are shown.
                if (lineas.get(position).getArticulo().getIdArticulo().startsWith("029") && lineas.get(position).getArticulo().getArticuloStock() != null && lineas.get(position).getArticulo().getArticuloStock().getUnidadesPendientes() > 0) {

                    double v = (lineas.get(position).getArticulo().getArticuloStock().getUnidadesPendientes() - stock);

                    if (v > 0) {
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

        // Units 2 and 3 are hidden when the agent has no name for them. This runs after
        // mostrarInputUnidades, so it overrides the visibility set there.
        if (Comun.agenteActual.getNombreUnidad2().equals("")) {
            holder.txtUnidE2.setVisibility(View.GONE);
            holder.txtUnid2.setVisibility(View.GONE);
        }

        if (Comun.agenteActual.getNombreUnidad3().equals("")) {
            holder.txtUnidE3.setVisibility(View.GONE);
            holder.txtUnid3.setVisibility(View.GONE);
        }

        // Statistical units appear in brackets only when the line has them and at least one is
        // non-zero; otherwise all three are hidden.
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

    /**
     * INVISIBLE is used rather than GONE, so the card keeps its size while quantity entry is
     * blocked. The title turns red and the plus and minus buttons are hidden too.
     */
    private void ocultarInputUnidades(@NonNull LineaFotoViewHolder holder, int position, String aviso) {
        holder.txtUnidE1.setVisibility(View.INVISIBLE);
        holder.txtUnidE2.setVisibility(View.INVISIBLE);
        holder.txtUnidE3.setVisibility(View.INVISIBLE);
        holder.txtUnid1.setVisibility(View.INVISIBLE);
        holder.txtUnid2.setVisibility(View.INVISIBLE);
        holder.txtUnid3.setVisibility(View.INVISIBLE);
        holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_red);
        holder.btnDecUnidades1.setVisibility(View.INVISIBLE);
        holder.btnIncUnidades1.setVisibility(View.INVISIBLE);
        holder.lblUnid1.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the six quantity fields and sets the unit label texts from the current agent's unit
     * names.
     */
    private void mostrarInputUnidades(@NonNull LineaFotoViewHolder holder, int position) {
        holder.txtUnidE1.setVisibility(View.VISIBLE);
        holder.txtUnidE2.setVisibility(View.VISIBLE);
        holder.txtUnidE3.setVisibility(View.VISIBLE);
        holder.txtUnid1.setVisibility(View.VISIBLE);
        holder.txtUnid2.setVisibility(View.VISIBLE);
        holder.txtUnid3.setVisibility(View.VISIBLE);
        holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
        holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
        holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
    }


    /**
     * Runs after unit 1 changes. It detaches all three watchers so its own setText calls cannot
     * fire them again, applies the line's three conversions in order, recalculates the line, and
     * reattaches the watchers at the end.
     */
    private void actualizaUnidad1(LineaFotoViewHolder holder, int position, boolean aplicaMinReal) {

        holder.txtUnid1.removeTextChangedListener(holder.txtWatchUnid1);
        holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);

        lineas.get(position).calculaConversion1(lineas.get(position).getUnidades().getUnid1());
        lineas.get(position).calculaConversion2(lineas.get(position).getUnidades().getUnid2());
        lineas.get(position).calculaConversion3(lineas.get(position).getUnidades().getUnid3());

        lineas.get(position).calculaLinea();

        // Only the plus and minus buttons pass true; while typing, txtUnid1 is left as entered.
        // Values are rounded to two decimals with any trailing ".0" cut.
        if (aplicaMinReal) {
            String adapt = Matematicas.redondea(lineas.get(position).getUnidades().getUnid1().floatValue(), 2).toString();
            if (adapt.endsWith(".0")) adapt = adapt.substring(0, adapt.length() - 2);
            holder.txtUnid1.setText(adapt);
        }

        // Units 2 and 3 are shown only when unit 2 is non-zero; otherwise both fields are cleared.
        if (lineas.get(position).getUnidades().getUnid2() != 0) {


            String adapt = Matematicas.redondea(lineas.get(position).getUnidades().getUnid2().floatValue(), 2).toString();
            String adapt2 = Matematicas.redondea(lineas.get(position).getUnidades().getUnid3().floatValue(), 2).toString();

            if (adapt.endsWith(".0")) adapt = adapt.substring(0, adapt.length() - 2);
            if (adapt2.endsWith(".0")) adapt2 = adapt2.substring(0, adapt2.length() - 2);

            holder.txtUnid2.setText(adapt);
            holder.txtUnid3.setText(adapt2);
        } else {

            holder.txtUnid2.setText("");
            holder.txtUnid3.setText("");
        }
        holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(lineas.get(position).getNeto()));


        holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);
        holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
    }

    /**
     * Same steps as actualizaUnidad1 from unit 2 onward. The unit-1 field and its watcher are not
     * touched.
     */
    private void actualizaUnidad2(LineaFotoViewHolder holder, int position, boolean aplicaMinReal) {

        holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);

        lineas.get(position).calculaConversion2(lineas.get(position).getUnidades().getUnid2());
        lineas.get(position).calculaConversion3(lineas.get(position).getUnidades().getUnid3());

        lineas.get(position).calculaLinea();

        if (aplicaMinReal) {
            String adapt = Matematicas.redondea(lineas.get(position).getUnidades().getUnid2().floatValue(), 2).toString();
            if (adapt.endsWith(".0")) adapt = adapt.substring(0, adapt.length() - 2);
            holder.txtUnid2.setText(adapt);
        }

        // A zero unit 3 is shown as an empty field instead of "0".
        if (lineas.get(position).getUnidades().getUnid3() != 0) {
            String adapt = Matematicas.redondea(lineas.get(position).getUnidades().getUnid3().floatValue(), 2).toString();

            if (adapt.endsWith(".0")) adapt = adapt.substring(0, adapt.length() - 2);

            holder.txtUnid3.setText(adapt);
        }
        else holder.txtUnid3.setText("");
        holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(lineas.get(position).getNeto()));

        holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);

    }

    /**
     * Only unit 3 is converted and redrawn; the other fields and watchers are left as they are.
     */
    private void actualizaUnidad3(LineaFotoViewHolder holder, int position, boolean aplicaMinReal) {

        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);
        lineas.get(position).calculaConversion3(lineas.get(position).getUnidades().getUnid3());

        lineas.get(position).calculaLinea();

        if (aplicaMinReal) {
            String adapt = Matematicas.redondea(lineas.get(position).getUnidades().getUnid3().floatValue(), 2).toString();
            if (adapt.endsWith(".0")) adapt = adapt.substring(0, adapt.length() - 2);
            holder.txtUnid3.setText(adapt);
        }
        holder.txtPVPNeto.setText(String.valueOf(lineas.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(lineas.get(position).getNeto()));
        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);

    }

    /**
     * Null until a menu button or photo has been tapped.
     */
    public Integer getIndiceLinea() {
        return indiceLinea;
    }

    /**
     * Depends on indiceLinea being set and still within lineas.
     */
    public DocumentoExtService.LineaDocumentoExt getLineaActual() {
        return lineas.get(indiceLinea);
    }

    /**
     * The view fields stay null when the holder is created while lineas is empty.
     */
    public class LineaFotoViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView lblDescripcion;
        public TextView txtPVPNeto;
        public TextView txtNeto;
        public ImageButton lblObs;
        public ImageButton btnCondicionesVenta;
        public TextView lblPVPNeto;
        public ImageButton btnIncUnidades1;
        public ImageButton btnDecUnidades1;
        public TextView txtStock;
        public TextView lblStock;
        public TextView txtUnid1;
        public TextView txtUnid2;
        public TextView txtUnid3;
        public TextView txtUnidE1;
        public TextView txtUnidE2;
        public TextView txtUnidE3;

        /**
         * The watchers are kept on the holder so the next bind and the actualizaUnidad methods can
         * detach exactly these instances.
         */
        public TextWatcher txtWatchUnid1;
        public TextWatcher txtWatchUnid2;
        public TextWatcher txtWatchUnid3;
        public TextWatcher txtWatchDescripcion;
        public ImageView galeria;
        public MaterialCardView cardView;
        public TextView lblUnid1;
        public TextView lblUnid2;
        public TextView lblUnid3;

        public LineaFotoViewHolder(View v) {
            super(v);

            if (lineas.size() > 0) {
                lblDescripcion = v.findViewById(R.id.lblListLineasDescripcion);
                txtPVPNeto = v.findViewById(R.id.lblListLineasPVPNeto);
                txtNeto = v.findViewById(R.id.lblListLineasNeto);
                lblObs = v.findViewById(R.id.lblListLineasObservaciones);
                btnCondicionesVenta = v.findViewById(R.id.btnListLineasMenu);
                lblPVPNeto = v.findViewById(R.id.lbllListLineasPVPNeto);
                txtUnidE1 = v.findViewById(R.id.txtListLineasUnidadesE1);
                txtUnidE2 = v.findViewById(R.id.txtListLineasUnidadesE2);
                txtUnidE3 = v.findViewById(R.id.txtListLineasUnidadesE3);

                txtUnid1 = v.findViewById(R.id.txtListLineasUnidades1);
                txtUnid2 = v.findViewById(R.id.txtListLineasUnidades2);
                txtUnid3 = v.findViewById(R.id.txtListLineasUnidades3);
                lblStock = v.findViewById(R.id.lbllListLineasStock);
                txtStock = v.findViewById(R.id.lblListLineasStock);
                btnIncUnidades1 = v.findViewById(R.id.btnListLineasIncUnidades1);
                btnDecUnidades1 = v.findViewById(R.id.btnListLineasDecUnidades1);
                galeria = v.findViewById(R.id.imgGaleria);
                lblUnid1 = v.findViewById(R.id.lblListLineasUnidades1);
                lblUnid2 = v.findViewById(R.id.lblListLineasUnidades2);
                lblUnid3 = v.findViewById(R.id.lblListLineasUnidades3);
                cardView = v.findViewById(R.id.cvGaleria);

                // Reads the holder's position field as set by the latest bind. It makes that card
                // the current line and opens its photo with "foto" 0.
                galeria.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        indiceLinea = position;
                        if (getLineaActual().getArticulo().getUrlFoto() != null) {
                            Intent actividad = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 0);
                            context.startActivity(actividad);
                        } else {
                            Toast.makeText(context, "Sin foto", Toast.LENGTH_LONG).show();
                        }

                    }
                });

            }
        }
    }

    /**
     * Giving each position its own view type stops RecyclerView from moving a holder between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids equal positions, so after a removal the following lines take new ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 for a null or empty list.
     */
    public int getItemCount() {
        if (lineas != null && lineas.size() > 0) return lineas.size();
        else return 0;
    }

    /**
     * Returns null instead of throwing when i is past the end of the list.
     */
    public Object getItem(int i) {
        if (lineas != null && lineas.size() > i) return lineas.get(i);
        else return null;
    }

    /**
     * Callback from DialogoUnidadRet. A price equal to or above the line's agreed minimum is sent
     * to the server; below it only a message is shown. Example: with a minimum of 4.5, 4.5 is sent
     * and 4.0 is rejected.
     */
    @Override
    public void returnData(int indice, float precio) {
        if (precio >= lineas.get(indice).getPrecioMinimoPactado())
            new AddPrecioPactadoTask().execute(String.valueOf(indice), String.valueOf(precio));
        else Toast.makeText(context, "Precio Inferior al mínimo", Toast.LENGTH_LONG).show();
    }

    /**
     * Takes the line index and the price as strings. The price string "0" removes the agreed
     * price, and any other value adds that price.
     */
    public class AddPrecioPactadoTask extends AsyncTask<String, Void, Respuesta> {

        private int indice;
        private float precio;

        protected Respuesta doInBackground(String... params) {

            // The parsed values are kept in fields because onPostExecute needs them on the UI
            // thread.
            indice = Integer.valueOf(params[0]);
            precio = Float.valueOf(params[1]);

            // A zero price sends add=false without pvp. Otherwise pvp is sent as the string the
            // caller passed, with add=true. Only idCentro is URL-encoded.
            if (precio == 0f) {
                return (Respuesta) CallRest.get(Comun.urlws + "addpreciopactadoe", Comun.paramsws + "&idArticulo=" + lineas.get(indice).getArticulo().getIdArticulo() + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=false", Respuesta.class);
            } else {
                return (Respuesta) CallRest.get(Comun.urlws + "addpreciopactadoe", Comun.paramsws + "&idArticulo=" + lineas.get(indice).getArticulo().getIdArticulo() + "&pvp=" + params[1] + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=true", Respuesta.class);
            }
        }

        /**
         * A null response shows nothing. Id 1 is success; any other id shows the server's message.
         */
        protected void onPostExecute(Respuesta respuesta) {
            if (respuesta != null) {
                if (respuesta.getId() == 1) {
                    // Storing the price on the article matters: onBindViewHolder decides the price
                    // field's visibility from getPrecioPactado.
                    lineas.get(indice).getArticulo().setPrecioPactado(precio);
                    ((NuevoDocumentoActivity) activity).adapterLineas.notifyDataSetChanged();
                    if (precio == 0f)
                        Toast.makeText(context, "Precio Pactado Eliminado", Toast.LENGTH_LONG).show();
                    else Toast.makeText(context, "Precio Pactado Añadido", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, respuesta.getMensaje(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Adds the current line's article to the client centre's suggestion list, with no change to
     * lineas.
     */
    public class ListaSugerenciasTask extends AsyncTask<Void, Void, Respuesta> {

        protected Respuesta doInBackground(Void... params) {

            // getLineaActual runs on the background thread, so it uses whatever indiceLinea holds
            // when the request starts.
            return (Respuesta) CallRest.get(Comun.urlws + "addlistasugerenciasarticuloe", Comun.paramsws + "&idArticulo=" + getLineaActual().getArticulo().getIdArticulo() + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=true", Respuesta.class);

        }

        protected void onPostExecute(Respuesta respuesta) {
            if (respuesta != null) {
                if (respuesta.getId() == 1) {
                    Toast.makeText(context, "Añadido a la lista de sugerencias", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, respuesta.getMensaje(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class ListaNegraTask extends AsyncTask<Void, Void, Respuesta> {

        /**
         * The line is taken on the thread that creates the task, at construction, so later taps
         * cannot change which article is sent or removed.
         */
        private final DocumentoExtService.LineaDocumentoExt linea = getLineaActual();

        protected Respuesta doInBackground(Void... params) {

            // Adds this article to the client centre's blacklist.
            return (Respuesta) CallRest.get(Comun.urlws + "addlistanegraarticuloe", Comun.paramsws + "&idArticulo=" + linea.getArticulo().getIdArticulo() + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=true", Respuesta.class);

        }

        /**
         * A null response does nothing. Any id other than 1 leaves the list unchanged and shows
         * the server's message.
         */
        protected void onPostExecute(Respuesta respuesta) {
            if (respuesta != null) {
                if (respuesta.getId() == 1) {
                    // The line removed is the one taken when the task was created, even if
                    // another card's menu or photo was tapped while the request ran.
                    lineas.remove(linea);
                    ((NuevoDocumentoActivity) activity).notifyAdapter();
                    Toast.makeText(context, "Añadido a la lista negra", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, respuesta.getMensaje(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
