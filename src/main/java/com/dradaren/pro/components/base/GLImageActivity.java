/*
 * Opens one image from an Intent built by createIntent, which carries the URL and a user-image
 * flag. onCreate reads both back, tags the view for the shared-element transition and loads the
 * image with Glide.
 */
package com.dradaren.pro.components.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.dradaren.pro.R;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;

/**
 * Shows one image over the whole screen (the shared element "image" of the opening screen); a tap
 * closes it. A user's picture shows the round avatar until it has loaded.
 */
public class GLImageActivity extends GLBaseActivity {

    private static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";
    private static final String EXTRA_IS_USER_IMAGE = "EXTRA_IS_USER_IMAGE";

    /**
     * Both extras go under the keys that onCreate reads back. A null URL is stored as given.
     */
    public static Intent createIntent(Context context, String imageUrl, boolean isUserImage) {
        Intent intent = new Intent(context, GLImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_IS_USER_IMAGE, isUserImage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_image_activity);

        ImageView image = findViewById(R.id.gl_image_image);
        // The name must match the shared view on the opening screen, or the transition cannot
        // animate into this view.
        ViewCompat.setTransitionName(image, "image");
        image.setOnClickListener(v -> supportFinishAfterTransition());

        String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // A missing flag reads as false, so only callers that pass true get the round avatar
        // placeholder.
        if (getIntent().getBooleanExtra(EXTRA_IS_USER_IMAGE, false)) {
            GlideApp.with(this).load(url).placeholder(ImageUtils.createProfileDrawableCircle(null, this)).into(image);
        } else {
            GlideApp.with(this).load(url).into(image);
        }
    }
}
