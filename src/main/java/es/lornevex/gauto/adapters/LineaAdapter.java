/*
 * Binds each line of a sales document, held in a shared list of LineaDocumentoExt, to a row that
 * shows its article, prices, discounts, promotions, stock and three linked unit quantities.
 * getView fills or recycles a row through ViewHolder and hooks listeners that write user edits
 * straight back into the list items. The actualizaUnidad methods recompute conversions and totals,
 * then rewrite the quantity fields while their watchers are detached. The row menu records the
 * chosen line in indiceLinea, which getLineaActual and the menu actions read later; price dialogs
 * report back through returnData, and three AsyncTasks send list and negotiated-price changes to
 * the web service and update the list when it answers. Several actions cast the host activity to
 * NuevoDocumentoActivity, so the adapter expects to live in that activity.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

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
 * Implements DialogoUnidadRet.Listener so the negotiated-price dialog opened from the row menu can
 * hand its value back to returnData.
 */
public class LineaAdapter extends BaseAdapter implements DialogoUnidadRet.Listener {

    /**
     * Host activity, used for fragment managers and startActivityForResult; several handlers cast
     * it to NuevoDocumentoActivity and would throw ClassCastException under any other activity.
     */
    private final FragmentActivity activity;
    /**
     * Index of the line whose row menu was opened last. It is null until doCondicionesVenta runs,
     * and getLineaActual needs it set because unboxing null throws.
     */
    private Integer indiceLinea;
    /**
     * The caller's list itself, kept by reference: watchers, dialogs and tasks change its items in
     * place and ListaNegraTask removes items from it, so the caller sees every change.
     */
    private final List<LineaDocumentoExt> l;
    /**
     * Used to inflate rows, build intents and show toasts.
     */
    private final Context context;

    public LineaAdapter(Context con, FragmentActivity act, List<LineaDocumentoExt> lineas) {
        context = con;
        activity = act;
        l = lineas;
    }

