/*
 * Lets the user pick an equipment brand, shaper or type from a searchable list, then returns the
 * choice to the calling activity as its result. onCreate reads the search mode from the arguments,
 * falling back to saved state, and reports a screen view for it. onCreateView finds the views,
 * sets the title and hint for the mode, creates the adapter and wires events, then asks the
 * repository for the matching list. Search-bar text is passed to the adapter's filter. A tapped
 * item is wrapped in the domain object for the mode and returned under the mode's key. The right
 * menu button opens an add-field screen, and its OK result is passed straight through.
 */
package com.dradaren.pro.quiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.GLSearchBar;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.EquipmentModel;
import com.dradaren.pro.database.EquipmentShaper;
import com.dradaren.pro.database.EquipmentType;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import java.util.List;

import javax.inject.Inject;

public class QuiverFieldSearchFragment extends GLBaseFragment implements QuiverFieldSearchAdapter.Callback{

    private static final String TAG = "QuiverFieldSearchFrag";

    /**
     * Set by the inject call in onCreate, which runs before onCreateView reaches loadData and uses
     * it.
     */
    @Inject
    EquipmentRepository equipmentRepository;

    private BasicMenu basicMenu;
    private GLSearchBar searchBar;
    private RecyclerView recyclerView;

    private QuiverFieldSearchAdapter adapter;

    /**
     * Mode flags: recoverFieldSearchTypeFromBundle can set more than one if a bundle holds several
     * keys.
     */
    private boolean isShaperSearch;
    private boolean isTypeSearch;
    private boolean isBrandSearch;

    /**
     * Bundle key of the active mode, reused both as the result extra key and as the flag sent to
     * the add-field screen.
     */
    private String searchTypeExtra;

