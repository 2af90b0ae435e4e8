/*
 * Shows one image in a full-screen dialog. The image and thumbnail addresses live in the fragment
 * arguments, so they survive when the fragment is recreated. onCreateView builds the view and
 * loads from those arguments; setImage rewrites them and reloads.
 */
package com.dradaren.pro.components;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dradaren.pro.util.GlideApp;

/**
 * Full-screen dialog with one zoomable image: the small copy shows first, then the full size.
 * A tap closes it.
 */
public class FullScreenDialogFragment extends DialogFragment {

    public enum ImageType {USER}

    private static final String ARG_IMAGE = "ARG_IMAGE";
    private static final String ARG_THUMBNAIL = "ARG_THUMBNAIL";
    private static final String ARG_TYPE = "ARG_TYPE";

    private ZoomableImageView imageView;

    /**
     * Puts both addresses and the type into the argument bundle that loadImage later reads.
     */
    public static FullScreenDialogFragment createDialog(String image, String thumbnail, ImageType type) {
        FullScreenDialogFragment fragment = new FullScreenDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, image);
        args.putString(ARG_THUMBNAIL, thumbnail);
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The black, title-less full-screen theme makes the dialog cover the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ZoomableImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> dismiss());
        loadImage();
        return imageView;
    }

    /** Replaces the image; shown at once when the dialog is open. */
    public void setImage(String image, String thumbnail) {
        getArguments().putString(ARG_IMAGE, image);
        getArguments().putString(ARG_THUMBNAIL, thumbnail);
        loadImage();
    }

    /**
     * Before onCreateView the view is null, so an early setImage only updates the arguments and
     * onCreateView loads them later. Glide loads the full image when it is non-empty and the
     * thumbnail otherwise. It also loads the thumbnail as a thumbnail request, which is shown
     * until the main one finishes.
     */
    private void loadImage() {
        if (imageView == null) return;
        String image = getArguments().getString(ARG_IMAGE);
        String thumbnail = getArguments().getString(ARG_THUMBNAIL);
        // A user without a photo has only the resized local copy.
        GlideApp.with(this)
                .load(image != null && !image.isEmpty() ? image : thumbnail)
                .thumbnail(GlideApp.with(this).load(thumbnail))
                .into(imageView);
    }
}
