package es.lornevex.gauto.adapters;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import es.lornevex.gauto.ProviderDocumento;
import es.lornevex.gauto.ProviderLineaDocumento;
import es.lornevex.gauto.services.entities.CabDoc;
import es.lornevex.gauto.services.entities.LinDoc;

import java.util.List;

/**
 * Documents list: each CabDoc header expands to show its LinDoc lines.
 */
public class DocumentoAdapter extends BaseNodeAdapter {

    public DocumentoAdapter() {
        super();
        addNodeProvider(new ProviderDocumento());
        addNodeProvider(new ProviderLineaDocumento());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        // These numbers must match the item types the registered providers report.
        if (node instanceof CabDoc) return 1;
        else if (node instanceof LinDoc) return 2;
        return -1;
    }
}
