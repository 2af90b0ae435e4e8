/*
 * Shows a date picker dialog preset by setDate, which falls back to today when given null. If
 * setDate is never called the year, month and day fields stay zero. On API 11 and later the picker
 * will not offer days after today. A picked date later than now is clamped to the current moment
 * before it is reported to the host activity, and only if that activity implements DateSelected.
 */
package com.dradaren.pro.components;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DatePickerFragment extends DialogFragment  implements DatePickerDialog.OnDateSetListener{

    private DateSelected dateSelectedListener;
    private int year;
    private int month;
    private int day;

    @Override
    public void onAttach(Activity activity) {
        // The listener is captured only when the host activity implements DateSelected; otherwise
        // onDateSet reports nothing.
        if(activity instanceof DateSelected)
            dateSelectedListener = (DateSelected)activity;
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // create a new DatePickerDialog instance and return it
        if(Build.VERSION.SDK_INT >= 11) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Uses the current time in milliseconds as the limit, which blocks every day after
            // today in the picker.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            return datePickerDialog;
        }else{
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // do something with the date chosen by the user
        if(dateSelectedListener != null) {
            Calendar c = setMaxDate(year, month, day);
            dateSelectedListener.onDateSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
    }
    // Setting the max Date in which you can choose
    private Calendar setMaxDate(int year, int month, int day){
        Calendar c = Calendar.getInstance();
        Calendar datePecked = Calendar.getInstance();
        // set keeps the time of day from getInstance, and datePecked is created after c. Picking
        // today therefore tests as after c and returns c, which has the same date.
        datePecked.set(year, month, day);
        if(datePecked.after(c)){
            return c;
        }else{
            return datePecked;
        }
    }
    public void setDate(Date date){
        Calendar c = Calendar.getInstance();
        if(date != null ){
            c.setTime(date);
        }else{
            c.setTime( new Date());
        }
        this.year = c.get(Calendar.YEAR);
        // Calendar months are zero-based (January is 0), which is what DatePickerDialog and
        // onDateSelected use too.
        this.month = c.get(Calendar.MONTH);
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }
    public interface DateSelected
    {
        public void onDateSelected(int year, int month, int day);
    }
}
