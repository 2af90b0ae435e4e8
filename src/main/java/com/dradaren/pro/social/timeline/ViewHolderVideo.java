/*
 * Timeline row for an action in which a user added a video. The constructor wires a user header
 * subrow, a comments text, a squared pager and a social subrow from one root view. fillData then
 * binds a TimelineAction into them in that order: header, optional comments, a one-page pager
 * built from the action's PhotoResource, and finally the social subrow.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.components.SquaredViewPager;
import com.dradaren.pro.database.PhotoResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.util.SimpleImageAdapter;
import com.dradaren.pro.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderVideo extends RecyclerView.ViewHolder implements ViewHolderTimeline{

	/**
	 * Field initialisers run before the constructor body, so both subrows exist when the
	 * constructor wires them to the root view.
	 */
	public ViewHolderUserSubrow user = new ViewHolderUserSubrow();
	private SquaredViewPager viewPager;
	public TextView txtVideoComments;
	public ViewHolderSocialSubrow social = new ViewHolderSocialSubrow();

	public ViewHolderVideo(View rootView) {
		super(rootView);
		user.retrieveComponentsFromView(rootView);
		txtVideoComments = (TextView) rootView.findViewById(R.id.timeline_txt_video_comments);
		viewPager = (SquaredViewPager) rootView.findViewById(R.id.timeline_video_pager);
		social.retrieveComponentsFromView(rootView);

		setFonts();
	}

	private void setFonts(){

		Typeface myLightFont = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
		txtVideoComments.setTypeface(myLightFont);

	}

	@Override
	public void fillData(Context context, TimelineAction action, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {

		Profile profile = action.getSubjectAsProfile();
		// The video is read from the action as a PhotoResource; its comments field drives both the
		// header flag and the comments text.
		PhotoResource photoResource = (PhotoResource)action.getObject(PhotoResource.class);

		// Labels come from the application's resources, not from the context argument.
		Resources res = MyApplication.getContext().getResources();
		String strAction = res.getString(R.string.TIMELINE_ADDED_A_VIDEO);
		String strObject = res.getString(R.string.TIMELINE_VIDEO);

		// The flag follows only whether comments is non-null, so an empty string still sets the
		// flag while the comments text below stays hidden.
		user.fillData(profile, strAction, strObject, action.getDate(), photoResource.comments != null, position, R.drawable.photos);

		if(photoResource.comments != null && !photoResource.comments.isEmpty()){
			txtVideoComments.setVisibility(View.VISIBLE);
			txtVideoComments.setText(photoResource.comments);
		}
		else{
			txtVideoComments.setVisibility(View.GONE);
		}

		Log.e("Video", "" + action.toString());
		// Pager setup is wrapped so that any exception is only logged and the social subrow below
		// is still filled.
		try {

			viewPager.setVisibility(View.VISIBLE);
			// A one-element list, so the adapter shows exactly one page.
			List<PhotoResource> photoResources = new ArrayList<>();
			photoResources.add(photoResource);
			viewPager.setAdapter(new SimpleImageAdapter(photoResources, context));
			viewPager.requestLayout();

			// Always true here because exactly one item was added; clearing the padding lets that
			// single page fill the pager.
			if (photoResources.size() == 1) {
				viewPager.setPadding(0, 0, 0, 0);
			}
		}
		catch (Exception e){
			Log.e("ViewholderVideo", "", e);
		}
		social.fillData(context, action, spotRepository, timelineRepository, position);
	}
}
