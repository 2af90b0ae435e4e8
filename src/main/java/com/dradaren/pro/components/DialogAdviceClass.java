/*
 * Shows a modal advice dialog with a message, an OK button, a cancel button and a "don't show"
 * checkbox. The factories put the message, button text and preference key both into fields and
 * into the arguments bundle, and onCreateView reads them back from the bundle. The listener is
 * kept only in a field, so an instance that the system recreates has none and its buttons only
 * dismiss the dialog. Pressing OK or cancel first writes the checkbox state to default shared
 * preferences, then dismisses the dialog and notifies the listener. The back key is routed to the
 * cancel path.
 */
package com.dradaren.pro.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class DialogAdviceClass extends DialogFragment implements View.OnClickListener {

    /**
     * Taken from the application at construction, so preferences can be written without an
     * attached activity.
     */
    private Context context = MyApplication.getContext();
    // FRAGMENT ELEMENTS

    private TextView txtAdvice;
    private TextView txtDontShow;
    private CheckBox checkboxDontShow;
    private Button btnOk;
    private Button btnCancel;
    private LinearLayout layoutDontShow;

    //

    private OptionListener optionListener; // optionlistener object
    /**
     * messageString and okButtonString are string resource IDs, passed to setText(int).
     */
    private int messageString;

    private int okButtonString;
    /**
     * Key in default shared preferences. When it is null, setDontShowChecked writes nothing.
     */
    private String preferenceParameter;

    private boolean hideLayoutDontShow;

    // Creates a new instance of this dialog and customizes its fields
    public static DialogAdviceClass newInstance(int messageString, int okButtonString, String preferenceParameter, OptionListener optionListener, boolean hideLayoutDontShow){
        // Must run after the four-argument factory, because only that call creates the arguments
        // bundle that this flag is added to, so onCreateView can read it back.
        DialogAdviceClass _dialog =  DialogAdviceClass.newInstance(messageString, okButtonString, preferenceParameter, optionListener);
        _dialog.hideLayoutDontShow = hideLayoutDontShow;
        _dialog.getArguments().putBoolean("hideLayoutDontShow", hideLayoutDontShow);
        return _dialog;
    }
    public static DialogAdviceClass newInstance(int messageString, int okButtonString, String preferenceParameter, OptionListener optionListener) {
        // The listener is stored only in the field, while the other values are also copied into
        // the bundle below.
        DialogAdviceClass _myDialog = new DialogAdviceClass(); //instance of the dialog Fragment
        _myDialog.messageString = messageString;
        _myDialog.okButtonString = okButtonString;
        _myDialog.preferenceParameter = preferenceParameter;
        _myDialog.optionListener = optionListener;
        Bundle args = new Bundle();
        args.putInt("messageString", messageString);
        args.putInt("okButtonString", okButtonString);
        args.putString("preferenceParameter", preferenceParameter);
        _myDialog.setArguments(args);
        return _myDialog;
    }

    // Return a non-cancelable, frameless dialog without title
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not being cancelable turns off back and outside-touch dismissal; the back key is handled
        // instead by the key listener set in onResume.
        setCancelable(false);
        // setStyle has to come before super.onCreateDialog, because the dialog is built with the
        // style and theme set here.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.GlassyDialogTheme);
        Dialog dialog = super.onCreateDialog( savedInstanceState);
        // requestFeature only works before content is added to the window, which is why it runs
        // here, before onCreateView's view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.ZoomDialogAnimation);
        return dialog;
    }
    // Create dialog's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // initializing layout objects
        View v = inflater.inflate(R.layout.dialog_show_advice,container,false);

        layoutDontShow = (LinearLayout) v.findViewById(R.id.dialog_show_advice_layoutDontShow);
        txtAdvice = (TextView) v.findViewById(R.id.dialog_show_advice_txtAdvice);
        txtDontShow = (TextView) v.findViewById(R.id.dialog_show_advice_txtDontShow);
        checkboxDontShow = (CheckBox) v.findViewById(R.id.dialog_show_advice_checkboxDontShow);

        btnOk = (Button) v.findViewById(R.id.dialog_show_advice_btnOk);
        btnCancel = (Button) v.findViewById(R.id.dialog_show_advice_btnCancel);
        //adding listeners
        txtDontShow.setOnClickListener(this);
        // Taps on the text or on the whole row go to onClick, which toggles the checkbox.
        layoutDontShow.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            // Bundle values replace the fields. With the four-argument factory the hide key is
            // absent and getBoolean returns false, so the row is shown.
            messageString = args.getInt("messageString");
            okButtonString = args.getInt("okButtonString");
            preferenceParameter = args.getString("preferenceParameter");
            hideLayoutDontShow = args.getBoolean("hideLayoutDontShow");
        }
        // setting text
        txtAdvice.setText(messageString);
        btnOk.setText(okButtonString);

        //if hideLayout true hides dont show layout
        if(hideLayoutDontShow) {
            // INVISIBLE hides the row but keeps its space in the layout, unlike GONE.
            layoutDontShow.setVisibility(View.INVISIBLE);
        }else{
            layoutDontShow.setVisibility(View.VISIBLE);
        }

        //change fonts
        txtAdvice.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
        txtDontShow.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
        btnOk.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
        btnCancel.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
        return  v;
    }

    public void onResume(){
        // when the dialog is open the back key acts as the cancel button
        super.onResume();
        // Set in onResume because getDialog only returns the dialog once it has been created.
        getDialog().setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { //Phone's back button
                    // Back runs the same path as the cancel button, so it also writes the
                    // preference. Returning true marks every key as handled.
                    btnCancel.performClick();
                }
                return true;
            }
        });
    }
    /*
    Functions for calling the optionlistener's specific function
     */
    private void okPressed(){
        // The dialog is dismissed before the listener runs, so a callback that opens another
        // dialog does not stack it on this one.
        DialogAdviceClass.this.dismiss();
        if(optionListener != null){
            optionListener.okPressed();
        }
    }
    private void cancelPressed(){
        DialogAdviceClass.this.dismiss();
        if(optionListener != null){
            optionListener.cancelPressed();
        }
    }

    // handles clicks on the buttons and the "don't show" views
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.dialog_show_advice_btnOk:{
                // The preference is saved before the dialog closes, on OK and on cancel alike.
                setDontShowChecked();
                okPressed();
                break;
            }
            case R.id.dialog_show_advice_btnCancel:{
               setDontShowChecked();
                cancelPressed();
                break;
            }
            case R.id.dialog_show_advice_checkboxDontShow:
            case R.id.dialog_show_advice_txtDontShow:
            case R.id.dialog_show_advice_layoutDontShow:{
                // Flips the current state, so a second tap on the row or text unchecks the box
                // again.
                checkboxDontShow.setChecked(
                        !checkboxDontShow.isChecked()
                );
                break;
            }
            default:

        }
    }
    private void setDontShowChecked(){
        //if don't show info is checked set preference dont show dialog advice
        if(preferenceParameter != null){
            SharedPreferences defaultSharedPrefences =  PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor editor = defaultSharedPrefences.edit();
            // Stores the opposite of the checkbox: a checked "don't show" box saves false, so the
            // key reads as "show this advice". commit writes synchronously.
            editor.putBoolean(preferenceParameter,
                    !checkboxDontShow.isChecked());
            editor.commit();
        }
    }
    /**
     * Callbacks for the two buttons, called after the dialog has been dismissed.
     */
    public interface OptionListener{
        void okPressed();
        void cancelPressed();
    }
}
