/*
 * Drives a form for creating a new board in the user's quiver or editing an existing one. Every
 * field lives in the equipmentItem field: pickers started with startActivityForResult write their
 * results into it in onActivityResult, and showBoardInfo then redraws the views from it. Saving
 * goes through saveBoard, which checks connectivity and required fields and then calls
 * addEquipmentItemRemote or updateEquipmentItemRemote. A newly picked photo is held in imageUri
 * and uploaded only after the item exists on the server. The thereAreChanges flag decides whether
 * leaving asks for confirmation, and currentProfile loads asynchronously; saving is refused until
 * it arrives.
 */
package com.dradaren.pro.quiver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.EquipmentModel;
import com.dradaren.pro.database.EquipmentResource;
import com.dradaren.pro.database.EquipmentShaper;
import com.dradaren.pro.database.EquipmentType;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.response.DeleteEquipmentItemResponse;
import com.dradaren.pro.net.response.DeleteEquipmentResourceResponse;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageRetriever;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

/**
 * The fragment sets the host activity's result and finishes it itself after a save, a discard or a
 * successful photo upload; a delete instead starts an intent from QuiverIntentFactory.
 */
public class QuiverFormFragment extends GLBaseFragment {

    public static final String TAG = "QuiverFormFragment";

    private static final int MENU_CAMERA = 0;

    /**
     * Request codes for the picker screens; onActivityResult matches on them to decide which field
     * of equipmentItem the returned extra fills, so all six values must stay distinct.
     */
    private static final int REQUEST_CODE_BRAND_SEARCH = 0;
    private static final int REQUEST_CODE_SHAPER_SEARCH = 1;
    private static final int REQUEST_CODE_TYPE_SEARCH = 2;
    private static final int REQUEST_CODE_SIZE_SELECTION = 3;

    /**
     * These two codes go to ImageRetriever for the camera and gallery; their results come back
     * through onActivityResult like the picker codes.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 4;
    private static final int REQUEST_CODE_SELECT_PICTURE = 5;

    @Inject EquipmentRepository equipmentRepository;
    @Inject UserRepository userRepository;

    private LinearLayout btnPhoto;
    private LinearLayout quiverFormRoot;
    private ImageView imgPhoto;
    private TextView txtName;
    private TextView txtBrand;
    private TextView txtShaper;
    private TextView txtType;
    private TextView txtSize;
    private TextView txtFavoriteBoard;
    private TextView txtPhoto;
    private Button btnSaveChanges;
    private BasicMenu basicMenu;
    private ToggleButton btnFavoriteBoard;
    private GLSwipeRefreshLayout refreshLayout;
    private EditText editName;

    private TextView txtBrandValue;
    private TextView txtShaperValue;
    private TextView txtTypeValue;
    private TextView txtSizeValue;

    /**
     * Starts as an empty item for a new board and is replaced by the EXTRA_BOARD argument when
     * editing; it is the object sent to the server on save.
     */
    private EquipmentItem equipmentItem = new EquipmentItem();
    private Profile currentProfile;

    /**
     * True only when the arguments carried a non-null EXTRA_BOARD; it selects update versus add,
     * the analytics path, whether the delete button shows and how photos are deleted.
     */
    private boolean isEdit = false;
    private boolean uploadPhoto = false;
    /**
     * Set by name edits and by any picker returning RESULT_OK; showBoardInfo saves and restores it
     * so that redrawing the form does not count as an edit.
     */
    private boolean thereAreChanges = false;
    /**
     * A photo picked in this session and not yet uploaded; when non-null, saving uploads it and it
     * takes precedence over the stored photo when displayed.
     */
    private Uri imageUri;
    private String imgPath = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Dependencies are injected here so that both repositories are ready before onCreateView
        // calls userRepository.
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The order matters: views must be bound before anything touches them, and the arguments
        // must be read before analytics and the navigation bar, which both depend on isEdit and
        // equipmentItem.
        View v = inflater.inflate(R.layout.quiver_form, container, false);

        recoverComponents(v);
        retrieveDataFromBundle();
        sendAnalytics();
        configureNavigationBar();
        setEvents();

