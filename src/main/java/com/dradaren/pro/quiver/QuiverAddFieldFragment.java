/*
 * Screen for entering a name for a new brand or shaper. onCreate works out which of the two is
 * being added from the arguments, or failing that from the saved state. This choice drives the
 * title, the hint, the analytics screen and which repository call the save button makes. On
 * success the new object goes back to the calling activity with RESULT_OK, under the extra key
 * that selected the mode; the menu's left button returns RESULT_CANCELED.
 */
package com.dradaren.pro.quiver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.EquipmentModel;
import com.dradaren.pro.database.EquipmentShaper;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import javax.inject.Inject;

public class QuiverAddFieldFragment extends GLBaseFragment {

    public static final String TAG = "QuiverAddFieldFrag";

    @Inject
    EquipmentRepository equipmentRepository;

    private BasicMenu basicMenu;
    private TextView txtName;
    private EditText editTextName;
    private Button btnSave;
    private boolean isAddBrand;
    private boolean isAddShaper;
    /**
     * Holds the key that set the mode and is reused as the result extra key; when both keys are
     * present the later check, EXTRA_SHAPER, wins.
     */
    private String addTypeExtra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);

        recoverArgumentsFromBundle(getArguments());
        // The saved state is read only when the arguments chose no mode. Example: arguments
        // holding EXTRA_BRAND set isAddBrand, so savedInstanceState is never looked at.
        if (!isAddBrand && !isAddShaper) {
            recoverArgumentsFromBundle(savedInstanceState);
        }
        sendAnalytics();
    }

    private void recoverArgumentsFromBundle(Bundle arguments) {
        if (arguments != null) {
            // Only the presence of the key counts; its value is ignored.
            if (arguments.containsKey("EXTRA_BRAND")) {
                isAddBrand = true;
                addTypeExtra = "EXTRA_BRAND";
            }
            if (arguments.containsKey("EXTRA_SHAPER")) {
                isAddShaper = true;
                addTypeExtra = "EXTRA_SHAPER";
            }
        }
    }

    private void sendAnalytics() {
        // Brand takes precedence when both flags are set; with neither flag no screen view is
        // sent.
        if (isAddBrand) {
            AnalyticsManager.sendScreenViewByClassName("/profile/quiver/brand/new");
        } else if (isAddShaper) {
            AnalyticsManager.sendScreenViewByClassName("/profile/quiver/shaper/new");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiver_add_field_fragment, container, false);

        // Order matters: the views must be found before they are configured, given listeners or
        // given fonts.
        recoverComponents(v);
        configureComponents();
        setEvents();
        setFonts();

        return v;
    }

    private void recoverComponents(View v) {
        basicMenu = (BasicMenu) v.findViewById(R.id.quiver_add_field_menu);
        txtName = (TextView) v.findViewById(R.id.quiver_add_field_txtName);
        editTextName = (EditText) v.findViewById(R.id.quiver_add_field_editName);
        btnSave = (Button) v.findViewById(R.id.quiver_add_field_btnSave);
    }

    private void configureComponents() {
        String title = getTitleForFieldType();
        basicMenu.setTitle(title);
        String hint = getHintForEditTextName();
        editTextName.setHint(hint);
    }

    private String getTitleForFieldType() {
        if (isAddBrand) {
            return getString(R.string.EDIT_QUIVER_ADD_BRAND);
        }
        if (isAddShaper) {
            return getString(R.string.EDIT_QUIVER_SHAPER_TITLE);
        }
        // With neither mode set, the title and hint stay empty.
        return "";
    }

    private String getHintForEditTextName() {
        if (isAddBrand) {
            return getString(R.string.EDIT_QUIVER_BRAND_NAME);
        }
        if (isAddShaper) {
            return getString(R.string.EDIT_QUIVER_SHAPER_NAME);
        }
        return "";
    }

    private void setEvents() {
        basicMenu.setButtonLeftListener(v -> {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        });

        btnSave.setOnClickListener(v -> {
            String name = editTextName.getText().toString();
            // Only an empty string is rejected; the text is sent as typed, without trimming.
            if (!name.isEmpty()) {
                // Brand mode saves through addModel, so the created object is an EquipmentModel.
                if (isAddBrand) {
                    addModel(name);
                } else if (isAddShaper) {
                    addShaper(name);
                }
            }
        });
    }

    private void setFonts() {
        Typeface roboto = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtName.setTypeface(roboto);
        editTextName.setTypeface(roboto);
    }

    private void addShaper(final String name) {
        equipmentRepository.addShaperRemote(name, new ResponseListener<EquipmentShaper>() {
            @Override
            public void responseSuccessful(EquipmentShaper shaperResponse) {
                //Send result to quiver activity
                if (getActivity() != null) {
                    Intent i = new Intent();
                    // Stored under addTypeExtra, one of the keys the caller sent to pick the mode.
                    i.putExtra(addTypeExtra, shaperResponse);
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                }
            }

            @Override
            public void responseFailed(APIError apiError) {
                // A failure only logs; the screen stays open, so the user can press save again.
                Log.e(TAG, "Failed on add shaper");
            }
        });
    }

    private void addModel(final String name) {
        equipmentRepository.addModelRemote(name, new ResponseListener<EquipmentModel>() {
            @Override
            public void responseSuccessful(EquipmentModel modelResponse) {
                //Send result to quiver activity
                if (getActivity() != null) {
                    Intent i = new Intent();
                    i.putExtra(addTypeExtra, modelResponse);
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                }
            }

            @Override
            public void responseFailed(APIError apiError) {
                Log.e(TAG, "Failed on add model");
            }
        });
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

}
