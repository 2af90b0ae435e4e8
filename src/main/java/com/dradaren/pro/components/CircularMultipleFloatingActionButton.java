package com.dradaren.pro.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dradaren.pro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * This class extends FrameLayout but handles internaly multiple FloatingActionButtons
 * including a main action floating action button
 */
public class CircularMultipleFloatingActionButton extends FrameLayout{

    private static final int ELEVATION = 4;
    private static final int MARGIN_BETWEEN_BUTTONS = 10;
    private static final int FLOATING_ACTION_BUTTON_HEIGHT_DP = 56;

    /**
     * True while the secondary buttons are expanded; flipped at the start of each animation, not
     * at its end.
     */
    private boolean showingOptions = false;
    /**
     * Guards mainActionClicked so a click during a running animation is ignored; cleared only in
     * the AnimatorSet end listeners.
     */
    private boolean animating = false;
    private float density = 0;
    private float marginBetweenButtons = 0;
    private float floatingActionButtonHeight=0;
    private float elevation=0;
    private LayoutInflater inflater;

    /**
     * Column offsets for the expanded arc, in button-plus-margin units; index i pairs with
     * y_positions[i], so only four actions can be laid out; a fifth would throw
     * ArrayIndexOutOfBoundsException in mainActionClicked.
     */
    private int[] x_positions = {2,1,-1,-2};
    /**
     * Row offsets paired with x_positions; {1,2,2,1} puts the outer two buttons lower than the
     * inner two, forming an arc above the main button.
     */
    private int[] y_positions = {1,2,2,1};


    private FloatingActionButton mainFloatingActionButton;
    private FloatingActionButton secondaryFloatingActionButton;

    private List<FloatingActionButton> floatingActionButtons;

    // layoutParams that contains layout properties of the main Floating Action Button
    private ViewGroup.LayoutParams mainLayoutParams;
    /**
     * Width of the whole physical display, not of the parent, taken from system resources.
     */
    private int screenWidth;

    public CircularMultipleFloatingActionButton(Context context) {
        this(context, null);
    }

    public CircularMultipleFloatingActionButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Calculate the display density
        density = getResources().getDisplayMetrics().density;
        // Calulate the margin and the FAB elevation using density
        floatingActionButtonHeight = FLOATING_ACTION_BUTTON_HEIGHT_DP*density;
        marginBetweenButtons = MARGIN_BETWEEN_BUTTONS*density;
        elevation = ELEVATION*density;

        //Create the inflater
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate the main layout of the view
        inflater.inflate(R.layout.circular_multiple_floating_action_buttons,this,true);

        // Retrieve the main floating action button
        mainFloatingActionButton = findViewById(R.id.mfab_mainFloatingActionButton);
        // Retrieve the secondary floating action button
        secondaryFloatingActionButton = findViewById(R.id.mfab_secondaryFloatingActionButton);

        // save the layoutParams of the main floating action button
        mainLayoutParams = mainFloatingActionButton.getLayoutParams();
        // Set the background tint of the secondary button

        secondaryFloatingActionButton.setBackgroundTintList(getResources().getColorStateList(R.color.fab_secondary_background_color));

        // Both the main and secondary buttons toggle the same state, so whichever is visible
        // closes or opens the options.
        mainFloatingActionButton.setOnClickListener(v -> mainActionClicked());

        // There are two FAB that can be clicked
        // When the user clicks the viewPane has to hide all the other options
        secondaryFloatingActionButton.setOnClickListener(v ->  mainActionClicked());


        // Ensure the secondaryFloatingActionButton is invisible
        // Using Property Animation API
        Animator a1 = ObjectAnimator.ofFloat(
                secondaryFloatingActionButton,
                "alpha",
                1, 0);
        // A zero-duration animator sets the starting alpha at once, so the secondary button starts
        // hidden.
        a1.setDuration(0);
        a1.start();

        Animator a2 = ObjectAnimator.ofFloat(secondaryFloatingActionButton,
                "rotation",
                0,
                45);

        // Start rotated at 45 so the opening animation from 45 to 180 begins where this leaves it.
        a2.setDuration(0);
        a2.start();