    /**
     * Passed to startActivityForResult, but onActivityResult does not check the request code.
     */
    public static final int QUIVER_ADD_FIELD_REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);

        // Arguments take priority, and saved state is read only when the arguments set no mode.
        recoverFieldSearchTypeFromBundle(this.getArguments());
        if (!isTypeSearch && !isShaperSearch && !isBrandSearch) {
            recoverFieldSearchTypeFromBundle(savedInstanceState);
        }

        // Runs after the mode is known, since each screen path depends on the flags.
        sendAnalytics();
    }

    /**
     * Only the presence of a key counts, not its value, and a null bundle changes nothing. Keys
     * are checked brand, shaper, type, so a bundle holding both EXTRA_SHAPER and EXTRA_TYPE sets
     * both flags and leaves searchTypeExtra as "EXTRA_TYPE".
     */
    private void recoverFieldSearchTypeFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("EXTRA_BRAND")) {
                isBrandSearch = true;
                searchTypeExtra = "EXTRA_BRAND";
            }

            if (savedInstanceState.containsKey("EXTRA_SHAPER")) {
                isShaperSearch = true;
                searchTypeExtra = "EXTRA_SHAPER";
            }

            if (savedInstanceState.containsKey("EXTRA_TYPE")) {
                isTypeSearch = true;
                searchTypeExtra = "EXTRA_TYPE";
            }
        }
    }

    /**
     * Sends at most one screen view, for the first true flag in the order brand, shaper, type.
     */
    private void sendAnalytics() {
        if (isBrandSearch) {
            AnalyticsManager.sendScreenViewByClassName("/profile/quiver/brandsearch");
        }else if (isShaperSearch) {
            AnalyticsManager.sendScreenViewByClassName("/profile/quiver/shapersearch");
        }else if (isTypeSearch) {
            AnalyticsManager.sendScreenViewByClassName("/profile/quiver/typesearch");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiver_field_search_fragment, container, false);
        
        // Order matters: views must be found before they are configured, and configureComponents
        // creates the adapter that setEvents and loadData use.
        recoverComponents(view);
        configureComponents();
        setEvents();
        loadData();

        return view;
    }

    private void recoverComponents(View view) {
        basicMenu = (BasicMenu) view.findViewById(R.id.quiver_field_search_menu);
        searchBar = (GLSearchBar) view.findViewById(R.id.quiver_field_search_bar);
        recyclerView = (RecyclerView) view.findViewById(R.id.quiver_field_search_recyclerview);
    }

    private void configureComponents() {
        // Only type search hides the right button, so new types cannot be added here, while
        // shapers and brands can.
        if(isTypeSearch) {
            basicMenu.setButtonRightInvisible();
            basicMenu.setTitle(getString(R.string.SEARCH_QUIVER_TYPE));
            searchBar.setHintTitle(getString(R.string.SEARCH_QUIVER_SEARCH_TYPES));
        } else if (isShaperSearch) {
            // shapers
            basicMenu.setTitle(getString(R.string.SEARCH_QUIVER_SHAPER));
            searchBar.setHintTitle(getString(R.string.SEARCH_QUIVER_SEARCH_SHAPER));
        } else if (isBrandSearch) {
            basicMenu.setTitle(getString(R.string.SEARCH_QUIVER_BRAND));
            searchBar.setHintTitle(getString(R.string.SEARCH_QUIVER_SEARCH_BRAND));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The fragment is passed as the adapter callback, so taps come back through onItemClick.
        adapter = new QuiverFieldSearchAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void setEvents() {
        basicMenu.setButtonLeftListener(new View.OnClickListener() { //backpressed
            @Override
            public void onClick(View view) {
                // Back from the menu finishes with RESULT_CANCELED and no data.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        basicMenu.setButtonRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), QuiverAddFieldActivity.class);
                // The value is just true: the key alone tells the add-field screen which field to
                // create.
                intent.putExtra(searchTypeExtra, true);
                startActivityForResult(intent, QUIVER_ADD_FIELD_REQUEST_CODE);
            }
        });

        searchBar.setSearchBarListener(new GLSearchBar.GLSearchBarListener() {
            @Override
            public void onSearchChanged(String newText) {
                // Guards against search events arriving before the adapter exists.
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns when offline; loadData has already been started regardless.
        if (!Util.isOnline()) {
            Toast.makeText(MyApplication.getContext(), getString(R.string.UTILS_OFFLINE_TEXT), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a child screen becomes this screen's result, so a newly added field
        // counts as a selection and the caller gets its data directly.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    private void loadData() {
        // Brand search loads equipment models, not a separate brand list.
        if(isBrandSearch) {
            loadModels();
        }else if(isTypeSearch) {
            loadTypes();
        }else if(isShaperSearch) {
            loadShapers();
        }
    }

    private void loadTypes() {
        // On failure the error is only logged, so the list stays empty with no message to the
        // user.
        equipmentRepository.getEquipmentTypes(new ResponseListener<List<EquipmentType>>() {
            @Override
            public void responseSuccessful(List<EquipmentType> response) {
                adapter.setTypes(response);
            }

            @Override
            public void responseFailed(APIError error) {
                Log.e(TAG, "Failed loading Equipment Types");
            }
        });
    }

    private void loadModels() {
        equipmentRepository.getEquipmentModels(new ResponseListener<List<EquipmentModel>>() {
            @Override
            public void responseSuccessful(List<EquipmentModel> response) {
                adapter.setModels(response);
            }

            @Override
            public void responseFailed(APIError error) {
                Log.e(TAG, "Failed loading Equipment Models");
            }
        });
    }

    private void loadShapers() {
        // Failures here are silently ignored, leaving the list empty.
        equipmentRepository.getEquipmentShapersRemote( new ResponseListener<List<EquipmentShaper>>() {
            @Override
            public void responseSuccessful(List<EquipmentShaper> response) {
                adapter.setShapers(response);
            }
            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    @Override
    public void onItemClick(QuiverFieldSearchItem item) {
        // Offline taps only show a toast, and the screen stays open.
        if (Util.isOnline()) {
            Intent intent = new Intent();
            // Only the item's id and name are kept in the returned object. If no flag is set, the
            // intent carries no extra but is still returned with RESULT_OK.
            if (isTypeSearch) {
                intent.putExtra(searchTypeExtra, new EquipmentType(item.getId(), item.getName()));
            }else if (isShaperSearch) {
                intent.putExtra(searchTypeExtra, new EquipmentShaper(item.getId(), item.getName()));
            }else if (isBrandSearch) {
                intent.putExtra(searchTypeExtra, new EquipmentModel(item.getId(), item.getName()));
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            Toast.makeText(MyApplication.getContext(), getString(R.string.UTILS_OFFLINE_TEXT), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

}
