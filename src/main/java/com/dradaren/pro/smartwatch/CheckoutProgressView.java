/*
 * Custom view that draws a horizontal stepper: a row of labels, and beneath it a row of balls
 * joined by a line, filled in the enabled colour up to the current step plus its fraction. Sizes
 * scale with screen density. onMeasure fixes the height and the usable width, and
 * measureBallsAndTextPositions turns that width into the ball and label x positions that onDraw
 * reads. Drawing clips to the balls and line, paints the whole track in the disabled colour, then
 * paints a progress rectangle over it. The step setters only store values and request a redraw.
 */
package com.dradaren.pro.smartwatch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class CheckoutProgressView extends View {
    //Constants
    private static final float TEXT_SIZE = 12f;
    /**
     * Sizes are in dp and are multiplied by the display density in initialize; BALL_WIDTH is the
     * diameter of each ball.
     */
    private static final float BALL_WIDTH = 5.5f;
    private static final float LINE_WIDTH = 1.5f;

    //Attributes
    private Typeface helveticaLight;
    private float lineWidth;
    private float ballWidth;
    private float textSize;
    /**
     * Default labels, used until setSteps supplies resource strings; their count sets how many
     * balls are drawn.
     */
    private String[] steps = new String[] {"Country", "Items", "Info", "Checkout"};
    private int currentStep = 0;
    /**
     * Read as a percentage (divided by 100) of the gap between currentStep and the next ball.
     */
    private int currentStepProgress = 0;
    /**
     * Ball centre x for each step and the left x of each label, both indexed like steps.
     */
    private float[] ballPositions;
    private float[] stepPositions;
    private int avaliableWidth;
    private Paint paintProgressDisabled;
    private Paint paintProgressEnabled;
    private Paint paintText;

    public CheckoutProgressView(Context context) {
        super(context);
        initialize();
    }

    public CheckoutProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CheckoutProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        if(!isInEditMode())
            helveticaLight = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");

        float density = getResources().getDisplayMetrics().density;
        textSize = TEXT_SIZE * density;
        ballWidth = BALL_WIDTH * density;
        lineWidth = LINE_WIDTH * density;

        Resources resources = getContext().getResources();

        paintProgressDisabled = new Paint();
        paintProgressDisabled.setColor(resources.getColor(R.color.white_10_alpha));
        paintProgressDisabled.setStyle(Paint.Style.FILL_AND_STROKE);
        paintProgressDisabled.setAntiAlias(true);

        paintProgressEnabled = new Paint();
        paintProgressEnabled.setColor(resources.getColor(R.color.interactive_text_color));
        paintProgressEnabled.setStyle(Paint.Style.FILL_AND_STROKE);
        paintProgressEnabled.setAntiAlias(true);

        paintText = new Paint();
        paintText.setColor(Color.WHITE);
        paintText.setAntiAlias(true);
        paintText.setTextSize(textSize);
        if(!isInEditMode())
            paintText.setTypeface(helveticaLight);

        // avaliableWidth is still 0 here, so this only sizes the arrays, with every ball at the
        // left padding; onMeasure recomputes the real positions.
        measureBallsAndTextPositions();
    }

    private void measureBallsAndTextPositions() {
        int counter;
        ballPositions = new float[steps.length];
        counter = 0;
        // Integer division before the float conversion drops the remainder: 403 px over 4 steps
        // gives 100, not 100.75.
        float stepWidth = avaliableWidth/steps.length;

        for(counter=0; counter<steps.length; counter++) {
            // Each ball is centred in its equal slice: with padding 10 and stepWidth 100, the
            // centres fall at 60, 160, 260 and 360.
            ballPositions[counter] = getPaddingLeft() + (counter*stepWidth) + stepWidth/2;
        }

        stepPositions = new float[steps.length];
        counter = 0;
        float stepWidthText;

        for(String step : steps) {
            stepWidthText = paintText.measureText(step);
            // The label's left edge is chosen so the text centre sits at the ball centre shifted
            // right by half a ball width.
            stepPositions[counter] = ballPositions[counter] - stepWidthText/2 + ballWidth/2;

            counter++;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw text (steps)
        drawStepTexts(canvas);

        //Draw step progress
        drawStepProgress(canvas);
    }

    private void drawStepTexts(Canvas canvas) {
        int counter = 0;
        float posY = textSize + getPaddingTop();

        for(String step : steps) {
            canvas.drawText(step, stepPositions[counter], posY, paintText);

            counter++;
        }
    }

    /**
     * Clipping must come first so the full-size background and progress rectangles below show only
     * inside the balls and line.
     */
    private void drawStepProgress(Canvas canvas) {
        //We create the draw zone path area
        clipDrawZone(canvas);

        //We draw now the background
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paintProgressDisabled);

        //Obtaining the current progress through the ball and line with enabled background
        drawProgress(canvas);
    }

    private void clipDrawZone(Canvas canvas) {
        int counter;
        Path drawZonePath = new Path();

        //We add the balls to the clip path
        int posY = (int) (textSize*2) + getPaddingTop();
        // Balls sit two text sizes below the top padding, one text size under the label baseline.
        for(counter=0; counter<steps.length; counter++) {
            drawZonePath.addCircle(ballPositions[counter], posY, ballWidth/2, Path.Direction.CW);
        }

        //We add the line
        posY = (int) ((textSize*2) - (lineWidth/2) + getPaddingTop());
        // The line is lineWidth tall, centred on the ball row, and runs from the right edge of the
        // first ball to the centre of the last.
        drawZonePath.addRect(ballPositions[0] + ballWidth/2, posY, ballPositions[steps.length-1], posY + lineWidth, Path.Direction.CW);

        //Clip!!
        canvas.clipPath(drawZonePath);
    }

    private void drawProgress(Canvas canvas) {
        int numberOfSteps = steps.length;

        float totalProgressWidth = ballPositions[numberOfSteps-1] - ballPositions[0];
        // Fraction of the track covered: with 4 steps, currentStep 1 and currentStepProgress 50,
        // this is 1/3 + 0.5/3 = 0.5. setSteps rejects fewer than two steps, which keeps
        // numberOfSteps-1 above zero.
        float currentGlobalProgress = ((float) currentStep/(numberOfSteps-1)) + ((float) currentStepProgress/100/(numberOfSteps-1));
        // Adding one ball width starts the fill at the first ball's left edge, so at zero progress
        // the whole first ball is covered.
        float progressInPixels = (totalProgressWidth*currentGlobalProgress) + ballWidth;

        float startPosition = ballPositions[0] - ballWidth/2;

        canvas.drawRect(startPosition, 0, startPosition + progressInPixels, getMeasuredHeight(), paintProgressEnabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //Step text and circle-line height
        float measuredHeight = getPaddingTop() + getPaddingBottom() + (textSize*3);

        setMeasuredDimension(getMeasuredWidth(), (int) measuredHeight);

        avaliableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        // Positions depend on avaliableWidth, so they are rebuilt on every measure pass.
        measureBallsAndTextPositions();
    }

    public void setSteps(int[] stepReferences) {
        if(stepReferences == null || stepReferences.length <= 1)
            throw new RuntimeException("You have to put more than one step in order to make work the CheckoutProgressView");

        Resources resources = getResources();

        this.steps = new String[stepReferences.length];

        for(int counter=0; counter<stepReferences.length; counter++) {
            int stepReference = stepReferences[counter];
            steps[counter] = resources.getString(stepReference);
        }

        measureBallsAndTextPositions();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStepProgress(int currentStepProgress) {
        this.currentStepProgress = currentStepProgress;
        invalidate();
    }

    public int getCurrentStepProgress() {
        return currentStepProgress;
    }

    /**
     * Sets both values with a single invalidate, so one redraw reflects the pair.
     */
    public void setCurrentStepAndProgress(int currentStep, int currentStepProgress) {
        this.currentStep = currentStep;
        this.currentStepProgress = currentStepProgress;
        invalidate();
    }
}
