/*
 * Each item carries a body and a selection flag, and both cross a Parcel in the same order:
 * writeToParcel writes body then flag, and CREATOR reads them back the same way.
 * getListaSugerencias builds a fresh, unselected item for each entry of TIPOS.
 */
package es.lornevex.gauto.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Search type offered under the article search box. The selected one's body, upper-cased, is sent
 * as tipoBusqueda.
 */
public class Sugerencia implements SearchSuggestion {
    /**
     * The order here is the order of the offered list.
     */
    private static final String[] TIPOS = {"Codigo", "Descripcion", "Referencia"};

    /**
     * Reads body, then flag, the order writeToParcel writes them; changing one side alone misreads
     * the parcel.
     */
    public static final Parcelable.Creator<Sugerencia> CREATOR = new Parcelable.Creator<Sugerencia>() {
        @Override
        public Sugerencia createFromParcel(Parcel in) {
            Sugerencia s = new Sugerencia(in.readString());
            // The flag travels as an int: 0 is false, anything else is true.
            s.isSelected = in.readInt() != 0;
            return s;
        }

        @Override
        public Sugerencia[] newArray(int size) {
            return new Sugerencia[size];
        }
    };

    private String body;
    private boolean isSelected;

    public Sugerencia() {
    }

    public Sugerencia(String body) {
        this.body = body;
    }

    /**
     * A new list of the search types, none selected.
     */
    public List<Sugerencia> getListaSugerencias() {
        // A new list on each call, so selecting an item in one list leaves other lists as they
        // are; the method reads only the static TIPOS.
        List<Sugerencia> lista = new ArrayList<>();
        for (String tipo : TIPOS) {
            lista.add(new Sugerencia(tipo));
        }
        return lista;
    }

    @Override
    public String getBody() {
        return body;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        // 0, as the parcel holds only a string and an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
        dest.writeInt(isSelected ? 1 : 0);
    }
}
