/*
 * Shows a session's waves as swipeable cards, opened at a chosen index. Each card lists the wave's
 * time, distance and top speed, with an image fetched by the wave's timestamp. Waves, start index
 * and profile come in through create as plain fields, and onCreateView reads waves and profile
 * back from the saved bundle when the system recreates the fragment. The pager's adapter reads the
 * fragment's waves and profile directly, and a tap on the root view pops the back stack.
 */
package com.dradaren.pro.sessions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.PredictionUtil;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SessionDetailsWavesFragment  extends GLBaseFragment {

    private ViewPager viewPager;
    private List<Wave> waves;
    private int currentPos;
    private Profile profile;

    private View view;
    /**
     * Resources.getSystem() gives the system-wide display metrics rather than those of this
     * fragment's context.
     */
    private DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    private float px;

    /**
     * Arguments are kept in fields; onSaveInstanceState keeps the waves and profile for a fragment
     * the system recreates.
     */
    public static SessionDetailsWavesFragment create(List<Wave> waves, int currentPos, Profile profile) {
        SessionDetailsWavesFragment fragment = new SessionDetailsWavesFragment();
        fragment.waves = waves;
        fragment.currentPos = currentPos;
        fragment.profile = profile;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            waves = (List<Wave>) savedInstanceState.getSerializable("waves");
            profile = savedInstanceState.getParcelable("profile");
        }
        view = null;
        view = inflater.inflate(R.layout.session_details_waves_dialog, container, false);
        viewPager = view.findViewById(R.id.session_detail_waves_dialog_pager);

        // With clipping off, the next page is drawn into the right padding, so its edge shows
        // beside the current page.
        viewPager.setClipToPadding(false);

        // Converts 8 dp to pixels. At 480 dpi the scale is 3, so px is 24, the right padding is 48
        // and the gap between pages is 24.
        px = 8 * (metrics.densityDpi / 160f);
        viewPager.setPadding(0, 0, Math.round(2 * px), 0);
        viewPager.setPageMargin(Math.round(px));
        viewPager.setAdapter(new ImageAdapter(getContext()));
        viewPager.setCurrentItem(currentPos);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        view.setOnClickListener((v) -> {
            getFragmentManager().popBackStack();
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("waves", new ArrayList<>(waves));
        outState.putParcelable("profile", profile);
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }


    public class ImageAdapter extends PagerAdapter {

        Context context;
        LayoutInflater mLayoutInflater;

        private ImageView imageView;
        private TextView distance;
        private TextView time;
        private TextView speed;
        private TextView title;

        ImageAdapter(Context context) {
            this.context = context;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return waves.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view fields are overwritten on each call, so they only hold the most recently
            // created page.
            View itemView = mLayoutInflater.inflate(R.layout.session_details_waves_dialog_item, container, false);

            distance = itemView.findViewById(R.id.session_details_wave_dialog_item_distance);
            time = itemView.findViewById(R.id.session_details_wave_dialog_item_time);
            speed = itemView.findViewById(R.id.ssession_details_wave_dialog_item_speed);
            imageView = itemView.findViewById(R.id.session_details_wave_dialog_item_image);

            title = itemView.findViewById(R.id.session_detail_waves_dialog_item_title);

            time.setText(Util.getSpannableTime((int) waves.get(position).time));

            // Only the number is bold: the span ends at the text length minus the unit's length,
            // so the formatted text must end with exactly that unit string. For example, a
            // 7-character text ending in a 2-character unit has characters 0–4 bolded.
            SpannableString span = new SpannableString(String.format(Util.showDistanceValue(waves.get(position).distance, profile.getHeightUnit())));
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length() - profile.getHeightUnit().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            distance.setText(span);

            // max_speed is divided by 100 before the knots2mps conversion (1250 becomes 12.5),
            // then formatted in the profile's speed unit with the same bold-number rule.
            span = new SpannableString(PredictionUtil.getWindSpeed(TempUtils.knots2mps(waves.get(position).max_speed / 100.0f), profile.getSpeedUnit()));
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length() - profile.getSpeedUnit().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            speed.setText(span);

            Log.e("BB", "map=https://waves.example/surfsession/waves/wave_" + waves.get(position).timestamp + ".png");

            // The image address is built from the wave's timestamp. The fab_media drawable shows
            // until the image loads, after which it is cropped and its corners rounded.
            GlideApp.with(context)
                    .load("https://waves.example/surfsession/waves/wave_" + waves.get(position).timestamp + ".png")
                    .placeholder(R.drawable.fab_media)
                    .transform(new CenterCrop(), new RoundedCorners(40)).into(imageView);

            // Page numbers are 1-based, so position 2 of 7 waves reads "Wave 3/7".
            title.setText(String.format("Wave %d/%d", position + 1, waves.size()));

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Assumes the page layout's root is a LinearLayout; any other root fails this cast.
            container.removeView((LinearLayout) object);
        }

    }
}
