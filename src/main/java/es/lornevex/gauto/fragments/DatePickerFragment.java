/*
 * Date-selection dialog. The constructors fix an initial year, 0-based month and day, taken either
 * from a "dd?mm?yy" style string or from today or tomorrow. onCreateDialog builds a
 * DatePickerDialog from those values plus optional minimum and maximum bounds. A picked date goes
 * to the listener set through setOnDateSelect, and a cancel sends that listener an empty string
 * and a null calendar.
 */
package es.lornevex.gauto.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.GregorianCalendar;

import lr.utiles.Fecha;

/**
 * Diálogo para seleccionar una fecha.
 * 
 */
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener{

	public interface DatePickerListener {
		public void getFecha(String fecha, GregorianCalendar calendario);
	}
	
	private DatePickerListener listener;
	private int year, month, day;
	private AppCompatActivity activity;
	private Context context;
	private long minDate;
	private long maxDate;
	
	public DatePickerFragment() {
		super();
	}
	
	public DatePickerFragment(AppCompatActivity activity) {
		super();
		this.activity = activity;
		hoy();
	}

	public DatePickerFragment(Context context) {
		super();
		this.context = context;
		hoy();
	}

	/**
	 * Parses by position: characters 0-1 are the day, 3-4 the month, and 6 onward the year. For
	 * example, "05/03/24" gives day 5, month index 2 and year 2024, because years below 100 get
	 * 2000 added. Any parse failure falls back to today.
	 */
	public DatePickerFragment(AppCompatActivity activity,
			String fecha) {
		super();
		this.activity = activity;
		if (fecha != null && !fecha.isEmpty()) {
			try {
				year = Integer.parseInt(fecha.substring(6));
				month = Integer.parseInt(fecha.substring(3, 5)) - 1;
				day = Integer.parseInt(fecha.substring(0, 2));
				if(year<100)
				{
					year=2000+year;
				}
			} catch (Exception ex) {
				hoy();
			}
		} else {
			hoy();
		}
	}

	/**
	 * Parses the same way as the constructor above. When parsing fails or fecha is empty, manana
	 * chooses tomorrow instead of today.
	 */
	public DatePickerFragment(Context context,
			String fecha, Boolean manana) {
		super();
		this.context = context;
		if (fecha != null && !fecha.isEmpty()) {
			try {
				year = Integer.parseInt(fecha.substring(6));
				month = Integer.parseInt(fecha.substring(3, 5)) - 1;
				day = Integer.parseInt(fecha.substring(0, 2));
				if(year<100)
				{
					year=2000+year;
				}
			} catch (Exception ex) {
				if(manana)
				{
					maniana();
				}
				else
				{
					hoy();
				}
			}
		} else {
			if(manana)
			{
				maniana();
			}
			else
			{
				hoy();
			}
		}
	}

	private void hoy() {
		GregorianCalendar c = new GregorianCalendar();
		year = c.get(GregorianCalendar.YEAR);
		month = c.get(GregorianCalendar.MONTH);
		day = c.get(GregorianCalendar.DAY_OF_MONTH);
	}
	
	private void maniana() {
		GregorianCalendar c = new GregorianCalendar();
		year = c.get(GregorianCalendar.YEAR);
		month = c.get(GregorianCalendar.MONTH);
		day = c.get(GregorianCalendar.DAY_OF_MONTH)+1;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// All three are zero only when no constructor set a date, as with the no-argument
		// constructor, so today is used.
		if(year==0&&month==0&&day==0)
		{
			hoy();
		}
		DatePickerDialog	picker;

            picker=new DatePickerDialog(getActivity(), this, year, month,
                    day);

		// A bound of 0 or less counts as unset and leaves the picker unrestricted on that side.
		if(minDate>0)
			picker.getDatePicker().setMinDate(minDate);
		if(maxDate>0)
			picker.getDatePicker().setMaxDate(maxDate);
		
		return picker;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		FragmentManager fm=getFragmentManager();
		if(fm!=null)
		{
			// The listener is called only while a fragment tagged "seleccionFecha" is in the
			// manager, so the dialog must be shown under that tag. The date is passed both as a
			// formateaFechaCorta string and as a calendar.
			if(fm.findFragmentByTag("seleccionFecha")!=null && listener!=null)
			{
				GregorianCalendar calendario=new GregorianCalendar(year, month, day);
				listener.getFecha(Fecha.formateaFechaCorta(calendario.getTime()), calendario);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(listener!=null)
			listener.getFecha("",null);
		dialog.cancel();
	}
	
	public void setOnDateSelect(DatePickerListener listener) {
		this.listener = listener;
	}

	/**
	 * Establece la fecha minima para la seleccion de fecha
	 * 
	 * @param date
	 */
	public void setMinDate(long date) {
		minDate = date;
	}

	/**
	 * Establece la fecha maxima para la seleccion de fecha
	 * 
	 * @param date
	 */
	public void setMaxDate(long date) {
		maxDate = date;
	}
}
