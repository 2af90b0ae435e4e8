/*
 * Hosts a swipeable pager of per-day detail pages, one StepsDetailPageFragment for each StepDay
 * received from Steps. onCreate reads the tapped position and the day list from the intent before
 * it creates the adapter, because getCount and getItem read stepDays, and then moves the pager to
 * that position. Each page's prev/next buttons call back through PageHandlingListener, and this
 * activity moves the pager by one page and updates currentItem to match.
 */
package com.dradaren.pro.glassyzone.steps;

import android.os.Bundle;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.StepDay;
import com.dradaren.pro.util.CustomViewPager;

import java.util.List;

public class StepsDetail extends GLBaseActivity implements StepsDetailPageFragment.PageHandlingListener {



    /**
     * Index of the shown day: it starts at the position passed by Steps, changes with the page
     * buttons, and stays 0 when the extra is absent.
     */
    private int currentItem;
    private StepDay stepItem;

    private List<StepDay> stepDays;

    //views
    private BasicMenu basicMenu;

    private CustomViewPager customViewPager;
    private StepItemAdapter stepItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_detail);

        retrieveComponents();
        configureNavigationBar();
        recoverOriginExtra();

        this.stepItemAdapter = new StepItemAdapter(super.getSupportFragmentManager());
        customViewPager.setAdapter(this.stepItemAdapter);

        this.customViewPager.setCurrentItem(this.currentItem);

    }

    private void retrieveComponents() {

        this.customViewPager = (CustomViewPager)findViewById(R.id.steps_detail_viewPager);
        this.basicMenu=(BasicMenu)findViewById(R.id.steps_basicMenu);

    }

    /**
     * Either extra may be absent; currentItem then stays 0, or stepDays stays null, which leaves
     * the pager with no pages.
     */
    private void recoverOriginExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(Steps.EXTRA_STEPITEM)) {
            this.currentItem=extras.getInt(Steps.EXTRA_STEPITEM);
        }
        if (extras != null && extras.containsKey(Steps.EXTRA_STEPLIST)) {
            this.stepDays=extras.getParcelableArrayList(Steps.EXTRA_STEPLIST);
        }
    }

    private void configureNavigationBar() {

        View.OnClickListener leftNavigationBarButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the parent activity in the same task, then finishes this one.
                NavUtils.navigateUpFromSameTask(StepsDetail.this);
                StepsDetail.this.finish();
            }
        };

        basicMenu.setButtonLeftListener(leftNavigationBarButtonListener);
    }


    /**
     * Moves forward one page with animation while currentItem is below the list size; the pager
     * steps from its own current item, not from currentItem.
     */
    @Override
    public void moveNextPage() {
        if(this.currentItem<stepDays.size()){
            this.currentItem++;
            customViewPager.setCurrentItem(this.customViewPager.getCurrentItem()+1, true);

        }
    }

    /**
     * Moves back one page with animation while currentItem is above 0.
     */
    @Override
    public void movePrevPage() {
        if(this.currentItem>0){
            this.currentItem--;
            customViewPager.setCurrentItem(this.customViewPager.getCurrentItem()-1, true);

        }
    }

    // ========= INNER CLASS =========

    private class StepItemAdapter extends FragmentPagerAdapter {


        public StepItemAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a new page for the day at this position, with this activity as its listener;
         * FragmentPagerAdapter calls this only when it has no fragment for the position yet.
         */
        @Override
        public Fragment getItem(int position) {

            StepsDetailPageFragment fragment = new StepsDetailPageFragment();
            fragment.setPageHandlingListener(StepsDetail.this);
            fragment.setStepItem(stepDays.get(position));
            return fragment;

        }

        @Override
        public int getCount() {

            // Without the list extra, the count is 0 and the pager is empty.
            return stepDays!=null?stepDays.size():0;

        }

    }

}