    /**
     * A null list counts as empty, so the ListView shows no rows instead of failing.
     */
    @Override
    public int getCount() {
        if (l != null) {
            return l.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return l.get(position);
    }

    /**
     * The id is just the position, so ids shift whenever a line is removed from the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses the row, then rebinds every listener and every visible value for the line
     * at position. Because rows are recycled, each branch must set text and visibility both ways,
     * or a previous line's state remains. Order matters: the unit inputs are first shown or hidden
     * by article state, and then the agent's unit names hide units 2 and 3 on top of that.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = inflater.inflate(R.layout.listlineas, parent, false);
            // Create a ViewHolder and store references to the UI components
            // within the layout we just inflated
            holder = new ViewHolder();
            holder.txtCodigo = convertView.findViewById(R.id.txtListLineasCodigo);
            holder.lblDescripcion = convertView.findViewById(R.id.lblListLineasDescripcion);
            holder.txtDescripcion = convertView.findViewById(R.id.txtListLineasDescripcion);
            holder.txtObs = convertView.findViewById(R.id.txtListLineasObservaciones);
            holder.txtSugerencia = convertView.findViewById(R.id.txtListLineasSugerencia);
            // The same id may be an AppCompatImageButton in one layout and a Button in another.
            // Assigning to the wrong type throws ClassCastException, so the other field is filled
            // and the first stays null; later code relies on that null to pick the right field.
            try {
                holder.lblObs = convertView.findViewById(R.id.lblListLineasObservaciones);
            } catch (ClassCastException cce) {
                holder.lblObs2 = convertView.findViewById(R.id.lblListLineasObservaciones);
            }
            holder.txtUltimaVenta = convertView.findViewById(R.id.lblListLineasUltimaVenta);
            holder.txtUltimoPrecio = convertView.findViewById(R.id.lblListLineasUltimoPrecio);
            holder.lblUltimaVenta = convertView.findViewById(R.id.lbllListLineasUltimaVenta);
            holder.lblUltimoPrecio = convertView.findViewById(R.id.lbllListLineasUltimoPrecio);
            holder.txtPVP = convertView.findViewById(R.id.lblListLineasPVP);
            holder.txtPVPManual = convertView.findViewById(R.id.txtListLineasPVPManual);
            holder.txtPVPNeto = convertView.findViewById(R.id.lblListLineasPVPNeto);
            holder.txtNeto = convertView.findViewById(R.id.lblListLineasNeto);
            holder.lblPVPNeto = convertView.findViewById(R.id.lbllListLineasPVPNeto);
            holder.txtPvpMinimo = convertView.findViewById(R.id.lblListLineasPvpMinimo);
            holder.lblPvpMinimo = convertView.findViewById(R.id.lbllListLineasPvpMinimo);

            holder.txtDescuentoImporte = convertView.findViewById(R.id.lblListLineasDescuentoImporte);
            holder.lblDescuentoImporte = convertView.findViewById(R.id.lbllListLineasDescuentoImporte);
            holder.txtDescuentoPorcentaje = convertView.findViewById(R.id.lblListLineasDescuentoPorcentaje);
            holder.lblDescuentoPorcentaje = convertView.findViewById(R.id.lbllListLineasDescuentoPorcentaje);
            holder.txtDescuentoPorcentaje1 = convertView.findViewById(R.id.lblListLineasDescuentoPorcentaje1);
            holder.lblDescuentoPorcentaje1 = convertView.findViewById(R.id.lbllListLineasDescuentoPorcentaje1);
            holder.txtPromocionPrecio = convertView.findViewById(R.id.lblListLineasPromocionPrecio);
            holder.lblPromocionPrecio = convertView.findViewById(R.id.lbllListLineasPromocionPrecio);
            holder.txtPromocionImporte = convertView.findViewById(R.id.lblListLineasPromocionImporte);
            holder.lblPromocionImporte = convertView.findViewById(R.id.lbllListLineasPromocionImporte);
            holder.txtPromocionDescuento = convertView.findViewById(R.id.lblListLineasPromocionDescuento);
            holder.lblPromocionDescuento = convertView.findViewById(R.id.lbllListLineasPromocionDescuento);
            holder.txtPromocionMercancia = convertView.findViewById(R.id.lblListLineasPromocionMercancia);
            holder.lblPromocionMercancia = convertView.findViewById(R.id.lbllListLineasPromocionMercancia);
            holder.txtPrecioPactado = convertView.findViewById(R.id.lblListLineasPrecioPactado);
            holder.lblPrecioPactado = convertView.findViewById(R.id.lbllListLineasPrecioPactado);
            holder.txtUnidE1 = convertView.findViewById(R.id.txtListLineasUnidadesE1);
            holder.txtUnidE2 = convertView.findViewById(R.id.txtListLineasUnidadesE2);
            holder.txtUnidE3 = convertView.findViewById(R.id.txtListLineasUnidadesE3);
            holder.txtUnid1 = convertView.findViewById(R.id.txtListLineasUnidades1);
            holder.txtUnid2 = convertView.findViewById(R.id.txtListLineasUnidades2);
            holder.txtUnid3 = convertView.findViewById(R.id.txtListLineasUnidades3);
            holder.lblStock = convertView.findViewById(R.id.lbllListLineasStock);
            holder.txtStock = convertView.findViewById(R.id.lblListLineasStock);

            // Same two-type lookup as the observations control: only one of btnCondicionesVenta
            // and btnCondicionesVenta2 ends up set.
            try {
                holder.btnCondicionesVenta = convertView.findViewById(R.id.btnListLineasMenu);
            } catch (ClassCastException cce) {
                holder.btnCondicionesVenta2 = convertView.findViewById(R.id.btnListLineasMenu);
            }
            holder.btnIncUnidades1 = convertView.findViewById(R.id.btnListLineasIncUnidades1);
            holder.btnIncUnidades2 = convertView.findViewById(R.id.btnListLineasIncUnidades2);
            holder.btnIncUnidades3 = convertView.findViewById(R.id.btnListLineasIncUnidades3);
            holder.btnDecUnidades1 = convertView.findViewById(R.id.btnListLineasDecUnidades1);
            holder.btnDecUnidades2 = convertView.findViewById(R.id.btnListLineasDecUnidades2);
            holder.btnDecUnidades3 = convertView.findViewById(R.id.btnListLineasDecUnidades3);
            // Same two-type lookup for the services control, filling lblServicios or
            // lblServicios2.
            try {
                holder.lblServicios = convertView.findViewById(R.id.lblListLineasServicios);
            } catch (ClassCastException cce) {
                holder.lblServicios2 = convertView.findViewById(R.id.lblListLineasServicios);
            }
            holder.txtServicios = convertView.findViewById(R.id.txtListLineasServicios);
            holder.txtFechaPrevistaEntrada = convertView.findViewById(R.id.txtListLineasFechaPrevistaEntrada);
            holder.lblUnid1 = convertView.findViewById(R.id.lblListLineasUnidades1);
            holder.lblUnid2 = convertView.findViewById(R.id.lblListLineasUnidades2);
            holder.lblUnid3 = convertView.findViewById(R.id.lblListLineasUnidades3);

            convertView.setTag(holder); // set the data model just created in the view
        } else {
            holder = (ViewHolder) convertView.getTag(); // get the instance if recycled
        }


        // Stored on every bind because the unit watchers are created once per holder and read
        // holder.position, so a recycled row edits the line it now shows rather than the one it
        // was first built for.
        holder.position = position;
        // The description watcher captures position, so it is rebuilt on every bind. Removing the
        // old one first keeps a recycled row from writing its text into the previous line's
        // article.
        holder.txtDescripcion.removeTextChangedListener(holder.txtWatchDescripcion);
        holder.txtWatchDescripcion = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String descripcion = holder.txtDescripcion.getText().toString();
                // Writes the typed text straight into the article object of the list item, with no
                // trimming or validation.
                l.get(position).getArticulo().setDescripcion(descripcion);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.txtDescripcion.addTextChangedListener(holder.txtWatchDescripcion);


        // Created only for a freshly inflated holder and then kept. Because it reads
        // holder.position instead of a captured index, one watcher can serve every line the row
        // displays.
        if (holder.txtWatchUnid1 == null) {
            holder.txtWatchUnid1 = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    final int position = holder.position;
                    float unidades1;
                    String unidsTexto;
                    try {
                        unidsTexto = holder.txtUnid1.getText().toString();
                        //si termina en . le quito el punto
                        if (unidsTexto.endsWith("."))
                            unidsTexto = unidsTexto.substring(0, unidsTexto.length() - 1);
                        // Empty or non-numeric text makes Float.valueOf throw, and the catch then
                        // zeroes all three units, so clearing the field empties the whole line.
                        // Example: "2" with conversion1 12 and conversion2 5 stores 2, 24 and 120.
                        unidades1 = Float.valueOf(unidsTexto);
                        l.get(position).getUnidades().setUnid1(unidades1);
                        // Units 2 and 3 are derived from unit 1 and replace whatever was in them;
                        // unit 3 is taken from the newly set unit 2.
                        l.get(position).getUnidades().setUnid2(l.get(position).getUnidades().getUnid1() * l.get(position).getArticulo().getConversion1());
                        l.get(position).getUnidades().setUnid3(l.get(position).getUnidades().getUnid2() * l.get(position).getArticulo().getConversion2());
                        // Passing false leaves field 1 alone so the text being typed is not
                        // replaced, while fields 2 and 3 and the price labels are refreshed from
                        // the model.
                        actualizaUnidad1(holder, position, false);
                    } catch (Exception e) {
                        l.get(position).getUnidades().setUnid1(0f);
                        l.get(position).getUnidades().setUnid2(0f);
                        l.get(position).getUnidades().setUnid3(0f);
                        actualizaUnidad1(holder, position, false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);
        }
        if (holder.txtWatchUnid2 == null) {
            holder.txtWatchUnid2 = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    final int position = holder.position;
                    float unidades2;
                    try {
                        // Typing in unit 2 recalculates only unit 3 from conversion2, and unit 1
                        // keeps its value. Example: 24 with conversion2 5 stores unit 3 as 120;
                        // empty or bad text stores 0 in both.
                        unidades2 = Float.valueOf(holder.txtUnid2.getText().toString());
                        l.get(position).getUnidades().setUnid2(unidades2);
                        l.get(position).getUnidades().setUnid3(l.get(position).getUnidades().getUnid2() * l.get(position).getArticulo().getConversion2());
                        actualizaUnidad2(holder, position, false);
                    } catch (Exception e) {
                        l.get(position).getUnidades().setUnid2(0f);
                        l.get(position).getUnidades().setUnid3(0f);
                        actualizaUnidad2(holder, position, false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
        }
        if (holder.txtWatchUnid3 == null) {
            holder.txtWatchUnid3 = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    final int position = holder.position;
                    float unidades3;
                    try {
                        // Unit 3 is the last in the chain, so only it changes; empty or bad text
                        // stores 0.
                        unidades3 = Float.valueOf(holder.txtUnid3.getText().toString());
                        l.get(position).getUnidades().setUnid3(unidades3);
                        actualizaUnidad3(holder, position, false);
                    } catch (Exception e) {
                        l.get(position).getUnidades().setUnid3(0f);
                        actualizaUnidad3(holder, position, false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
        }


        // When the agent may change prices, tapping the last-price label makes the last price the
        // line's manual price. It then swaps the computed net field for the manual one and
        // recomputes the line so the net total matches.
        holder.lblUltimoPrecio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l.get(position).puedeModificarPrecios(Comun.agenteActual)) {
                    holder.txtPVPManual.setText(String.valueOf(l.get(position).getUltimoPrecio()));
                    holder.txtPVPNeto.setVisibility(View.GONE);
                    holder.txtPVPManual.setVisibility(View.VISIBLE);
                    l.get(position).setPvpManual(true);
                    l.get(position).setPrecioManual(l.get(position).getUltimoPrecio());
                    l.get(position).calculaLinea();
                    holder.txtNeto.setText(l.get(position).getNeto().toString());
                }
            }
        });
        // For an agent who may change prices, a line with a manual price goes back to the computed
        // net price. Otherwise a price dialog opens, seeded with the current net price and this
        // row's position.
        holder.lblPVPNeto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l.get(position).puedeModificarPrecios(Comun.agenteActual)) {
                    if (l.get(position).isPvpManual()) {
                        l.get(position).setPvpManual(false);
                        holder.txtPVPNeto.setVisibility(View.VISIBLE);
                        holder.txtPVPManual.setVisibility(View.GONE);
                        l.get(position).calculaLinea();
                        holder.txtPVPNeto.setText(String.valueOf(l.get(position).getPrecioNeto()));
                        holder.txtNeto.setText(l.get(position).getNeto().toString());
                    } else {
                        DialogoUnidad dialog = DialogoUnidad.newInstance(l.get(position).getPrecioNeto(), 0.1f, position);
                        FragmentManager fm = activity.getSupportFragmentManager();
                        dialog.show(fm, "tagUnidad");
                    }
                }
            }
        });

        // On losing focus, the incidence name that getView put in front of the observations is
        // removed before saving, so it is not stored again on each redraw. Example: incidence "X"
        // and field "X note" store "note"; with no incidence the prefix is empty and the text is
        // stored as shown.
        holder.txtObs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) { // on lose focus
                    String obs = holder.txtObs.getText().toString();
                    String prefijo = l.get(position).getIncidenciaLinea() != null && l.get(position).getIncidenciaLinea().getNombre() != null && !l.get(position).getIncidenciaLinea().getNombre().equals("") ? l.get(position).getIncidenciaLinea().getNombre() + " " : "";
                    if (obs.startsWith(prefijo))
                        obs = obs.substring(prefijo.length());
                    l.get(position).setObservaciones(obs);
                }
            }
        });

        // When the control is a Button, lblObs is null, so this call throws NullPointerException
        // and the catch wires lblObs2 instead. The dialog gets the shared list and the position so
        // it can edit the line itself.
        try {
            holder.lblObs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    ObservacionesDialog dialog = new ObservacionesDialog(position, l);
                    dialog.show(fm, "tagObservaciones");
                }
            });
        } catch (Exception e) {
            holder.lblObs2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    ObservacionesDialog dialog = new ObservacionesDialog(position, l);
                    dialog.show(fm, "tagObservaciones");
                }
            });
        }

        // Same null fallback between lblServicios and lblServicios2; the services dialog also
        // works on the shared list at this position.
        try {
            holder.lblServicios.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    ServiciosDialogo serviciosDialogo = new ServiciosDialogo(position, l);
                    serviciosDialogo.show(fm, "tagServicios");
                }
            });
        } catch (Exception e) {
            holder.lblServicios2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    ServiciosDialogo dialog = new ServiciosDialogo(position, l);
                    dialog.show(fm, "tagServicios");
                }
            });
        }

        // Same fallback for the menu button; both variants open the same popup through
        // doCondicionesVenta.
        try {
            holder.btnCondicionesVenta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCondicionesVenta(holder, position, v);
            }
            });
        } catch (Exception e) {
            holder.btnCondicionesVenta2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCondicionesVenta(holder, position, v);
                }
            });
        }

        // One listener shared by the three unit fields; tapping any of them opens the units dialog
        // for this row's line.
        View.OnClickListener clickListenerUnidades = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogoUnidades dialog = DialogoUnidades.newInstance(position);
                NuevoDocumentoActivity nda = (NuevoDocumentoActivity) activity;
                FragmentManager fm = nda.getSupportFragmentManager();
                dialog.show(fm, "tagUnidades");
            }
        };
        // The manual-price field opens the price dialog seeded with the current manual price
        // rather than the net price.
        holder.txtPVPManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NuevoDocumentoActivity nda = (NuevoDocumentoActivity) activity;
                FragmentManager fm = nda.getSupportFragmentManager();
                DialogoUnidad dialog = DialogoUnidad.newInstance(l.get(position).getPrecioManual(), 0.1f, position);
                dialog.show(fm, "tagUnidad");
            }
        });
        holder.txtUnid1.setOnClickListener(clickListenerUnidades);
        holder.txtUnid2.setOnClickListener(clickListenerUnidades);
        holder.txtUnid3.setOnClickListener(clickListenerUnidades);

        // Layouts without stepper buttons leave these null; the presence of the first button is
        // taken to mean that all six exist.
        if (holder.btnIncUnidades1 != null) {
            holder.btnIncUnidades1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model changes the unit first, then actualizaUnidad1 with true rewrites
                    // field 1 as well, since no typing is in progress to protect.
                    l.get(position).incrementaUnidad(1);
                    actualizaUnidad1(holder, position, true);
                }
            });
            holder.btnIncUnidades2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.get(position).incrementaUnidad(2);
                    actualizaUnidad2(holder, position, true);
                }
            });
            holder.btnIncUnidades3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.get(position).incrementaUnidad(3);
                    actualizaUnidad3(holder, position, true);
                }
            });
            holder.btnDecUnidades1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.get(position).decrementaUnidad(1);
                    actualizaUnidad1(holder, position, true);
                }
            });
            holder.btnDecUnidades2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.get(position).decrementaUnidad(2);
                    actualizaUnidad2(holder, position, true);
                }
            });
            holder.btnDecUnidades3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.get(position).decrementaUnidad(3);
                    actualizaUnidad3(holder, position, true);
                }
            });
        }

        holder.txtCodigo.setText(l.get(position).getArticulo().getIdArticulo());

        // Rows show the article as a read-only "id-description" label; the editable description
        // field is hidden, though its watcher is still attached.
        holder.lblDescripcion.setText(l.get(position).getArticulo().getIdArticulo() + "-" + l.get(position).getArticulo().getDescripcion());
        holder.lblDescripcion.setVisibility(View.VISIBLE);
        holder.txtDescripcion.setVisibility(View.GONE);

        // When the incidence name is present and not empty, it is shown in front of the
        // observations, separated by one space; the focus listener above strips it again.
        String texto = l.get(position).getObservaciones();
        if (l.get(position).getIncidenciaLinea() != null) {
            if (l.get(position).getIncidenciaLinea().getNombre() != null && !l.get(position).getIncidenciaLinea().getNombre().equals(""))
                texto = l.get(position).getIncidenciaLinea().getNombre() + " " + texto;
        }

        holder.txtObs.setText(texto);
        // The observations field is hidden only when the combined text of incidence name and
        // observations is empty.
        if (!texto.equals(""))
            holder.txtObs.setVisibility(View.VISIBLE);
        else
            holder.txtObs.setVisibility(View.GONE);
        // Suggested lines get a green label and the suggestion marker; ocultarInputUnidades may
        // later replace the background with red.
        if (l.get(position).isSugerencia()) {
            holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_dark_green);
            holder.txtSugerencia.setVisibility(View.VISIBLE);
        } else {
            holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_fondo_login);
            holder.txtSugerencia.setVisibility(View.GONE);
        }

        // The services button shows when the article has its own service products or, failing
        // that, when the global Comun.serviciosProductos list is not empty; otherwise it stays
        // INVISIBLE and keeps its space. A chosen service is named beside it. The catch repeats
        // the block for the Button variant once lblServicios turns out null.
        try {
            holder.lblServicios.setVisibility(View.INVISIBLE);
            if (l.get(position).getArticulo().getServicioProductoArticuloCollection() != null && l.get(position).getArticulo().getServicioProductoArticuloCollection().size() > 0) {
                holder.lblServicios.setVisibility(View.VISIBLE);
                if (l.get(position).getServicio() != null) {
                    holder.txtServicios.setVisibility(View.VISIBLE);
                    holder.txtServicios.setText(l.get(position).getServicio().getServicioProducto().getNombre());
                } else
                    holder.txtServicios.setVisibility(View.GONE);
            } else if (Comun.serviciosProductos != null && Comun.serviciosProductos.size() > 0) {
                holder.lblServicios.setVisibility(View.VISIBLE);
                if (l.get(position).getServicio() != null) {
                    holder.txtServicios.setVisibility(View.VISIBLE);
                    holder.txtServicios.setText(l.get(position).getServicio().getServicioProducto().getNombre());
                } else
                    holder.txtServicios.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            holder.lblServicios2.setVisibility(View.INVISIBLE);
            if (l.get(position).getArticulo().getServicioProductoArticuloCollection() != null && l.get(position).getArticulo().getServicioProductoArticuloCollection().size() > 0) {
                holder.lblServicios2.setVisibility(View.VISIBLE);
                if (l.get(position).getServicio() != null) {
                    holder.txtServicios.setVisibility(View.VISIBLE);
                    holder.txtServicios.setText(l.get(position).getServicio().getServicioProducto().getNombre());
                } else
                    holder.txtServicios.setVisibility(View.GONE);
            } else if (Comun.serviciosProductos != null && Comun.serviciosProductos.size() > 0) {
                holder.lblServicios2.setVisibility(View.VISIBLE);
                if (l.get(position).getServicio() != null) {
                    holder.txtServicios.setVisibility(View.VISIBLE);
                    holder.txtServicios.setText(l.get(position).getServicio().getServicioProducto().getNombre());
                } else
                    holder.txtServicios.setVisibility(View.GONE);
            }
        }
        // A ten-character value is shortened by dropping its seventh and eighth characters, so
        // "AB/CD/EFGH" becomes "AB/CD/GH". Any other length shows empty text while the labels stay
        // visible.
        if (l.get(position).getUltimaVenta() != null) {
            String ultimaVenta = "";
            if(l.get(position).getUltimaVenta().length() == 10)
                ultimaVenta = l.get(position).getUltimaVenta().substring(0,6) + l.get(position).getUltimaVenta().substring(8);
            holder.txtUltimaVenta.setText(ultimaVenta);
            holder.lblUltimaVenta.setVisibility(View.VISIBLE);
            holder.txtUltimaVenta.setVisibility(View.VISIBLE);
        } else {
            holder.lblUltimaVenta.setVisibility(View.INVISIBLE);
            holder.txtUltimaVenta.setVisibility(View.INVISIBLE);
        }
        // The last-price views use INVISIBLE rather than GONE, so the row keeps its layout whether
        // or not a last price exists.
        if (l.get(position).getUltimoPrecio() != null) {
            holder.txtUltimoPrecio.setText(String.valueOf(l.get(position).getUltimoPrecio()));
            holder.lblUltimoPrecio.setVisibility(View.VISIBLE);
            holder.txtUltimoPrecio.setVisibility(View.VISIBLE);
        } else {
            holder.lblUltimoPrecio.setVisibility(View.INVISIBLE);
            holder.txtUltimoPrecio.setVisibility(View.INVISIBLE);
        }
        holder.txtPVP.setText(String.valueOf(l.get(position).getPrecio()));
        holder.txtPVPNeto.setText(String.valueOf(l.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(l.get(position).getNeto()));
        // A manual price is shown only when the article has no negotiated price above zero.
        // Otherwise binding clears the line's manual flag, so a negotiated price cancels any
        // manual price each time the row is drawn.
        if (l.get(position).isPvpManual() && !(l.get(position).getArticulo().getPrecioPactado() > 0)) {
            holder.txtPVPManual.setText(String.valueOf(l.get(position).getPrecioManual()));
            holder.txtPVPNeto.setVisibility(View.GONE);
            holder.txtPVPManual.setVisibility(View.VISIBLE);
        } else {
            l.get(position).setPvpManual(false);
            holder.txtPVPNeto.setVisibility(View.VISIBLE);
            holder.txtPVPManual.setVisibility(View.GONE);
        }
        // A minimum price shows only when it is present and above zero; null and zero both hide
        // it.
        if (l.get(position).getPrecioMinimo() != null) {
            if (l.get(position).getPrecioMinimo() > 0) {
                holder.txtPvpMinimo.setText(String.valueOf(l.get(position).getPrecioMinimo()));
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
        // Each discount and promotion pair below shows only for a value above zero. As coded,
        // txtDescuentoPorcentaje shows getDescuentoPorcentaje1 and txtDescuentoPorcentaje1 shows
        // getDescuentoPorcentaje2.
        if (l.get(position).getDescuentoImporte() > 0) {
            holder.txtDescuentoImporte.setText(String.valueOf(l.get(position).getDescuentoImporte()));
            holder.lblDescuentoImporte.setVisibility(View.VISIBLE);
            holder.txtDescuentoImporte.setVisibility(View.VISIBLE);
        } else {
            holder.lblDescuentoImporte.setVisibility(View.GONE);
            holder.txtDescuentoImporte.setVisibility(View.GONE);
        }
        if (l.get(position).getDescuentoPorcentaje1() > 0) {
            holder.txtDescuentoPorcentaje.setText(String.valueOf(l.get(position).getDescuentoPorcentaje1()));
            holder.lblDescuentoPorcentaje.setVisibility(View.VISIBLE);
            holder.txtDescuentoPorcentaje.setVisibility(View.VISIBLE);
        } else {
            holder.lblDescuentoPorcentaje.setVisibility(View.GONE);
            holder.txtDescuentoPorcentaje.setVisibility(View.GONE);
        }
        if (l.get(position).getDescuentoPorcentaje2() > 0) {
            holder.txtDescuentoPorcentaje1.setText(String.valueOf(l.get(position).getDescuentoPorcentaje2()));
            holder.lblDescuentoPorcentaje1.setVisibility(View.VISIBLE);
            holder.txtDescuentoPorcentaje1.setVisibility(View.VISIBLE);
        } else {
            holder.lblDescuentoPorcentaje1.setVisibility(View.GONE);
            holder.txtDescuentoPorcentaje1.setVisibility(View.GONE);
        }
        if (l.get(position).getPromocionPrecio() > 0) {
            holder.txtPromocionPrecio.setText(String.valueOf(l.get(position).getPromocionPrecio()));
            holder.lblPromocionPrecio.setVisibility(View.VISIBLE);
            holder.txtPromocionPrecio.setVisibility(View.VISIBLE);
        } else {
            holder.lblPromocionPrecio.setVisibility(View.GONE);
            holder.txtPromocionPrecio.setVisibility(View.GONE);
        }
        if (l.get(position).getPromocionImporte() > 0) {
            holder.txtPromocionImporte.setText(String.valueOf(l.get(position).getPromocionImporte()));
            holder.lblPromocionImporte.setVisibility(View.VISIBLE);
            holder.txtPromocionImporte.setVisibility(View.VISIBLE);
        } else {
            holder.lblPromocionImporte.setVisibility(View.GONE);
            holder.txtPromocionImporte.setVisibility(View.GONE);
        }
        if (l.get(position).getPromocionDescuento() > 0) {
            holder.txtPromocionDescuento.setText(String.valueOf(l.get(position).getPromocionDescuento()));
            holder.lblPromocionDescuento.setVisibility(View.VISIBLE);
            holder.txtPromocionDescuento.setVisibility(View.VISIBLE);
        } else {
            holder.lblPromocionDescuento.setVisibility(View.GONE);
            holder.txtPromocionDescuento.setVisibility(View.GONE);
        }
        // A goods promotion is shown when the priced units differ from the charged quantity. It is
        // displayed as "delivered x charged", for example "3 x 2".
        if(l.get(position).getUnidadesPrecio().floatValue() != l.get(position).getCantidadCobrada().floatValue()) {
            holder.txtPromocionMercancia.setText(l.get(position).getMercanciaEntrega() + " x " + l.get(position).getMercanciaCobra());
            holder.lblPromocionMercancia.setVisibility(View.VISIBLE);
            holder.txtPromocionMercancia.setVisibility(View.VISIBLE);
        } else {
            holder.lblPromocionMercancia.setVisibility(View.GONE);
            holder.txtPromocionMercancia.setVisibility(View.GONE);
        }
        // The label reads pact_dif_ult_precio when there is no last price or when the != test
        // finds the last price differs from the negotiated price, and precio_pactado otherwise.
        if (l.get(position).getArticulo().getPrecioPactado() > 0) {
            holder.txtPrecioPactado.setText(String.valueOf(l.get(position).getArticulo().getPrecioPactado()));
            if (l.get(position).getUltimoPrecio() != null) {
                if (l.get(position).getArticulo().getPrecioPactado() != l.get(position).getUltimoPrecio())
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

        // Watchers are detached around every setText here. Otherwise filling the fields would fire
        // onTextChanged, write the parsed text (or zeros, for empty text) back into the model, and
        // recompute the line.
        if (l.get(position).getUnidades().getUnid1() == 0 && l.get(position).getUnidades().getUnid2() == 0 && l.get(position).getUnidades().getUnid3() == 0) {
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
            String unidades = "";
            // Only positive values are shown, with a trailing ".0" removed: 24.0 shows "24", 2.5
            // stays "2.5", and zero or null leave the field empty.
            if (l.get(position).getUnidades().getUnid1() != null && l.get(position).getUnidades().getUnid1() > 0) {
                unidades = l.get(position).getUnidades().getUnid1().toString();
                if (unidades.endsWith(".0"))
                    unidades = unidades.substring(0, unidades.length() - 2);
            }
            holder.txtUnid1.setText(unidades);
            unidades = "";
            if (l.get(position).getUnidades().getUnid2() != null && l.get(position).getUnidades().getUnid2() > 0) {
                unidades = l.get(position).getUnidades().getUnid2().toString();
                if (unidades.endsWith(".0"))
                    unidades = unidades.substring(0, unidades.length() - 2);
            }
            holder.txtUnid2.setText(unidades);
            unidades = "";
            if (l.get(position).getUnidades().getUnid3() != null && l.get(position).getUnidades().getUnid3() > 0) {
                unidades = l.get(position).getUnidades().getUnid3().toString();
                if (unidades.endsWith(".0"))
                    unidades = unidades.substring(0, unidades.length() - 2);
            }
            holder.txtUnid3.setText(unidades);
            holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);
            holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
            holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
        }

        boolean sinStock = false;
        // Stock depends on the current client's activity centre and the current agent, so both
        // must be set before rows are drawn. Zero or negative stock turns red and marks the line
        // as out of stock for the check below.
        float stock = l.get(position).getArticulo().getStock(Comun.clienteActual.getActividadCentro(), Comun.agenteActual.getIdAgente());
        if (stock <= 0) {
            holder.txtStock.setTextColor(Color.rgb(255, 0, 0));
            sinStock = true;
        } else
            holder.txtStock.setTextColor(Color.rgb(0, 0, 0));
        // the unit the price refers to is highlighted; anything other than "2" or "3" means unit 1
        switch (l.get(position).getArticulo().getUnidadPrecio()) {
            default:
                holder.txtStock.setText(String.valueOf(stock));
                holder.lblUnid1.setTypeface(null, Typeface.BOLD);
                holder.lblUnid2.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid3.setTypeface(null, Typeface.NORMAL);
                holder.txtUnid1.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                holder.txtUnid2.setBackgroundColor(Color.rgb(255, 255, 255));
                holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255, 255));
                break;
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
        }
        // The "no_mostrar_stock" option only hides; nothing here shows the stock views again, so a
        // recycled row keeps them hidden while the option is "1".
        if(Comun.getOpcion("no_mostrar_stock").equals("1")){
            holder.lblStock.setVisibility(View.GONE);
            holder.txtStock.setVisibility(View.GONE);
        }
        // A missing state is stored on the article as "0"; state "1" hides the quantity inputs and
        // shows an explanatory message.
        if(l.get(position).getArticulo().getEstado() == null)
            l.get(position).getArticulo().setEstado("0");
        if (l.get(position).getArticulo().getEstado().equals("1")) {
            ocultarInputUnidades(holder, position,"Artículo en Baja");
        } else {
            // A missing brand and brand id are filled in on the article itself, so binding changes
            // the model.
            if (l.get(position).getArticulo().getIdMarca() == null)
                l.get(position).getArticulo().setIdMarca(new Marca());
            if (l.get(position).getArticulo().getIdMarca().getIdMarca() == null)
                l.get(position).getArticulo().getIdMarca().setIdMarca("");
            // Only for one company identifier do out-of-stock articles lose their quantity inputs,
            // except article "1000" and ids starting "072" or "073". Ids starting "029" that have
            // a stock record stay editable while stock plus pending units is above zero; for
            // example, stock -2 with 5 pending gives 3.
            if(Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && sinStock && (!l.get(position).getArticulo().getIdArticulo().equals("1000")) && (!l.get(position).getArticulo().getIdArticulo().startsWith("072") && !l.get(position).getArticulo().getIdArticulo().startsWith("073"))) {
                if (l.get(position).getArticulo().getIdArticulo().startsWith("029") && l.get(position).getArticulo().getArticuloStock() != null) {
                    if (stock + l.get(position).getArticulo().getArticuloStock().getUnidadesPendientes() > 0)
                        mostrarInputUnidades(holder, position);
                    else
                        ocultarInputUnidades(holder, position,"Artículo sin Stock");
                } else
                    ocultarInputUnidades(holder, position,"Artículo sin Stock");
            } else
                mostrarInputUnidades(holder, position);
        }

        // The expected arrival shows the short-formatted date and the pending units truncated to a
        // whole number, so 12.7 shows "(12)".
        if(l.get(position).getArticulo().getArticuloStock() != null && l.get(position).getArticulo().getArticuloStock().getFechaPrevistaEntrada() != null) {
            String lblEntrada = "Entrada:" + Fecha.formateaFechaCorta(l.get(position).getArticulo().getArticuloStock().getFechaPrevistaEntrada()) + " (" + new Float(l.get(position).getArticulo().getArticuloStock().getUnidadesPendientes()).intValue() + ")";
            holder.txtFechaPrevistaEntrada.setText(lblEntrada);
            holder.txtFechaPrevistaEntrada.setVisibility(View.VISIBLE);
        } else
            holder.txtFechaPrevistaEntrada.setVisibility(View.GONE);

        // Runs after the show or hide step above, so an agent without a second unit name never
        // sees unit 2, even on rows whose inputs were just made visible.
        if (Comun.agenteActual.getNombreUnidad2().equals("")) {
            holder.txtUnidE2.setVisibility(View.GONE);
            holder.txtUnid2.setVisibility(View.GONE);
            if (holder.btnIncUnidades2 != null) {
                holder.btnIncUnidades2.setVisibility(View.GONE);
                holder.btnDecUnidades2.setVisibility(View.GONE);
                if(holder.lblUnid2 != null)
                    holder.lblUnid2.setVisibility(View.GONE);
            }
        }

        if (Comun.agenteActual.getNombreUnidad3().equals("")) {
            holder.txtUnidE3.setVisibility(View.GONE);
            holder.txtUnid3.setVisibility(View.GONE);
            if (holder.btnIncUnidades3 != null) {
                holder.btnIncUnidades3.setVisibility(View.GONE);
                holder.btnDecUnidades3.setVisibility(View.GONE);
                if(holder.lblUnid3 != null)
                    holder.lblUnid3.setVisibility(View.GONE);
            }
        }

        // Statistical units appear in brackets beside the inputs. These lines set only text, so
        // their visibility comes from the show or hide step above; all-zero or null values hide
        // all three.
        if (l.get(position).getUnidadesEstadistica() != null) {
            if (l.get(position).getUnidadesEstadistica().getUnid1() == 0 && l.get(position).getUnidadesEstadistica().getUnid2() == 0 && l.get(position).getUnidadesEstadistica().getUnid3() == 0) {
                holder.txtUnidE1.setVisibility(View.GONE);
                holder.txtUnidE2.setVisibility(View.GONE);
                holder.txtUnidE3.setVisibility(View.GONE);
            } else {
                holder.txtUnidE1.setText("(" + l.get(position).getUnidadesEstadistica().getUnid1().toString() + ")");
                holder.txtUnidE2.setText("(" + l.get(position).getUnidadesEstadistica().getUnid2().toString() + ")");
                holder.txtUnidE3.setText("(" + l.get(position).getUnidadesEstadistica().getUnid3().toString() + ")");
            }
        } else {
            holder.txtUnidE1.setVisibility(View.GONE);
            holder.txtUnidE2.setVisibility(View.GONE);
            holder.txtUnidE3.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Uses INVISIBLE so the row keeps its size. The descriptive label turns red, overriding the
     * suggestion colour, and the first unit label carries the message in red. The unit labels
     * change only when the stepper buttons exist, matching the layout check in getView.
     */
    private void ocultarInputUnidades(ViewHolder holder, int position, String texto) {
        System.out.println(holder.lblDescripcion.getText());

        holder.txtUnidE1.setVisibility(View.INVISIBLE);
        holder.txtUnidE2.setVisibility(View.INVISIBLE);
        holder.txtUnidE3.setVisibility(View.INVISIBLE);
        holder.txtUnid1.setVisibility(View.INVISIBLE);
        holder.txtUnid2.setVisibility(View.INVISIBLE);
        holder.txtUnid3.setVisibility(View.INVISIBLE);
        holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_red);
        if(holder.btnIncUnidades1 !=null) {
            holder.btnIncUnidades1.setVisibility(View.INVISIBLE);
            holder.btnDecUnidades1.setVisibility(View.INVISIBLE);
            holder.btnIncUnidades2.setVisibility(View.INVISIBLE);
            holder.btnDecUnidades2.setVisibility(View.INVISIBLE);
            holder.btnIncUnidades3.setVisibility(View.INVISIBLE);
            holder.btnDecUnidades3.setVisibility(View.INVISIBLE);
            holder.lblUnid1.setText(texto);
            holder.lblUnid1.setTextColor(Color.RED);
            holder.lblUnid1.setVisibility(View.VISIBLE);
            holder.lblUnid2.setVisibility(View.INVISIBLE);
            holder.lblUnid3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Undoes ocultarInputUnidades on a recycled row: the unit labels get back the agent's unit
     * names and black text in place of the red message.
     */
    private void mostrarInputUnidades(ViewHolder holder, int position) {
        holder.txtUnidE1.setVisibility(View.VISIBLE);
        holder.txtUnidE2.setVisibility(View.VISIBLE);
        holder.txtUnidE3.setVisibility(View.VISIBLE);
        holder.txtUnid1.setVisibility(View.VISIBLE);
        holder.txtUnid2.setVisibility(View.VISIBLE);
        holder.txtUnid3.setVisibility(View.VISIBLE);
        if(holder.btnIncUnidades1 !=null) {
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
     * Recomputes the line after unit 1 changes. All three watchers are detached first, because
     * fields 2 and 3 are always rewritten here and would otherwise fire back into the model.
     * Conversions run in the order 1, 2, 3 so each works from the value set before it, and
     * calculaLinea then refreshes the totals shown below.
     */
    private void actualizaUnidad1(ViewHolder holder, int position, boolean actualizaTextBox) {
        holder.txtUnid1.removeTextChangedListener(holder.txtWatchUnid1);
        holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);

        l.get(position).calculaConversion1(l.get(position).getUnidades().getUnid1());
        l.get(position).calculaConversion2(l.get(position).getUnidades().getUnid2());
        l.get(position).calculaConversion3(l.get(position).getUnidades().getUnid3());
        l.get(position).calculaLinea();
        if(actualizaTextBox) {
            // The value is rounded to two decimals with a trailing ".0" removed, so 3.0 shows "3".
            String texto = Matematicas.redondea(l.get(position).getUnidades().getUnid1(), 2).toString();
            if (texto.endsWith(".0"))
                texto = texto.substring(0, texto.length() - 2);
            holder.txtUnid1.setText(texto);
        }
        // A zero unit 2 blanks both fields 2 and 3, even if unit 3 holds a value.
        if (l.get(position).getUnidades().getUnid2() == 0) {
            holder.txtUnid2.setText("");
            holder.txtUnid3.setText("");
        } else {
            String texto = Matematicas.redondea(l.get(position).getUnidades().getUnid2(), 2).toString();
            String texto2 = Matematicas.redondea(l.get(position).getUnidades().getUnid3(), 2).toString();
            if (texto.endsWith(".0"))
                texto = texto.substring(0, texto.length() - 2);
            if (texto2.endsWith(".0"))
                texto2 = texto2.substring(0, texto2.length() - 2);
            holder.txtUnid2.setText(texto);
            holder.txtUnid3.setText(texto2);
        }
        holder.txtPVP.setText(String.valueOf(l.get(position).getPrecio()));
        holder.txtPVPNeto.setText(String.valueOf(l.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(l.get(position).getNeto()));

        holder.txtUnid1.addTextChangedListener(holder.txtWatchUnid1);
        holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
    }

    /**
     * Works like actualizaUnidad1 from unit 2 down; unit 1 and its watcher are left untouched.
     */
    private void actualizaUnidad2(final ViewHolder holder, int position, boolean actualizaTextBox) {
        holder.txtUnid2.removeTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);

        l.get(position).calculaConversion2(l.get(position).getUnidades().getUnid2());
        l.get(position).calculaConversion3(l.get(position).getUnidades().getUnid3());
        l.get(position).calculaLinea();
        if(actualizaTextBox) {
            String texto = Matematicas.redondea(l.get(position).getUnidades().getUnid2(), 2).toString();
            if (texto.endsWith(".0"))
                texto = texto.substring(0, texto.length() - 2);
            holder.txtUnid2.setText(texto);
        }
        if (l.get(position).getUnidades().getUnid3() == 0) {
            holder.txtUnid3.setText("");
        } else {
            String texto2 = Matematicas.redondea(l.get(position).getUnidades().getUnid3(), 2).toString();
            if (texto2.endsWith(".0"))
                texto2 = texto2.substring(0, texto2.length() - 2);
            holder.txtUnid3.setText(texto2);
        }
        holder.txtPVP.setText(String.valueOf(l.get(position).getPrecio()));
        holder.txtPVPNeto.setText(String.valueOf(l.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(l.get(position).getNeto()));

        holder.txtUnid2.addTextChangedListener(holder.txtWatchUnid2);
        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
    }

    /**
     * Only unit 3 and the price labels change, so only its watcher is detached.
     */
    private void actualizaUnidad3(final ViewHolder holder, int position, boolean actualizaTextBox) {
        holder.txtUnid3.removeTextChangedListener(holder.txtWatchUnid3);
        l.get(position).calculaConversion3(l.get(position).getUnidades().getUnid3());
        l.get(position).calculaLinea();
        if(actualizaTextBox) {
            String texto = Matematicas.redondea(l.get(position).getUnidades().getUnid3(), 2).toString();
            if (texto.endsWith(".0"))
                texto = texto.substring(0, texto.length() - 2);
            holder.txtUnid3.setText(texto);
        }
        holder.txtPVP.setText(String.valueOf(l.get(position).getPrecio()));
        holder.txtPVPNeto.setText(String.valueOf(l.get(position).getPrecioNeto()));
        holder.txtNeto.setText(String.valueOf(l.get(position).getNeto()));

        holder.txtUnid3.addTextChangedListener(holder.txtWatchUnid3);
    }

    public Integer getIndiceLinea() {
        return indiceLinea;
    }

    /**
     * Accepts any index, including null, without checking it against the list.
     */
    public void setIndiceLinea(Integer indiceLinea) {
        this.indiceLinea = indiceLinea;
    }

    /**
     * Requires indiceLinea to be set and within the list. It reads the list at call time, so if a
     * line is removed, the item it returns shifts.
     */
    public LineaDocumentoExt getLineaActual() {
        return l.get(indiceLinea);
    }

    /**
     * Called by DialogoUnidadRet with the line index and the chosen price. Prices below the line's
     * minimum negotiated price are refused with a toast, and equal ones are accepted. Both values
     * go to the task as strings because it takes String parameters.
     */
    @Override
    public void returnData(int indice, float precio) {
        if (precio >= l.get(indice).getPrecioMinimoPactado()) {
            new AddPrecioPactadoTask().execute(String.valueOf(indice), String.valueOf(precio));
        } else {
            Toast.makeText(context, "Precio Inferior al mínimo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Caches a row's views. Controls that may be either widget type have two fields, of which at
     * most one is set. The unit watchers stay with the holder across rebinds and use position to
     * find their line.
     */
    static class ViewHolder {
        public TextView txtCodigo;
        public TextView lblDescripcion;
        public EditText txtDescripcion;
        public TextView txtObs;
        public TextView txtSugerencia;
        public AppCompatImageButton lblObs;
        public Button lblObs2;
        public TextView txtPVP, txtPVPManual, txtPVPNeto, txtDescuentoImporte, txtDescuentoPorcentaje, txtDescuentoPorcentaje1, txtPromocionPrecio, txtPromocionImporte, txtPromocionDescuento, txtPromocionMercancia, txtPrecioPactado, txtNeto;
        public TextView lblPVPNeto, lblDescuentoImporte, lblDescuentoPorcentaje, lblDescuentoPorcentaje1, lblPromocionPrecio, lblPromocionImporte, lblPromocionDescuento, lblPromocionMercancia, lblPrecioPactado;
        public TextView txtUltimaVenta, txtUltimoPrecio, lblUltimaVenta, lblUltimoPrecio, txtPvpMinimo, lblPvpMinimo;
        public AppCompatImageButton btnCondicionesVenta, lblServicios;
        public Button btnCondicionesVenta2, lblServicios2;
        public ImageButton btnIncUnidades1, btnIncUnidades2, btnIncUnidades3, btnDecUnidades1, btnDecUnidades2, btnDecUnidades3;
        public TextView txtFechaPrevistaEntrada;
        public TextView txtServicios;
        public int position;
        public TextView lblUnid1, lblUnid2, lblUnid3, lblStock, txtStock;
        public TextView txtUnid1, txtUnid2, txtUnid3;
        public TextView txtUnidE1, txtUnidE2, txtUnidE3;
        public TextWatcher txtWatchUnid1 = null;
        public TextWatcher txtWatchUnid2 = null;
        public TextWatcher txtWatchUnid3 = null;
        public TextWatcher txtWatchDescripcion = null;
    }


    /**
     * Records position as the current line before the popup opens. Handlers that read
     * getIndiceLinea or getLineaActual use whichever row's menu was opened last, while the
     * data-sheet items also pass the position captured here.
     */
    private void doCondicionesVenta(ViewHolder holder, int position, View view) {
        new Intent(context, CondicionesVentaActivity.class).putExtra("INDICE_LINEA", position);
        setIndiceLinea(position);
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menucontextual, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Started for a result with Comun.REQ_CONDICION_VENTA so the host activity handles
                // the outcome; the line is passed by its index.
                if (item.getItemId() == R.id.menuLineaCondicionesVenta) {
                    Intent i = new Intent(context, CondicionesVentaActivity.class).putExtra("INDICE_LINEA", getIndiceLinea());
                    activity.startActivityForResult(i, Comun.REQ_CONDICION_VENTA);
                } else if (item.getItemId() == R.id.menuLineaFicha) {
                    Intent i = new Intent(context, FichaArticuloActivity.class).putExtra("indice", position).putExtra("idArticulo", getLineaActual().getArticulo().getIdArticulo());
                    context.startActivity(i);
                } else if (item.getItemId() == R.id.menuLineaFichaComercial) {
                    if (getLineaActual().getArticulo().getUrlFichaComercial() != null) {
                        // The three document items share FichaComercialActivity. The "foto" extra
                        // is 1 here, 2 for the technical sheet and 0 for the photo, and each is
                        // sent only when the matching URL is not null.
                        Intent i = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 1);
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, "Sin ficha comercial", Toast.LENGTH_LONG).show();
                    }
                } else if (item.getItemId() == R.id.menuLineaFichaTecnica) {
                    if (getLineaActual().getArticulo().getUrlFichaTecnica() != null) {
                        Intent i = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 2);
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, "Sin ficha técnica", Toast.LENGTH_LONG).show();
                    }
                } else if (item.getItemId() == R.id.menuLineaFoto) {
                    if (getLineaActual().getArticulo().getUrlFoto() != null) {
                        Intent i = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 0);
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, "Sin foto", Toast.LENGTH_LONG).show();
                    }
                } else if (item.getItemId() == R.id.menuLineaListaNegra) {
                    new ListaNegraTask().execute();
                } else if (item.getItemId() == R.id.menuLineaListaSugerencias) {
                    new ListaSugerenciasTask().execute();
                } else if (item.getItemId() == R.id.menuLineaPrecioPactado) {
                    NuevoDocumentoActivity nda = (NuevoDocumentoActivity) activity;
                    FragmentManager fm = activity.getSupportFragmentManager();
                    // The dialog reports back to returnData on this adapter, which checks the
                    // minimum negotiated price before saving.
                    DialogoUnidadRet dialog = DialogoUnidadRet.newInstance(getIndiceLinea(), getLineaActual().getPrecioNeto(), 0.1f);
                    dialog.setListener(LineaAdapter.this);
                    dialog.show(fm, "tagUnidad");
                } else if (item.getItemId() == R.id.menuLineaPrecioPactadoEliminar) {
                    // A price of "0" makes AddPrecioPactadoTask ask the service to remove the
                    // negotiated price instead of setting one.
                    new AddPrecioPactadoTask().execute(String.valueOf(getIndiceLinea()), "0");
                } else if (item.getItemId() == R.id.menuLineaSinCargo) {
                    // Marks the line free of charge in the model and shows 0.0 in the manual-price
                    // field, without redrawing the row.
                    getLineaActual().lineaSinCargo();
                    holder.txtNeto.setText("0.0");
                    holder.txtPVPManual.setText("0.0");

                    holder.txtPVPNeto.setVisibility(View.GONE);
                    holder.txtPVPManual.setVisibility(View.VISIBLE);
                } else
                    return false;
                return true;
            }
        });

        popup.show();
    }

    /**
     * A server reply with id 1 removes the line that was current when the task was created from the
     * shared list and asks the activity to refresh. Any other id shows the server message, and a
     * null reply does nothing.
     */
    public class ListaNegraTask extends AsyncTask<Void, Void, Respuesta> {
        /**
         * Field initialisers run in the constructor, so this is read on the thread that builds the
         * task, and the same object serves both the request and the later removal.
         */
        private final LineaDocumentoExt linea = getLineaActual();

        @Override
        protected Respuesta doInBackground(Void... params) {
            // Only idCentro is URL-encoded; the article and client ids are appended as they are.
            // The call runs off the UI thread, and its reply goes to onPostExecute.
            return CallRest.get(Comun.urlws + "addlistanegraarticuloe", Comun.paramsws + "&idArticulo=" + linea.getArticulo().getIdArticulo() + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=true", Respuesta.class);
        }

        @Override
        protected void onPostExecute(Respuesta respuesta) {
            if (respuesta != null) {
                if (respuesta.getId() == 1) {
                    // Removes by object rather than by index, so the first element equal to the
                    // captured line is removed even if other lines have moved.
                    l.remove(linea);
                    ((NuevoDocumentoActivity) activity).notifyAdapter();
                    Toast.makeText(context, "Añadido a la lista negra", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(context, respuesta.getMensaje(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds the current line's article to the client's suggestion list on the server. The line is
     * read from indiceLinea when the background work runs, not when the task is created, and a
     * null reply shows nothing.
     */
    public class ListaSugerenciasTask extends AsyncTask<Void, Void, Respuesta> {
        @Override
        protected Respuesta doInBackground(Void... params) {
            return CallRest.get(Comun.urlws + "addlistasugerenciasarticuloe", Comun.paramsws + "&idArticulo=" + getLineaActual().getArticulo().getIdArticulo() + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=true", Respuesta.class);
        }

        @Override
        protected void onPostExecute(Respuesta respuesta) {
            if (respuesta != null) {
                if (respuesta.getId() == 1) {
                    Toast.makeText(context, "Añadido a la lista de sugerencias", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(context, respuesta.getMensaje(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes the line index and the price as strings; a price of zero removes the negotiated price,
     * and any other value sets it. The values parsed in doInBackground are kept in fields for
     * onPostExecute, which AsyncTask runs afterwards.
     */
    public class AddPrecioPactadoTask extends AsyncTask<String, Void, Respuesta> {
        private int indice;
        private float precio;

        @Override
        protected Respuesta doInBackground(String... params) {
            indice = Integer.valueOf(params[0]);
            precio = Float.valueOf(params[1]);
            // The check is a float comparison, so "0" and "0.0" both count as removal. The set
            // request sends the params[1] text unchanged as pvp.
            if (precio == 0)
                return CallRest.get(Comun.urlws + "addpreciopactadoe", Comun.paramsws + "&idArticulo=" + l.get(indice).getArticulo().getIdArticulo() + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=false", Respuesta.class);
            else
                return CallRest.get(Comun.urlws + "addpreciopactadoe", Comun.paramsws + "&idArticulo=" + l.get(indice).getArticulo().getIdArticulo() + "&pvp=" + params[1] + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + "&add=true", Respuesta.class);
        }

        @Override
        protected void onPostExecute(Respuesta respuesta) {
            if (respuesta != null) {
                if (respuesta.getId() == 1) {
                    // On success the negotiated price is written to the article and the activity's
                    // line adapter is redrawn. getView then shows the negotiated price and clears
                    // any manual price on that line.
                    l.get(indice).getArticulo().setPrecioPactado(precio);
                    ((NuevoDocumentoActivity) activity).adapterLineas.notifyDataSetChanged();
                    if (precio == 0)
                        Toast.makeText(context, "Precio Pactado Eliminado", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, "Precio Pactado Añadido", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(context, respuesta.getMensaje(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
