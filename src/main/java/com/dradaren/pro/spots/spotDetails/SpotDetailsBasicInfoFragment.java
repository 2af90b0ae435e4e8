/*
 * Shows the header of a spot's detail page: an image pager or a single loading image, plus a
 * BasicInfoSpotView with the spot's data and its favorite and local-spot toggles. The host calls
 * setSpot with two repositories and the spot. For a logged-in user the profile is fetched first,
 * and fillData then draws only while the fragment is added and visible; onResume draws again.
 * Tapping the pager opens the map centered on the spot, and the images button opens the photo
 * list. The toggles write favorites and the user's local spot through the repositories, and guests
 * get a join-now dialog instead of these actions.
 */
package com.dradaren.pro.spots.spotDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.spots.BasicInfoSpotView;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotFavorite;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.sessions.SpotImageLoader;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.SimpleImageAdapter;
import com.dradaren.pro.util.Util;

public class SpotDetailsBasicInfoFragment extends GLBaseFragment{

    private static final String TAG = SpotDetailsBasicInfoFragment.class.getSimpleName();
    private Spot spot;
    /**
     * Null until getCurrentProfile succeeds, and stays null in guest mode; while it is null,
     * favorite and local-spot writes are skipped.
     */
    private Profile loggedUser;
    private View imageContainer;
    private ViewPager viewPager;
    private ImageView imageLoading;
    private ImageButton btnImages;
    private BasicInfoSpotView basicInfoSpotView;
    /**
     * Both repositories are set only by setSpot, so the image loader and the toggle handlers rely
     * on setSpot having run first.
     */
    UserRepository userRepository;
    SpotRepository spotRepository;


    // LIFECYCLE ---------------------------------
    public void setSpot(UserRepository userRepository, SpotRepository spotRepository, Spot s) {
        this.userRepository = userRepository;
        this.spotRepository = spotRepository;
        this.spot = s;
        // In logged-in mode drawing waits for the profile, because the local-spot flag compares
        // this spot with the profile's. If that request fails nothing is drawn here, and the next
        // onResume draws with no profile.
        if (AppMode.getInstance().isModeUserLogged()) {
            recoverLoggedUser();
        } else {
            fillData();
        }
    }

    private void recoverLoggedUser() {
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile p) {
                loggedUser = p;
                fillData();
            }
            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    private void fillData() {
        // setSpot can arrive before onCreateView has found the views or while the fragment is
        // hidden, so drawing is skipped then. onResume repeats the call, so a spot set early is
        // drawn once the view is up.
        if (isAdded() && isVisible() && spot!=null) {

            // With at least one resource the pager shows them and the loading image is hidden;
            // with none, SpotImageLoader fills the single image view instead.
            if (spot.getResources().size() > 0) {
                setupMediaContent();
                viewPager.setVisibility(ImageView.VISIBLE);
                imageLoading.setVisibility(ImageView.GONE);
            } else {
                viewPager.setVisibility(ImageView.GONE);
                imageLoading.setVisibility(ImageView.VISIBLE);
                SpotImageLoader.loadSpotImageInView(spot, imageLoading, spotRepository);
            }
            basicInfoSpotView.setSpot(spot);
            basicInfoSpotView.setFavorite(spot.isFavorite());
            // True only when the spot's id equals the id given for the logged user's local spot,
            // e.g. spot 42 against a profile whose local spot is 42.
            boolean isLocalSpot = spot.getId() == Profile.getUserSpotId(loggedUser);
            basicInfoSpotView.setLocal(isLocalSpot);
        }
    }

    private void setupMediaContent() {
        viewPager.setAdapter(new SimpleImageAdapter(spot.getResources(), getContext()));
        // A single image clears the pager padding; with two or more images the padding set up
        // earlier is kept.
        if (spot.getResources().size() == 1) {
            viewPager.setPadding(0, 0, 0, 0);
        }
    }

    public void onResume() {
        super.onResume();
        fillData();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.spot_details_basic_info_fragment, container, false);
        // Views must be found before setEvents and setupViewPager use them.
        recoverComponents(v);
        setEvents();

        setupViewPager();

