/*
 * Drives a BaseNodeAdapter with two node types, client-group lines and group-family lines, each
 * drawn by its own registered provider; getItemType maps each node to the item type used to pick
 * that provider, and any other node gets -1.
 */
package es.lornevex.gauto.adapters;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import es.lornevex.gauto.ProviderLineaEstadisticasClienteGrupo;
import es.lornevex.gauto.ProviderLineaEstadisticasGrupoFamilia;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupo;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupoFamilia;

import java.util.Date;
import java.util.List;

public class EstComparativoArticulosAdapter extends BaseNodeAdapter {
    boolean checked;
    Date fechaIni;
    Date fechaFin;
    List<LineaEstadisticasClienteGrupo> est;

    public EstComparativoArticulosAdapter() {
        super();
        addNodeProvider(new ProviderLineaEstadisticasClienteGrupo());
        // Nothing assigns fechaIni, fechaFin, est or checked before this runs, so the provider
        // receives null, null, null and false.
        addNodeProvider(new ProviderLineaEstadisticasGrupoFamilia(fechaIni, fechaFin, est, checked));
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof LineaEstadisticasClienteGrupo) return 1;
        else if (node instanceof LineaEstadisticasClienteGrupoFamilia) return 2;
        return -1;
    }
}
