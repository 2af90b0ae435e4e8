/*
 * Shows a spot's picture in an ImageView with Glide. If the spot has a first photo URI, that URI
 * is loaded directly. Otherwise a map image URL is built from the spot, the spots found within 5
 * km of it, the display width and the view height, and it is loaded once that nearby search
 * answers. When cropTop is true, both paths add a center crop and 40-pixel rounded corners.
 */
package com.dradaren.pro.sessions;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class SpotImageLoader {

    private static final int DEFAULT_IMAGE_HEIGHT_FOR_MAP = 200;

    public static void loadSpotImageInView(final Spot spot, final ImageView imgSpot, SpotRepository spotRepository){loadSpotImageInView(spot, imgSpot, spotRepository, false);}

    public static void loadSpotImageInView(final Spot spot, final ImageView imgSpot, SpotRepository spotRepository, boolean cropTop){

        // A null spot leaves the view unchanged.
        if (spot == null) return;

        String uri = spot.getFirstPhoto();
        if (uri != null) {

            if (cropTop) {
                Glide.with(MyApplication.getContext())
                        .load(uri)
                        .transform(new CenterCrop(),new RoundedCorners(40))
                        .into(imgSpot);
            }
            else {
                Glide.with(MyApplication.getContext()).load(uri).into(imgSpot);
            }

        } else {
            // The map path is asynchronous, so the view keeps what it already showed until the
            // nearby-spot lookup succeeds.
            showSpotImageMap(spot, imgSpot, spotRepository, cropTop);
        }
    }

    private static void showSpotImageMap(final Spot spot, final ImageView imgSpot, SpotRepository spotRepository){showSpotImageMap(spot, imgSpot, spotRepository, false);}

    private static void showSpotImageMap(final Spot spot, final ImageView imgSpot, SpotRepository spotRepository, boolean cropTop) {
        // The window manager is fetched before the async call so that the listener can read the
        // screen width when the result arrives.
        final WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);

        NearSpotsChecker.newInstance(spotRepository, new LatLng(spot.getLatitude(),spot.getLongitude()), null)
                .getSpotsIn5kmRadius(new ResponseListener<List<Spot>>(){

            @Override
            public void responseSuccessful(List<Spot> spots) {

                // The width is the full default display width, not the width of the ImageView.
                int width = wm.getDefaultDisplay().getWidth();
                // Worked example: a view that reports 0 on a display density of 2.0 gets a
                // fallback height of 2.0 * 200 = 400 pixels.
                int height = imgSpot.getHeight();
                // view not laid out yet: fall back to a fixed height in dp
                if (height <= 0)
                    height = (int) (MyApplication.getContext().getResources().getDisplayMetrics().density * DEFAULT_IMAGE_HEIGHT_FOR_MAP);

                if (cropTop) {
                    Glide.with(MyApplication.getContext())
                            .load(SpotUtil.createUrlForMap(spot, spots, width, height))
                            .transform(new CenterCrop(),new RoundedCorners(40)).into(imgSpot);
                }else {
                    Glide.with(MyApplication.getContext()).load(SpotUtil.createUrlForMap(spot, spots, width, height)).into(imgSpot);
                }
            }

            @Override
            public void responseFailed(APIError apiError) {

            }
        });

    }

}