        return v;
    }

    private void setupViewPager() {
        Util.setupMediaViewPager(viewPager);
    }

    // INITIALIZATION ----------------------------

    private void recoverComponents(View v) {
        imageContainer = v.findViewById(R.id.spot_details_basic_info_imageContainer);
        viewPager = (ViewPager) v.findViewById(R.id.spot_details_basic_info_image);
        imageLoading = (ImageView) v.findViewById(R.id.spot_details_basic_info_imageLoading);
        btnImages = (ImageButton) v.findViewById(R.id.spot_details_basic_info_btnImages);
        basicInfoSpotView = (BasicInfoSpotView) v.findViewById(R.id.spot_details_basic_info_basicView);
    }

    private void setEvents() {
        viewPager.setOnClickListener(v -> {
            if (Util.isOnline()) {
                Intent intent = new Intent(getActivity(), Map.class);
                intent.putExtra("EXTRA_ACTION", "OPEN_CENTERED_IN_SPOT");
                intent.putExtra("EXTRA_SPOT",spot);
                startActivity(intent);
            } else {
                Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
            }
        });

        btnImages.setOnClickListener(v -> {
            if (AppMode.getInstance().isModeGuest()) {
                showLogginAdvice();
            }else {
                // A null spot, when setSpot has not run yet, also falls through to the offline
                // popup.
                if (Util.isOnline() && spot!=null) {
                    Intent intent = new Intent(getActivity(), SpotDetailsPhotos.class);
                    intent.putExtra("SPOT_ID", spot.getId());
                    startActivity(intent);
                } else {
                    Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
                }
            }
        });

        basicInfoSpotView.setBasicInfoSpotListener(new BasicInfoSpotView.BasicInfoSpotListener() {
            @Override
            public void favoriteClicked(boolean marked) {
                if (AppMode.getInstance().isModeGuest()) {
                    showLogginAdvice();
                } else {
                    // The favorite write is posted to the UI thread.
                    getActivity().runOnUiThread(() -> markSpotAsFavorite(marked));
                }
            }

            @Override
            public void localClicked(boolean marked) {
                if (AppMode.getInstance().isModeGuest()) {
                    showLogginAdvice();
                }else {
                    // Marking opens a confirmation: OK saves the new local spot, and Cancel flips
                    // the toggle back. Unmarking is undone at once through setLocal(true), so the
                    // toggle cannot be cleared from here.
                    if (marked) {
                        AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, getString(R.string.UTILS_CONFIRM_UPDATE_LOCALSPOT,spot!=null?spot.getName():""));
                        dialog.setOptionListener(new AlertDialogFragment.OptionListener() {
                            @Override
                            public void okPressed() {
                                updateProfile();
                            }
                            @Override
                            public void cancelPressed() {
                                basicInfoSpotView.setLocal(!marked);
                            }
                        });
                        dialog.show(getFragmentManager(), null);
                    } else {
                        basicInfoSpotView.setLocal(!marked);
                    }
                }
            }
        });
    }

    private void markSpotAsFavorite(boolean marked) {
        if (loggedUser != null) {
            // The spot's flag changes before the request is sent, and both response callbacks are
            // empty, so the shown state stays as set here whatever the server replies.
            spot.setFavorite(marked);
            spotRepository.setFavorite(spot, loggedUser.getUser().getId(),marked, new ResponseListener<SpotFavorite>() {
                @Override
                public void responseSuccessful(SpotFavorite
                                                       responseObject) {
                }
                @Override
                public void responseFailed(APIError error) {
                }
            });
        }
    }

    private void updateProfile() {
        // The analytics event is sent whenever a spot is present, even when no profile is loaded
        // to save.
        if(spot!=null)
            MixpanelManager.trackChangeLocalSpot(spot.getId(), spot.getName());
        if (loggedUser != null) {
            loggedUser.setLocalSpot(spot);
            userRepository.updateRemoteProfile(loggedUser, new ResponseListener<Profile>() {
                @Override
                public void responseSuccessful(Profile responseObject) {
                }
                @Override
                public void responseFailed(APIError error) {
                }
            });
        }
        // Runs even when no profile was saved, so the prompt to fill in missing spot info can
        // still appear.
        askToCompleteSpotEmptyInfo();
    }


    private void showLogginAdvice() {
        AlertDialogFragment.newInstance(0, R.string.GUEST_MODE_JOIN_NOW_MESSAGE, R.string.GUEST_MODE_JOIN_NOW, R.string.UTILS_NOT_NOW, new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                openIntro();
            }

            @Override
            public void cancelPressed() {
            }
        }).show(getActivity().getSupportFragmentManager(), null);
    }

    private void openIntro() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void askToCompleteSpotEmptyInfo() {
        // Prompts when fewer than 16 fields are filled: 12 filled fields show the dialog, and 16
        // do not.
        if (spot != null && spot.countFilledFields() < 16) {
            showEmptyInfoAdvice();
        }
    }

    private void showEmptyInfoAdvice() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, getString(R.string.SPOT_DETAILS_COMPLETE_LOCAL_SPOT_EMPTY_INFO, spot.getName()));
        dialog.setOptionListener(new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                // OK opens the spot editor with the whole spot passed as an extra, unlike the
                // id-only extra used by the photo screen.
                Intent intent = new Intent(getActivity(), AddSpotActivity.class);
                intent.putExtra("EXTRA_SPOT", spot);
                startActivity(intent);
            }

            @Override
            public void cancelPressed() {
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
