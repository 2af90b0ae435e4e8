/*
 * Shows one board's details on a pager page: its name, type, brand, shaper, size in the user's
 * board unit, a photo and a favorite toggle. Data arrives through setParameters, which may run
 * before or after the view exists. fillData runs from onCreateView once the views are bound and
 * the fonts set, and again from setParameters whenever a view is present, so both orders end with
 * a filled view. Toggling a board that is not yet the favorite sends a request through the
 * injected EquipmentRepository, and on success the board's flag is updated.
 */
package com.dradaren.pro.quiver;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.EquipmentModel;
import com.dradaren.pro.database.EquipmentShaper;
import com.dradaren.pro.database.EquipmentType;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.Typefaces;

import javax.inject.Inject;

public class QuiverDetailsFragment extends GLBaseFragment {

    private ImageView imgBoard;
    private TextView txtDetails;
    private TextView txtName;
    private TextView txtType;
    private TextView txtBrand;
    private TextView txtShaper;
    private TextView txtSize;
    private TextView txtNameValue;
    private TextView txtTypeValue;
    private TextView txtBrandValue;
    private TextView txtShaperValue;
    private TextView txtSizeValue;
    private ToggleButton btnFavoriteBoard;
    private TextView txtFavoriteBoard;
    private ImageView imgNoPhoto;
    private ImageView imgLoading;

    /**
     * Package-private and null until setParameters runs; fillData does nothing while it is null.
     */
    EquipmentItem board;
    private Profile user;

    private static final String TAG = QuiverDetailsFragment.class.getSimpleName();

    @Inject
    EquipmentRepository equipmentRepository;

    /**
     * Shared with the hosting activity as the request code that starts the edit screen and matches
     * its result.
     */
    public static final int REQUEST_CODE_EDIT_BOARD = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiver_details, container, false);
        // Injection happens before fillData, because its call to setEvents uses
        // equipmentRepository.
        MyApplication.getInstance().getNetComponent().inject(this);

        retrieveComponents(view);
        setFonts();
        // Fills the views from whatever setParameters stored before the view existed; with no
        // board yet, the views stay as inflated.
        fillData();
        return view;
    }

    private void setEvents(){
        // Only a board that is not yet the default gets a listener, and any change of the toggle
        // sends a setDefault request for this board. A default board's toggle is disabled instead.
        if(!board.is_default) {
            btnFavoriteBoard.setOnCheckedChangeListener((buttonView, isChecked) -> {
                equipmentRepository.setDefault(board, new ResponseListener<EquipmentItem>() {
                    @Override
                    public void responseSuccessful(EquipmentItem object) {
                        // Only the local flag changes; a failed request leaves both the flag and
                        // the toggle as they are.
                        board.is_default = true;
                    }

                    @Override
                    public void responseFailed(APIError error) {

                    }
                });
            });
        } else {
            disableSwitchFavoriteBoard();
        }
    }

    private void retrieveComponents(View view){
        imgBoard = view.findViewById(R.id.quiver_details_image);
        imgNoPhoto = view.findViewById(R.id.quiver_details_noPhoto);
        imgLoading = view.findViewById(R.id.quiver_details_imageLoading);

        txtDetails = view.findViewById(R.id.quiver_details_txtDetails);
        txtName = view.findViewById(R.id.quiver_details_txtName);
        txtType = view.findViewById(R.id.quiver_details_txtType);
        txtBrand = view.findViewById(R.id.quiver_details_txtBrand);
        txtShaper = view.findViewById(R.id.quiver_details_txtShaper);
        txtSize = view.findViewById(R.id.quiver_details_txtSize);
        txtFavoriteBoard = view.findViewById(R.id.quiver_details_txtFavoriteBoard);

        txtNameValue = view.findViewById(R.id.quiver_details_txtNameValue);
        txtTypeValue = view.findViewById(R.id.quiver_details_txTypeValue);
        txtBrandValue = view.findViewById(R.id.quiver_details_txtBrandValue);
        txtShaperValue = view.findViewById(R.id.quiver_details_txtShaperValue);
        txtSizeValue = view.findViewById(R.id.quiver_details_txtSizeValue);

        btnFavoriteBoard = view.findViewById(R.id.quiver_details_btnFavoriteBoard);
    }

    private void disableSwitchFavoriteBoard(){
        btnFavoriteBoard.setEnabled(false);
    }

    private void setFonts(){
        Typeface nimbusTypeface = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
        Typeface robotoTypeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");

        txtDetails.setTypeface(nimbusTypeface);

        txtName.setTypeface(robotoTypeface);
        txtNameValue.setTypeface(robotoTypeface);
        txtType.setTypeface(robotoTypeface);
        txtTypeValue.setTypeface(robotoTypeface);
        txtBrand.setTypeface(robotoTypeface);
        txtBrandValue.setTypeface(robotoTypeface);
        txtShaper.setTypeface(robotoTypeface);
        txtShaperValue.setTypeface(robotoTypeface);
        txtFavoriteBoard.setTypeface(robotoTypeface);
        txtSize.setTypeface(robotoTypeface);
        txtSizeValue.setTypeface(robotoTypeface);
    }

    private void fillData() {
        if (board != null) {
            String name = board.getName();

            txtNameValue.setText(name);
            // Each optional field is written only when the board reports having it; otherwise that
            // view is left unchanged.
            if (board.hasType()) {
                EquipmentType type = board.getEquipment_type();
                txtTypeValue.setText(type.getName());
            }
            if (board.hasBrand()) {
                EquipmentModel model = board.getEquipment_model();
                txtBrandValue.setText(model.getName());
            }
            if (board.hasShaper()) {
                EquipmentShaper shaper = board.getEquipment_shaper();
                txtShaperValue.setText(shaper.getName());
            }
            if (board.hasSize()) {
                // The size text needs user for its unit, so user must be set whenever a board has
                // a size.
                txtSizeValue.setText(board.getSizeValuesString(user.getBoardUnit()));
            }
            // With a photo, the no-photo image is hidden and the loading indicator shown while
            // Glide loads the first photo into imgBoard. Without one, the image is cleared, the
            // no-photo image is shown and the loading indicator is hidden.
            if(board.hasPhoto()){
                imgNoPhoto.setVisibility(View.GONE);
                imgLoading.setVisibility(View.VISIBLE);
                GlideApp.with(this).load(board.getFirstPhoto()).placeholder(R.drawable.quiver_nophoto).into(imgBoard);
            } else {
                GlideApp.with(this).load("").placeholder(R.drawable.quiver_nophoto).into(imgBoard);
                imgBoard.setImageBitmap(null);
                imgNoPhoto.setVisibility(View.VISIBLE);
                imgLoading.setVisibility(View.GONE);
            }

            // The checked state mirrors the board's default flag before setEvents decides whether
            // to listen for changes.
            btnFavoriteBoard.setChecked(isFavoriteBoard());

            setEvents();
        }
    }

    private boolean isFavoriteBoard(){
        return board.isDefault();
    }

    public void setParameters(EquipmentItem board, Profile user){
        this.board = board;
        this.user = user;

        // Without a view, the values wait for onCreateView. With one, the page is refilled right
        // away, which is how the activity updates it on page changes and after edits.
        if(getView() != null) {
            fillData();
        }
    }
}