        floatingActionButtons = new ArrayList<>();
        // The collapsed X start, -screenWidth/2 + height, is measured from this full display
        // width.
        this.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    }

    private void mainActionClicked(){
        if(!animating) {
            animating = true;
            if (showingOptions) {
                List<Animator> animations = new ArrayList<>();

                // Hide all the secondary FAD's and perform all the animations
                // Put all the animations in a list and execute them together
                int index = 0;
                // Buttons are made visible before animating back, in case they were hidden while
                // the set was running.
                for (FloatingActionButton floatingActionButton : floatingActionButtons) {
                    floatingActionButton.setVisibility(View.VISIBLE);
                    ObjectAnimator translationY = ObjectAnimator.ofFloat(
                            floatingActionButton,
                            "translationY",
                            -(floatingActionButtonHeight * y_positions[index] + marginBetweenButtons * y_positions[index]),
                            0
                    );

                    // X moves from the arc slot back to the collapsed point; the 2.25 factor
                    // shifts every slot left by 2.25 button-plus-margin units. With a 56dp height
                    // and 10dp margin at density 1, index 0 ends at -(112+20) - 148.5 = -280.5px.
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(
                            floatingActionButton,
                            "translationX",
                            -(floatingActionButtonHeight * x_positions[index] + x_positions[index] * marginBetweenButtons) - (floatingActionButtonHeight + marginBetweenButtons) * 2.25f,
                            -screenWidth / 2 + floatingActionButtonHeight
                    );

                    animations.add(translationY);
                    animations.add(translationX);
                    animations.add(ObjectAnimator.ofFloat(
                            floatingActionButton,
                            "alpha",
                            1, 0));
                    index++;
                }
                // Add the rotation animation of the main FAB to the animation list
                animations.add(ObjectAnimator.ofFloat(
                        mainFloatingActionButton,
                        "rotation",
                        135,
                        0)
                );

                // Built here but started only after the set; zero duration makes the main button
                // opaque immediately rather than animating.
                Animator alphaAnimator = ObjectAnimator.ofFloat(mainFloatingActionButton,
                        "alpha",
                        0, 1);

                alphaAnimator.setDuration(0);


                // Rotate and hide the secondary FAB
                animations.add(ObjectAnimator.ofFloat(secondaryFloatingActionButton,
                        "rotation",
                        180,
                        45));

                animations.add(ObjectAnimator.ofFloat(secondaryFloatingActionButton,
                        "alpha",
                        1, 0));

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animations);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // Buttons go GONE only after the fade ends so they stay visible while
                        // sliding back.
                        for (FloatingActionButton floatingActionButton : floatingActionButtons) {
                            floatingActionButton.setVisibility(View.GONE);
                        }

                        // The view shrinks back only after the animation, so the buttons are not
                        // clipped mid-flight.
                        decreaseToWrapConent();
                        // Clearing the flag last lets the next click through only once layout is
                        // restored.
                        animating = false;
                    }
                });
                animatorSet.setInterpolator(new AnticipateOvershootInterpolator(1));
                animatorSet.setDuration(250).start();

                alphaAnimator.start();

                // Set before the animation ends; the animating flag is what blocks re-entry.
                showingOptions = false;
            } else {


                // Expand to full size first so the animated buttons and the dim overlay are not
                // clipped by the wrap_content bounds.
                increaseToMatchParent();

                List<Animator> animations = new ArrayList<>();
                // Show all the secondary FAB and perform all the animations
                // Put all the animations in a list and execute them together
                int index = 0;
                for (FloatingActionButton floatingActionButton : floatingActionButtons) {
                    floatingActionButton.setVisibility(View.VISIBLE);
                    ObjectAnimator translationY = ObjectAnimator.ofFloat(
                            floatingActionButton,
                            "translationY",
                            0,
                            -(floatingActionButtonHeight * y_positions[index] + marginBetweenButtons * y_positions[index])
                    );

                    // X goes from the collapsed point, derived from the display width, to the arc
                    // slot; this mirrors the closing branch exactly.
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(
                            floatingActionButton,
                            "translationX",
                            -screenWidth / 2 + floatingActionButtonHeight,
                            -(floatingActionButtonHeight * x_positions[index] + x_positions[index] * marginBetweenButtons) - (floatingActionButtonHeight + marginBetweenButtons) * 2.25f
                    );

                    animations.add(translationY);
                    animations.add(translationX);
                    animations.add(ObjectAnimator.ofFloat(
                            floatingActionButton,
                            "alpha",
                            0, 1));

                    index++;
                }

                animations.add(ObjectAnimator.ofFloat(mainFloatingActionButton,
                        "rotation",
                        0,
                        135));

                // The main button fades out while the secondary button is shown at once in its
                // place.
                animations.add(ObjectAnimator.ofFloat(mainFloatingActionButton,
                        "alpha",
                        1, 0));

                // Rotate and show the secondary FAB
                animations.add(ObjectAnimator.ofFloat(secondaryFloatingActionButton,
                        "rotation", 45, 180));

                Animator alphaAnimator = ObjectAnimator.ofFloat(secondaryFloatingActionButton,
                        "alpha",
                        0, 1);
                // Zero duration shows the secondary button instantly, while the main button fades
                // over 800ms.
                alphaAnimator.setDuration(0);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animations);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                    }
                });
                animatorSet.setDuration(800);
                animatorSet.setInterpolator(new BounceInterpolator());
                animatorSet.start();

                alphaAnimator.start();

                // Clicking the expanded overlay closes the options
                this.setOnClickListener(v -> {
                    mainFloatingActionButton.performClick();
                    // Removed so that taps on the collapsed view do nothing.
                    this.setOnClickListener(null);
                });

                showingOptions = true;
            }
        }
    }

    /**
     * Helper method
     */

    private void increaseToMatchParent(){
        // RelativeLayout params are created here, so this view has to sit inside a RelativeLayout.
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(getContext().getResources().getColor(R.color.black_70_alpha));
    }

    private void decreaseToWrapConent(){
        // Restores the collapsed placement: bottom of the parent, centered horizontally.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.setLayoutParams(params);
        this.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    /**
     * Add a new FloatingActionButton that performs an action when Clicked
     * @param drawableRes the drawable used to fo the FAB icon
     * @param onClickListener the onclick listener used for the specific action
     */
    public void addAction(int drawableRes, OnClickListener onClickListener){

        // Inflated with attachToRoot false so it can be added at index 0 below the main buttons.
        FloatingActionButton floatingActionButton = (FloatingActionButton) inflater.inflate(R.layout.floating_action_button,this,false);

        // It has to be invisible only if the main FAB is clicked it is shown
        floatingActionButton.setVisibility(View.GONE);

        // Alpha starts at 0 so the opening fade from 0 to 1 does not flash at full opacity.
        Animator a1 = ObjectAnimator.ofFloat(
                floatingActionButton,
                "alpha",
                1, 0);

        a1.setDuration(0);
        a1.start();
        // Set the drawable to the imageView Icon
        floatingActionButton.setImageResource(drawableRes);

        // When the FAB is clicked, hide all the FAB and call the onClick listener of this action
        floatingActionButton.setOnClickListener(view -> {
            // Hide everything
            mainActionClicked();

            //call the action
            onClickListener.onClick(view);
        });

        // Set the elevation for the FAB
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            floatingActionButton.setElevation(elevation);
        }

        // set the rippleColor of FAB
        floatingActionButton.setRippleColor(getResources().getColor(R.color.background_60_alpha));
        // add the button
        this.addView(floatingActionButton,0);
        // List order sets the arc slot: the first action added takes x_positions[0] and
        // y_positions[0].
        floatingActionButtons.add(floatingActionButton);

    }

    @Override
    public String toString() {
        return "CircularMultipleFloatingActionButton{" +
                "density=" + density +
                ", marginBetweenButtons=" + marginBetweenButtons +
                ", floatingActionButtonHeight=" + floatingActionButtonHeight +
                ", screenWidth=" + screenWidth +
                '}';
    }
}
