/*
 * Runs a session stopwatch screen that shows elapsed time as HH:MM:SS.d, with a dimmed, smaller
 * tenths digit and a circle that fills over each minute. While running, time is held as a
 * chronometer base on the elapsed-realtime clock; while paused, it is held as a frozen millisecond
 * count in chronoTimeMilliseconds. Whether the pause button is visible decides which of the two
 * applies. onCreate seeds the clock from saved state or from an hours extra, each tick redraws the
 * text and the circle, and finishing or going back returns the total in hours as the activity
 * result.
 */
package com.dradaren.pro.sessions;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;

import com.dradaren.pro.R;
import com.dradaren.pro.components.ClockCircleFiller;
import com.dradaren.pro.components.GLChronometer;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.Typefaces;

public class SessionInProgress extends GLBaseActivity{


	private GLChronometer chronometer;
	private Button btnPause,btnResume, btnFinish;

	/**
	 * Both spans are created once in onCreate and reused on every redraw, covering only the tenths
	 * part of the text.
	 */
	private ForegroundColorSpan foregroundColorSpan;
	private RelativeSizeSpan relativeSizeSpan;

	/**
	 * Frozen elapsed milliseconds; it is kept current only while paused or just after the start
	 * extra is read, so a running clock must be measured from the base instead.
	 */
	private long chronoTimeMilliseconds = 0;
	private ClockCircleFiller clockCircle;
	
	/**
	 * Serves both as seconds per minute and as minutes per hour in drawCronoFilling.
	 */
	private final static int SECONDS_PER_MIN = 60;
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(SessionIntentFactory.BUNDLE_CRONO_BASE, chronometer.getBase());
		
		// Pause state is not stored separately; a hidden pause button means paused.
		boolean isPaused = btnPause.getVisibility() != View.VISIBLE;
		outState.putBoolean(SessionIntentFactory.BUNDLE_CRONO_PAUSED, isPaused);
		if(isPaused){
			// Only the paused case needs the frozen count, because a running clock's base stays
			// valid: elapsedRealtime keeps counting while the activity is recreated.
			outState.putLong(SessionIntentFactory.BUNDLE_CRONO_TIME, chronoTimeMilliseconds);
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_session_in_progress);