        // The profile arrives asynchronously; fields and fonts are applied only on success, and on
        // failure currentProfile stays null, so saveBoard later reports a generic error instead of
        // saving.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                QuiverFormFragment.this.currentProfile = profile;
                showBoardInfo();
                setEvents();
                setFonts();
            }

            @Override public void responseFailed(APIError error) { }
        });

        return v;
    }

    private void recoverComponents(View view){
        quiverFormRoot = (LinearLayout) view.findViewById(R.id.quiver_form_root);
        basicMenu = (BasicMenu) view.findViewById(R.id.quiver_form_menu);
        refreshLayout = (GLSwipeRefreshLayout) view.findViewById(R.id.quiver_form_refreshLayout);
        txtPhoto = (TextView) view.findViewById(R.id.quiver_form_txtPhoto);
        btnPhoto = (LinearLayout) view.findViewById(R.id.quiver_form_btnPhoto);
        imgPhoto = (ImageView) view.findViewById(R.id.quiver_form_image);
        txtName = (TextView) view.findViewById(R.id.quiver_form_txtName);
        txtBrand = (TextView) view.findViewById(R.id.quiver_form_txtBrand);
        txtShaper = (TextView) view.findViewById(R.id.quiver_form_txtShaper);
        txtType = (TextView) view.findViewById(R.id.quiver_form_txtType);
        txtSize = (TextView) view.findViewById(R.id.quiver_form_txtSize);
        txtFavoriteBoard = (TextView) view.findViewById(R.id.quiver_form_txtFavoriteBoard);
        editName = (EditText) view.findViewById(R.id.quiver_form_editName);
        btnFavoriteBoard = (ToggleButton) view.findViewById(R.id.quiver_form_btnFavoriteBoard);
        txtTypeValue = (TextView) view.findViewById(R.id.quiver_form_txTypeValue);
        txtBrandValue = (TextView) view.findViewById(R.id.quiver_form_txtBrandValue);
        txtShaperValue = (TextView) view.findViewById(R.id.quiver_form_txtShaperValue);
        txtSizeValue = (TextView) view.findViewById(R.id.quiver_form_txtSizeValue);
        btnSaveChanges = (Button) view.findViewById(R.id.quiver_form_btnSaveChanges);
    }

    /**
     * Edit mode is switched on only by the EXTRA_BOARD key; with no arguments the empty
     * EquipmentItem from the field initializer remains.
     */
    private void retrieveDataFromBundle(){
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("EXTRA_BOARD")) {
                equipmentItem = extras.getParcelable("EXTRA_BOARD");
                isEdit = equipmentItem != null;
            }
        }
    }

    private void sendAnalytics(){
        if (isEdit){
            AnalyticsManager.sendScreenViewByClassName("/profile/quiver/board/edit");
        }
        else{
            AnalyticsManager.sendScreenViewByClassName("/profile/quiver/board/new");
        }
    }

    /**
     * Sets the title from the board name, shows any stored first photo, hides the delete (right)
     * button for new boards, and locks the favorite toggle when the board is already the default.
     */
    private void configureNavigationBar(){
        if (equipmentItem != null) {
            setBasicMenuTitle();
            Log.e("KK", "first=" + equipmentItem.getFirstPhoto());
            Log.e("KK", equipmentItem.getResources().toString());
            if (equipmentItem.getFirstPhoto() != null){
                changePhoto(Uri.parse(equipmentItem.getFirstPhoto()));
            }
        } else {
            basicMenu.setTitle(getString(R.string.EDIT_QUIVER_TITLE_NEW_BOARD));
        }

        if (!isEdit) {
            basicMenu.setButtonRightInvisible();
        }

        if(equipmentItem.isDefault()){
            disableFavoriteBoardBtn();
        }
    }

    private void disableFavoriteBoardBtn(){
        // An animation from 0.2 to 0.2 with fillAfter keeps the button at 20% opacity
        // indefinitely, and setEnabled(false) stops it from toggling, so a default board cannot be
        // unmarked on this form.
        AlphaAnimation anim = new AlphaAnimation(0.2F, 0.2F);
        anim.setFillAfter(true);
        btnFavoriteBoard.startAnimation(anim);
        btnFavoriteBoard.setEnabled(false);
    }

    private void setEvents(){
        // With unsaved changes, the dialog is shown and the activity stays open until the user
        // picks an option; with none, the screen closes at once.
        basicMenu.setButtonLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarningDialogIfThereAreChanges();
                if(!thereAreChanges)
                    getActivity().finish();
            }
        });

        basicMenu.setButtonRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteBoard();
            }
        });

        // The refresh layout serves only as a progress indicator driven by setRefreshing;
        // pull-to-refresh is disabled, and any refresh that does start is stopped immediately.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

        refreshLayout.setEnabled(false);

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a photo requires a connection; when online, the clicked view is
                // registered so that onCreateContextMenu can build the camera, gallery and delete
                // options for it.
                if (!Util.isOnline()) {
                    Util.showPopup(getActivity(), R.string.EDIT_SESSION_NOT_ALLOWED_ADD_PHOTOS_OFFLINE);
                } else {
                    registerForContextMenu(v);
                    getActivity().openContextMenu(v);
                }
            }
        });

        btnSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBoard();
            }
        });

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit copies the text into the item and refreshes the title. The programmatic
            // setText in showBoardInfo also lands here, which is why that method restores
            // thereAreChanges afterwards.
            @Override
            public void afterTextChanged(Editable s) {
                String nameSaved = s.toString();
                equipmentItem.setName(nameSaved);
                setBasicMenuTitle();
                thereAreChanges = true;
            }
        });

        txtBrandValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brand, shaper and type share one search screen; the boolean extra tells it which
                // list to show, and the chosen value comes back under the same key.
                Intent intent = new Intent(getActivity(), QuiverFieldSearchActivity.class);
                intent.putExtra("EXTRA_BRAND", true);
                startActivityForResult(intent, REQUEST_CODE_BRAND_SEARCH);
            }
        });

        txtShaperValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QuiverFieldSearchActivity.class);
                intent.putExtra("EXTRA_SHAPER", true);
                startActivityForResult(intent, REQUEST_CODE_SHAPER_SEARCH);
            }
        });

        txtTypeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QuiverFieldSearchActivity.class);
                intent.putExtra("EXTRA_TYPE", true);
                startActivityForResult(intent, REQUEST_CODE_TYPE_SEARCH);
            }
        });
        txtSizeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current sizes are passed along only when the item already has features, so
                // the size screen can prefill them; a new board opens the size screen empty.
                Intent intent = new Intent(getActivity(), QuiverSizeActivity.class);
                if(equipmentItem.getFeatures() != null) {
                    QuiverSize quiverSize = QuiverSize.create(equipmentItem);
                    intent.putExtra("EXTRA_SIZE", quiverSize);
                }
                startActivityForResult(intent, REQUEST_CODE_SIZE_SELECTION);
            }
        });
    }

    private void setBasicMenuTitle(){
        // Null and empty names both fall back to the new-board title; otherwise the name is shown
        // in upper case, for example "fish" becomes "FISH".
        if(equipmentItem.getName() != null && !equipmentItem.getName().isEmpty() ) {
            basicMenu.setTitle(equipmentItem.getName().toUpperCase());
        }else{
            basicMenu.setTitle(getString(R.string.EDIT_QUIVER_TITLE_NEW_BOARD));
        }
    }

    private boolean isValid(){
        // Brand (the model), shaper, type and name must be non-null, while size is optional. An
        // empty name passes this check, so saveBoard tests the text field separately.
        return equipmentItem.getEquipment_model() != null &&
                equipmentItem.getEquipment_shaper() != null &&
                equipmentItem.getEquipment_type() != null &&
                equipmentItem.getName() != null;
    }

    private void saveBoard() {
        // The checks run in a fixed order: connectivity, required fields, a non-empty name, a
        // loaded profile, and then update or add depending on isEdit.
        if (Util.isOnline()) {
            if(isValid()){
                // The toggle state is copied into the item just before sending, because the
                // toggle's own listener never writes it back.
                equipmentItem.is_default = btnFavoriteBoard.isChecked();
                if("".equals(editName.getText().toString())){
                    Util.showPopup(getActivity(), R.string.EDIT_QUIVER_FILL_NAME_ADVICE);
                }else if (currentProfile == null) {
                    Util.showPopup(getActivity(), R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                }else if (isEdit) {
                    updateEquipmentItemRemote();
                } else {
                    addEquipmentItemRemote();
                }
            }
            else{
                Snackbar.make(getView(), R.string.ALL_FIELDS_ARE_REQUIRED, Snackbar.LENGTH_LONG).show();
            }
        } else {
            Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
        }
    }

    private void setFonts(){
        Typeface typeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtPhoto.setTypeface(typeface);
        txtBrand.setTypeface(typeface);
        txtShaper.setTypeface(typeface);
        txtName.setTypeface(typeface);
        txtType.setTypeface(typeface);
        txtFavoriteBoard.setTypeface(typeface);
        txtSize.setTypeface(typeface);
        btnSaveChanges.setTypeface(typeface);
        txtBrandValue.setTypeface(typeface);
        txtShaperValue.setTypeface(typeface);
        txtSizeValue.setTypeface(typeface);
        editName.setTypeface(typeface);
        txtTypeValue.setTypeface(typeface);
    }

    private void deleteBoard(){
        if (Util.isOnline()) {
            // Deletion happens only after the user confirms with Yes; No does nothing.
            AlertDialogFragment.newInstance(0, R.string.EDIT_QUIVER_CONFIRM_DELETE_BOARD, R.string
                .UTILS_YES, R.string.UTILS_NO, new AlertDialogFragment.OptionListener()
            {
                @Override public void okPressed() {
                    deleteEquipment(equipmentItem);
                }
                @Override public void cancelPressed() { }
            }).show(getFragmentManager(), null);
        } else {
            Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toggle state is copied first because showBoardInfo at the end resets the toggle from
        // the item, which would otherwise undo an unsaved toggle.
        equipmentItem.is_default = btnFavoriteBoard.isChecked();

        // Any picker returning RESULT_OK counts as a change, even if it returns the same value.
        if (resultCode == Activity.RESULT_OK) {
            thereAreChanges = true;
        }

        if (requestCode == REQUEST_CODE_BRAND_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            EquipmentModel equipmentModel = (EquipmentModel) data.getSerializableExtra("EXTRA_BRAND");
            equipmentItem.setEquipment_model(equipmentModel);
        }
        else if (requestCode == REQUEST_CODE_SHAPER_SEARCH && resultCode == Activity.RESULT_OK) {
            EquipmentShaper equipmentShaper = (EquipmentShaper) data.getSerializableExtra("EXTRA_SHAPER");
            equipmentItem.setEquipment_shaper(equipmentShaper);
        }
        else if (requestCode == REQUEST_CODE_TYPE_SEARCH && resultCode == Activity.RESULT_OK) {
            EquipmentType equipmentType = (EquipmentType) data.getSerializableExtra("EXTRA_TYPE");
            equipmentItem.setEquipment_type(equipmentType);
        }
        else if (requestCode == REQUEST_CODE_SIZE_SELECTION && resultCode == Activity.RESULT_OK) {
            QuiverSize quiverSize = (QuiverSize) data.getSerializableExtra("EXTRA_SIZE");
            // QuiverSize.parse turns the size screen's result back into the item's features.
            equipmentItem.setFeatures(quiverSize.parse());
        }
        else if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // The camera writes to the fixed PATH_FOR_BOARD_IMAGE, so the photo is read from that
            // file rather than from the returned intent.
            setBoardPhotoFromCameraOrGallery(Uri.fromFile(new File(MyApplication.PATH_FOR_BOARD_IMAGE)));
            showBoardInfo();
        }
        else if (requestCode == REQUEST_CODE_SELECT_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedURI = data.getData();
            if (selectedURI != null) {
                showBoardInfo();
                setBoardPhotoFromCameraOrGallery(selectedURI);
            } else {
                Util.showPopup(getActivity(), R.string.UTILS_ERROR_UPLOADING_PHOTO);
            }
        }
        // The form is redrawn from the item for every request code and result, including
        // cancellations.
        showBoardInfo();
    }

    /**
     * Hands the picked uri and PATH_FOR_BOARD_IMAGE to ImageUtils.saveImageIntoFile and keeps the
     * uri in imageUri, which the save flow later resolves to the file it uploads.
     */
    private void setBoardPhotoFromCameraOrGallery(Uri uri) {
        uploadPhoto = true;
        ImageUtils.saveImageIntoFile(getContext(), uri, MyApplication.PATH_FOR_BOARD_IMAGE, true);
        imageUri = uri;
    }

    private void changePhoto(Uri uri){
        Log.e("KK", uri.toString());
        // Glide shows the avatar placeholder while the image loads, for both remote photo URLs and
        // local uris.
        GlideApp.with(this)
                .load(uri)
                .placeholder(R.drawable.timeline_avatar)
                .into(imgPhoto);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, v, menuInfo);
        // All three items share one id, so onContextItemSelected tells them apart by title. Delete
        // is offered only when there is a stored or a pending photo.
        menu.add(0, R.id.session_new_buttonPhoto, 0, this.getString(R.string.UTILS_CAMERA));
        menu.add(0, R.id.session_new_buttonPhoto, 0, this.getString(R.string.UTILS_GALLERY));
        if(equipmentItem.hasPhoto() || imageUri != null){
            menu.add(0, R.id.session_new_buttonPhoto, 0,
                    this.getString(R.string.UTILS_DELETE_PHOTO));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        // The camera and gallery branches return true once the permission request is issued. The
        // delete branch shows its confirmation and then reaches the final return false.
        if (item.getTitle().toString().equals(getString(R.string.UTILS_CAMERA))) {
            Toast.makeText(getActivity(), getString(R.string.UTILS_FILE_SIZE_ADVICE_TEXT),Toast.LENGTH_LONG).show();
            ImageRetriever.configureCameraPermissions(() -> functionCamera(), getActivity());
            return true;
        }

        else if (item.getTitle().toString().equals(getString(R.string.UTILS_GALLERY))) {
            Toast.makeText(getActivity(), getString(R.string.UTILS_FILE_SIZE_ADVICE_TEXT),Toast.LENGTH_LONG).show();
            ImageRetriever.configureGalleryPermissions(() -> functionGallery(), getActivity());
            return true;
        }

        else if (item.getTitle().toString().equals(getString(R.string.UTILS_DELETE_PHOTO))) {
            AlertDialogFragment dialog =
                AlertDialogFragment.newInstance(0, R.string.UTILS_CONFIRM_DELETE_PHOTO_TEXT);
            dialog.setShowCancelButton(true);
            dialog.setOptionListener(new AlertDialogFragment.OptionListener() {
                @Override public void okPressed() {
                    deletePhoto();
                }

                @Override public void cancelPressed() { }
            });
            dialog.show(getActivity().getSupportFragmentManager(), null);
        }
        return false;
    }

    private void deletePhoto() {
        // In edit mode a pending photo is discarded first; only when none is pending is the stored
        // first resource deleted on the server right away, not at save, and the local list
        // emptied. A new board can only have a pending photo.
        if(isEdit){
            if(imageUri != null){
                imageUri = null;
            }
            else if(equipmentItem.hasPhoto()) {
                deletePhotoFromRemote(equipmentItem.getId(), (EquipmentResource) equipmentItem.getResources().get(0));
                equipmentItem.setResources(new ArrayList<>());
            }
        }
        else{
            imageUri = null;
        }
        // When no photo remains, the Glide request is cleared so a late load cannot overwrite the
        // empty-photo drawable.
        if (imageUri == null && equipmentItem.getFirstPhoto() == null) {
            GlideApp.with(this).clear(imgPhoto);
            imgPhoto.setImageResource(R.drawable.form_photo);
        }
        showBoardInfo();
    }

    private void deletePhotoFromRemote(int idEquipmentItem, EquipmentResource equipmentResource){
        equipmentRepository.deleteEquipmentResourceRemote(idEquipmentItem, equipmentResource, new
                ResponseListener<DeleteEquipmentResourceResponse>() {
            @Override
            public void responseSuccessful(DeleteEquipmentResourceResponse response) {
            }

            @Override
            public void responseFailed(APIError error) {
                // Only the failure is logged; the local resource list has already been emptied
                // either way.
                Log.e(TAG, "Failed delete resource from remote");
            }
        });
    }

    /**
     * Called once camera permission is handled; the capture is written to PATH_FOR_BOARD_IMAGE and
     * reported under REQUEST_CODE_TAKE_PICTURE.
     */
    public void functionCamera(){
        ImageRetriever.functionCamera(MyApplication.PATH_FOR_BOARD_IMAGE, REQUEST_CODE_TAKE_PICTURE,
            getActivity());
    }

    /**
     * Called once gallery permission is handled; the chosen uri is reported under
     * REQUEST_CODE_SELECT_PICTURE.
     */
    public void functionGallery(){
        ImageRetriever.functionGallery(REQUEST_CODE_SELECT_PICTURE, getActivity());
    }

    private void showBoardInfo(){
        // Each label is overwritten only when the item has a value, so fields not yet chosen keep
        // the layout's default text.
        if(equipmentItem.hasBrand())
            txtBrandValue.setText(equipmentItem.getEquipment_model().getName());
        if(equipmentItem.hasShaper())
            txtShaperValue.setText(equipmentItem.getEquipment_shaper().getName());
        // setText on editName fires the TextWatcher, which sets thereAreChanges; the earlier value
        // is restored so that redrawing is not mistaken for a user edit.
        boolean changesBefore = thereAreChanges;
        editName.setText(equipmentItem.getName());
        thereAreChanges = changesBefore;
        btnFavoriteBoard.setChecked(equipmentItem.isDefault());
        if(equipmentItem.hasType())
            txtTypeValue.setText(equipmentItem.getEquipment_type().getName());

        // The size text depends on the profile's board unit, so it stays blank until the profile
        // has loaded.
        if(equipmentItem.hasSize() && currentProfile != null){
            txtSizeValue.setText(equipmentItem.getSizeValuesString(currentProfile.getBoardUnit()));
        }

        if (imageUri != null) {
            changePhoto(imageUri);
        } else if (equipmentItem.getFirstPhoto() != null) {
            changePhoto(Uri.parse(equipmentItem.getFirstPhoto()));
        }

    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, either while a network call is running or when
        // the unsaved-changes dialog has just been shown.
        return refreshLayout.isRefreshing() || showWarningDialogIfThereAreChanges();
    }

    private boolean showWarningDialogIfThereAreChanges(){
        if(!thereAreChanges)
            return false;
        showWarningDialog();
        return true;
    }

    private void showWarningDialog(){
        AlertDialogFragment
            .newInstance(R.string.UTILS_UNSAVED_CHANGES_DIALOG_TITLE,
                R.string.UTILS_UNSAVED_CHANGES_DIALOG_TEXT,
                R.string.UTILS_UNSAVED_CHANGES_DIALOG_SAVE,
                R.string.UTILS_UNSAVED_CHANGES_DIALOG_DISCARD_CHANGES,
                new AlertDialogFragment.OptionListener() {
                    // Save runs the full saveBoard checks, so a failed check closes the dialog and
                    // leaves the form open. Discard finishes the activity without saving anything.
                    @Override public void okPressed() {
                        saveBoard();
                    }

                    @Override public void cancelPressed() {
                        getActivity().finish();
                    }
                }).show(getFragmentManager(), null);
    }

    private void addEquipmentItemRemote(){
        refreshLayout.setRefreshing(true);
        // The callback's item is the server's copy, which carries the new id that uploadPhoto
        // needs; without a pending photo, the host gets RESULT_OK and closes if the fragment is
        // still attached.
        equipmentRepository.addEquipmentItemRemote(currentProfile.getUser().getId(),
                equipmentItem, new ResponseListener<EquipmentItem>() {

            @Override public void responseSuccessful(EquipmentItem equipmentItem) {
                if(imageUri != null){
                    uploadPhoto(equipmentItem, false);
                }
                else {
                    refreshLayout.setRefreshing(false);
                    if(getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(MyApplication.getContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateEquipmentItemRemote(){
        refreshLayout.setRefreshing(true);
        // With a pending photo, the existing resources are deleted first, then the new photo is
        // uploaded, and uploadPhoto then sends the item update. Without one, only the item update
        // is sent.
        if(imageUri != null){
            // Delete old photo resource
            equipmentRepository.deleteEquipmentResource(equipmentItem.getResources(), new ResponseListener<Boolean>() {
                @Override
                public void responseSuccessful(Boolean aBoolean) {
                    // Upload a new one
                    uploadPhoto(equipmentItem, true);
                }

                @Override public void responseFailed(APIError error) {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(MyApplication.getContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            updateEquipment(true);
        }

    }

    /**
     * On success the host receives RESULT_OK with the server's item under EXTRA_BOARD, so the
     * caller can show the updated board; with finish false, only the spinner stops.
     */
    private void updateEquipment(boolean finish){
        equipmentRepository.updateEquipmentItemRemote(
            currentProfile.getUser().getId(), equipmentItem, new ResponseListener<EquipmentItem>() {
            @Override
            public void responseSuccessful(EquipmentItem equipmentItem) {
                refreshLayout.setRefreshing(false);
                if(finish && getActivity() != null) {
                    Intent result = new Intent();
                    result.putExtra("EXTRA_BOARD", equipmentItem);
                    getActivity().setResult(Activity.RESULT_OK, result);
                    getActivity().finish();
                }
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(MyApplication.getContext(), getString(R.string
                .UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * isEditForm is true when this is called from the update flow, which then sends the item
     * update and finishes the activity once it returns. The new-board flow finishes after a
     * successful upload.
     */
    private void uploadPhoto(EquipmentItem equipmentItem, boolean isEditForm){
        // The pending uri is resolved to a file path through ImageUtils before upload; imageUri
        // must be non-null here, which both callers check.
        File image = new File(ImageUtils.getImagePathFromInputStreamUri(getContext(), imageUri));
        equipmentRepository.uploadPhoto(equipmentItem.getId(), image, new ResponseListener<EquipmentResource>() {
            @Override
            public void responseSuccessful(EquipmentResource equipmentResource) {
                refreshLayout.setRefreshing(false);
                // This branch reads the isEdit field, not the parameter. When editing, the item's
                // resources become just the new upload before the update is sent; for a new board,
                // RESULT_OK is set without extras.
                if(isEdit) {
                    equipmentItem.setResources(Collections.singletonList(equipmentResource));
                    if (isEditForm) {
                        updateEquipment(true);
                    }
                }
                else {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                // Finishing is left to updateEquipment only when both isEdit and isEditForm are
                // true, because that call finishes after the update succeeds; every other case
                // finishes here.
                if (!isEdit || !isEditForm) {
                    getActivity().finish();
                }
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                Log.e("FF", error.toString());
                Util.showPopup(QuiverFormFragment.this.getActivity(), R.string.UTILS_AN_ERROR_HAS_OCCURRED);
            }
        });
    }

    /**
     * The board passed from deleteBoard is removed on the server. On success a fresh quiver screen
     * from QuiverIntentFactory is started instead of this activity being finished, and failures
     * show a toast and are logged.
     */
    private void deleteEquipment(final EquipmentItem equipmentItem) {
        if (Util.isOnline()) {
            refreshLayout.setRefreshing(true);
            equipmentRepository.deleteEquipmentItem(equipmentItem, new ResponseListener<DeleteEquipmentItemResponse>() {
                @Override
                public void responseSuccessful(DeleteEquipmentItemResponse response) {
                    refreshLayout.setRefreshing(false);
                    Intent intent = QuiverIntentFactory.createIntentForQuiverAfterDeleteBoard();
                    startActivity(intent);
                }

                @Override
                public void responseFailed(APIError error) {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(MyApplication.getContext(), getString(R.string
                        .UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Failed delte equipment item");
                }
            });
        }
    }
}
