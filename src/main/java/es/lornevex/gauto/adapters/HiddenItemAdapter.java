package es.lornevex.gauto.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Hides rows by position in the full data set. Subclasses index the full set, and this class maps
 * visible positions onto it.
 */
public abstract class HiddenItemAdapter extends BaseAdapter {
	// Irei colocando en este conxunto as posicions dos elementos que se van eliminando
	// Para saber que elementos ocultar
	private SortedSet<Integer> mHiddenItems = new TreeSet<Integer>();
	
	// Oculta un determinado elemento que ocupa a posición indicada por parámetro
	public final void hideItem(int i) {
		// The set ignores duplicates, so hiding the same position twice reduces the count only
		// once.
		mHiddenItems.add(i);
		notifyDataSetChanged();
	}
	
	// Vuelve a mostrar un determinado elemento que se estaba ocultando
	public final void restoreItem(int i) {
		// This removes the value i, not the element at index i. Restoring a position that is not
		// hidden changes nothing but still notifies.
		mHiddenItems.remove(i);
		notifyDataSetChanged();
	}
	
	// Nos devolverá el número de elementos que se han ocultado
	public final int getHiddenCount() {
		return mHiddenItems.size();
	}
	
	// Nos devuelve o número de elementos que non están ocultos (os eliminados).
	@Override
	public final int getCount() {
		// This assumes every hidden position lies inside getTotalCount(). Otherwise the visible
		// count comes out too low.
		return getTotalCount() - mHiddenItems.size();
	}
	
	@Override
	public final View getView(int i, View convertView, ViewGroup parent) {
		return getItemView(getActualIndex(i), convertView, parent);
	}
	
	@Override
	public Object getItem(int i) {
		return getItemFilter(getActualIndex(i));
	}
	
	@Override
	public long getItemId(int i) {
		return getItemIdFilter(getActualIndex(i));
	}
	
	// Volve a mostrar todos os elementos que se estaban ocultando (sen notificar ao adaptador).
	public final void clearHiddenItems() {
		mHiddenItems.clear();
	}
	
	// O proposito de esta función é que se devolva o elemento que realmente correspondería (cal era a posición)
	// Se entre eses elementos había alguns ocultos.
	// Por exemplo, se collo o elemento na posición 5 da columna, e teño oculta a posición 2 e 4 de ese elemento. 
	// quere decir que está na posición 7
	public int getActualIndex(int i) {
		// The ascending order of the set matters, because each shift can bring the next hidden
		// position into range. For example, hidden {2,6} with i=5: 2<=5 gives 6, then 6<=6 gives
		// 7.
		for (Iterator<Integer> it = mHiddenItems.iterator(); it.hasNext();) {
			if (it.next() <= i)
				i++;
			else break;
		}
		return i;
	}
	
	public abstract View getItemView(int i, View convertView, ViewGroup parent);
	public abstract int getTotalCount();
	public abstract Object getItemFilter(int i);
	public abstract long getItemIdFilter(int i);
}