		initializeSpans();
		retrieveComponents();
		// Must follow retrieveComponents and initializeSpans, since it drives the chronometer and
		// buttons and drawCronoFilling uses the spans.
		retrieveValuesFromExtraOrBundle(savedInstanceState);
		setEvents();
		setTypefaces();

	}
	

	private void initializeSpans() {
		foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white_50_alpha));
		relativeSizeSpan = new RelativeSizeSpan(0.733f);
	}

	private void retrieveComponents() {
		btnPause = (Button)findViewById(R.id.session_in_progress_btnPause);
		btnResume = (Button)findViewById(R.id.session_in_progress_btnResume);
		btnFinish = (Button)findViewById(R.id.session_in_progress_btnFinish);
		chronometer = (GLChronometer) findViewById(R.id.session_in_progress_chronometer);
		clockCircle = (ClockCircleFiller)findViewById(R.id.session_in_progress_clockCircle);
		
	}
	
	private void retrieveValuesFromExtraOrBundle(Bundle savedInstanceState) {
		
		Bundle extras = getIntent().getExtras();
		
		if(savedInstanceState != null){
			
			boolean isPaused = savedInstanceState.getBoolean(SessionIntentFactory.BUNDLE_CRONO_PAUSED);
			if(isPaused){
				chronoTimeMilliseconds = savedInstanceState.getLong(SessionIntentFactory.BUNDLE_CRONO_TIME);
				// Rebasing on the current time makes the display show exactly the frozen value,
				// and the clock is not started, so it stays paused.
				chronometer.setBase(SystemClock.elapsedRealtime() - chronoTimeMilliseconds);
				drawCronoFilling();
				
				btnPause.setVisibility(View.GONE);
				btnResume.setVisibility(View.VISIBLE);
				
			}else{
			
				long base = savedInstanceState.getLong(SessionIntentFactory.BUNDLE_CRONO_BASE);
				chronometer.setBase(base);
				drawCronoFilling();
	
				chronometer.start();
				
			}
			
		}
		else if(extras != null){
			// The extra is in hours, e.g. 0.25f * 3600000 = 900000 ms, so the clock starts at
			// 00:15:00.0; a missing extra gives 0.
			chronoTimeMilliseconds = (long) (extras.getFloat(SessionIntentFactory.EXTRA_TOTAL_TIME, 0.0f)*(1000*60*60));
			chronometer.setBase(SystemClock.elapsedRealtime() - chronoTimeMilliseconds);
			drawCronoFilling();

			chronometer.start();
			
		}

	
	}

	private void setEvents() {
		chronometer.setOnChronometerTickListener(new GLChronometer.OnChronometerTickListener() {
			
			@Override
			public void onChronometerTick(GLChronometer chrono) {
				drawCronoFilling();
				
			}
		});
		
		btnPause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chronometer.stop();
				// Freezes how far the clock had run, e.g. now 50000 and base 20000 give 30000 ms.
				chronoTimeMilliseconds = SystemClock.elapsedRealtime() - chronometer.getBase();
				
				btnPause.setVisibility(View.GONE);
				btnResume.setVisibility(View.VISIBLE);
				
			}
		});
		
		btnResume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moving the base forward by the paused span resumes from the frozen value, e.g.
				// 30000 frozen at now 90000 gives base 60000.
				chronometer.setBase(SystemClock.elapsedRealtime() - chronoTimeMilliseconds);
				chronometer.start();
				
				btnPause.setVisibility(View.VISIBLE);
				btnResume.setVisibility(View.GONE);
				
			}
		});
		
		btnFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recoverTimeAndCloseActivity();
				
			}

		});
		
	}

	/**
	 * Converts the elapsed ms to hours, e.g. 5400000 / 3600000f = 1.5. When paused the base is first
	 * rebuilt from the frozen time, so the paused interval is not counted.
	 */
	private void recoverTimeAndCloseActivity() {
		if (btnPause.getVisibility() != View.VISIBLE) chronometer.setBase(SystemClock.elapsedRealtime() - chronoTimeMilliseconds);
		Intent retData = new Intent();
		retData.putExtra(SessionIntentFactory.EXTRA_TOTAL_TIME, (SystemClock.elapsedRealtime() - chronometer.getBase())/3600000f);
		setResult(RESULT_OK, retData);
		finish();
		
	}
	
	private void setTypefaces() {
		chronometer.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Thin.ttf"));
	}
	

	@Override
	public void onBackPressed() {
		// Back reports the elapsed time as a result, just as the finish button does, rather than
		// discarding it.
		recoverTimeAndCloseActivity();
		super.onBackPressed(true);
	}

	public void drawCronoFilling(){

		// Trace: 3725400 ms gives elapsedSecs 3725, seconds 5, elapsedMinutes 62, minutes 2, hours
		// 1 and the text "01:02:05.4".
		long elapsedMs = SystemClock.elapsedRealtime() - chronometer.getBase();
		long elapsedSecs = elapsedMs/1000;

		int seconds = (int) (elapsedSecs % SECONDS_PER_MIN);
		int elapsedMinutes = (int) (elapsedSecs / SECONDS_PER_MIN);
		int minutes = elapsedMinutes % SECONDS_PER_MIN;
		int hours =  elapsedMinutes / SECONDS_PER_MIN;

		String chronoFormat = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds) +"." + String.format("%d", (elapsedMs % 1000)/100);
		SpannableString spannable = new SpannableString(chronoFormat);
		// Indices 8 to 10 are the ".d" tail when the hours take two digits.
		spannable.setSpan(foregroundColorSpan, 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(relativeSizeSpan, 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		chronometer.setText(spannable);


		if(seconds<0)seconds = 0;
		if(seconds>SECONDS_PER_MIN)seconds = SECONDS_PER_MIN-1;


		// The flag flips each minute: even elapsed minutes, e.g. 62, pass false and odd ones pass
		// true.
		if(elapsedMinutes % 2 == 0){
			clockCircle.setSecondsInMinute(seconds, false);
		}
		else{
			clockCircle.setSecondsInMinute(seconds, true);
		}

	}
}
