package com.dradaren.pro.components;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;

/**
 * Dialog with a title, an optional body, ok and optional cancel buttons, or a pair of share
 * buttons in place of the body. Its text and listener live only in fields, not in arguments, so
 * they are not restored if the system recreates the fragment.
 */
public class AlertDialogFragment extends DialogFragment implements View.OnClickListener {

    private String title;
    private String body;
    private String ok;
    private String cancel;

    private int titleResource;
    private int bodyResource;
    private int okResource;
    private int cancelResource;

    private TextView textViewTitle;
    private TextView textViewBody;

    private Button btnOk;
    private Button btnCancel;

    private View containerOk;
    private View containerCancel;

    private OptionListener optionListener;

    private boolean showCancelButton = true;
    private View shareContainer;
    private View twitter;
    private View facebook;
    private View.OnClickListener facebookShare;
    private View.OnClickListener twitterShare;

    /**
     * Method to create a AlertDialogFragment
     *
     * @param titleResource Resource ID for the title String
     * @param bodyResource  Resource ID for the body String
     * @return new AlertDialogFragment instance
     */
    public static AlertDialogFragment newInstance(int titleResource, int bodyResource) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.titleResource = titleResource;
        dialog.bodyResource = bodyResource;
        // Resource IDs are resolved to strings right away through the application context, so
        // later steps only check the string fields.
        dialog.initStrings();
        return dialog;
    }

    /**
     * Method to create a AlertDialogFragment
     *
     * @param titleResource Resource ID for the title String
     * @param bodyResource  Resource ID for the body String
     * @param optionListener OptionListener
     * @return new AlertDialogFragment instance
     */
    public static AlertDialogFragment newInstance(int titleResource, int bodyResource, OptionListener optionListener) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.titleResource = titleResource;
        dialog.bodyResource = bodyResource;
        dialog.optionListener = optionListener;
        dialog.initStrings();
        return dialog;
    }

    /**
     * Method to create a AlertDialogFragment
     *
     * @param titleResource Resource ID for the title String
     * @param bodyResource  Resource ID for the body String
     * @param okResource Resource ID for the ok button String
     * @param cancelResource Resource ID for the cancel button String
     * @return new AlertDialogFragment instance
     */
    public static AlertDialogFragment newInstance(int titleResource, int bodyResource, int okResource, int cancelResource) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.titleResource = titleResource;
        dialog.bodyResource = bodyResource;
        dialog.okResource = okResource;
        dialog.cancelResource = cancelResource;
        dialog.initStrings();
        return dialog;
    }

    /**
     * Method to create a AlertDialogFragment
     *
     * @param titleResource Resource ID for the title String
     * @param bodyResource  Resource ID for the body String
     * @param okResource Resource ID for the ok button String
     * @param cancelResource Resource ID for the cancel button String
     * @param optionListener OptionListener
     * @return new AlertDialogFragment instance
     */
    public static AlertDialogFragment newInstance(int titleResource, int bodyResource, int okResource, int cancelResource, OptionListener optionListener) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.titleResource = titleResource;
        dialog.bodyResource = bodyResource;
        dialog.okResource = okResource;
        dialog.cancelResource = cancelResource;
        dialog.optionListener = optionListener;
        dialog.initStrings();
        return dialog;
    }

    /**
     * Method to create a AlertDialogFragment
     *
     * @param title Title String
     * @param body  Body String
     * @return new AlertDialogFragment instance
     */
    public static AlertDialogFragment newInstance(String title, String body) {
        // Leaving a string null hides the title or body, and for the buttons it keeps the layout's
        // own text.
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.title = title;
        dialog.body = body;
        return dialog;
    }

    /**
     * Method to create a AlertDialogFragment
     *
     * @param title Title String
     * @param body  Body String
     * @param optionListener OptionListener
     * @return new AlertDialogFragment instance
     */
    public static AlertDialogFragment newInstance(String title, String body, OptionListener optionListener) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.title = title;
        dialog.body = body;
        dialog.optionListener = optionListener;
        return dialog;
    }

    /**
     * Method to create a AlertDialogFragment
     *
     * @param title Title String
     * @param body  Body String
     * @param ok String
     * @param cancel String
     * @return new AlertDialogFragment instance
     */
    public static AlertDialogFragment newInstance(String title, String body, String ok, String cancel) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.title = title;
        dialog.body = body;
        dialog.ok = ok;
        dialog.cancel = cancel;
        return dialog;
    }

    /**
     * Method to create a AlertDialogFragment
     *
     * @param title Title String
     * @param body  Body String
     * @param ok String
     * @param cancel String
     * @param optionListener OptionListener
     * @return new AlertDialogFragment instance
     */
    public static AlertDialogFragment newInstance(String title, String body, String ok, String cancel, OptionListener optionListener) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.title = title;
        dialog.body = body;
        dialog.ok = ok;
        dialog.cancel = cancel;
        dialog.optionListener = optionListener;
        return dialog;
    }

    /**
     * The share buttons appear only when both listeners are non-null; with just one, the dialog
     * falls back to a plain title-only alert.
     */
    public static AlertDialogFragment newInstance(String title, View.OnClickListener facebookShare, View.OnClickListener twitterShare, OptionListener optionListener) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.title = title;
        dialog.facebookShare = facebookShare;
        dialog.twitterShare = twitterShare;
        dialog.optionListener = optionListener;
        return dialog;
    }

    /**
     * Resolves the title, body and button texts from their resource IDs
     * when they were given as resources instead of strings.
     */
    private void initStrings() {
        // A resource ID of 0 means not given and leaves the matching string null.
        if (titleResource != 0) {
            title = MyApplication.getContext().getString(titleResource);
        }

        if (bodyResource != 0) {
            body = MyApplication.getContext().getString(bodyResource);
        }

        if (okResource != 0) {
            ok = MyApplication.getContext().getString(okResource);
        }

        if (cancelResource != 0) {
            cancel = MyApplication.getContext().getString(cancelResource);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is not cancelable, so touching outside never dismisses it and every exit goes
        // through okPressed or cancelPressed.
        setCancelable(false);
        // setStyle must run before super.onCreateDialog, because the style is read when the dialog
        // is built.
        setStyle(STYLE_NO_FRAME, R.style.GlassyDialogTheme);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature has to come before the dialog's content is set, which happens after this
        // method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.ZoomDialogAnimation);
        return dialog;
    }

    /**
     * It's a listener for responding the click event on the ok / cancel buttons.
     *
     * @param optionListener
     */
    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupView(inflater, container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_btnOk:
                okPressed();
                break;
            case R.id.alert_dialog_btnCancel:
                cancelPressed();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The key listener returns true for every key, so no key reaches the default handling.
        // Back maps to cancel, or to ok when the cancel button is hidden, so a back press still
        // reports an answer to the listener.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (showCancelButton) {
                    cancelPressed();
                } else {
                    okPressed();
                }
            }
            return true;
        });
    }

    /**
     * Setup depends on fields set by the factories and setShowCancelButton, so setShowCancelButton
     * only has an effect before the view is created.
     */
    private View setupView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.alert_dialog, container, false);

        btnOk = (Button) view.findViewById(R.id.alert_dialog_btnOk);
        if (ok != null) {
            btnOk.setText(ok);
        }
        btnCancel = (Button) view.findViewById(R.id.alert_dialog_btnCancel);
        if (cancel != null) {
            btnCancel.setText(cancel);
        }

        textViewTitle = (TextView) view.findViewById(R.id.alert_dialog_txtTitle);
        if (title != null) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }
        textViewBody = (TextView) view.findViewById(R.id.alert_dialog_txtBody);
        if (body != null) {
            textViewBody.setText(body);
        } else {
            textViewBody.setVisibility(View.GONE);
        }

        containerOk = view.findViewById(R.id.alert_dialog_containerOk);
        containerCancel = view.findViewById(R.id.alert_dialog_containerCancel);

        // Hiding the container, not just the button, removes the cancel slot from the layout.
        if (!showCancelButton) {
            containerCancel.setVisibility(View.GONE);
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The share buttons take the body's place, so any body text is hidden here.
        if (facebookShare != null && twitterShare != null) {
            textViewBody.setVisibility(View.GONE);
            shareContainer = view.findViewById(R.id.alert_dialog_share);
            shareContainer.setVisibility(View.VISIBLE);
            facebook = view.findViewById(R.id.session_new_txtShareFacebook);
            twitter = view.findViewById(R.id.session_new_txtShareTwitter);
            facebook.setOnClickListener(facebookShare);
            twitter.setOnClickListener(twitterShare);
        }

        return view;
    }

    /**
     * The dialog is dismissed before the listener runs, so a listener that opens another dialog
     * does not stack it under this one.
     */
    private void okPressed() {
        dismiss();
        if (optionListener != null) {
            optionListener.okPressed();
        }
    }

    private void cancelPressed() {
        dismiss();
        if (optionListener != null) {
            optionListener.cancelPressed();
        }
    }

    public interface OptionListener {
        void okPressed();

        void cancelPressed();
    }
}
