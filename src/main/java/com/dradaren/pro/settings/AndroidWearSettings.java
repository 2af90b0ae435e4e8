/*
 * Screen where the user types a numeric PIN on an on-screen keypad and sends it to pair a Wear OS
 * device. onCreate injects Retrofit through the application's net component, builds the WearOSPair
 * API from it, looks up ten digit keys, a back key and a confirm key, and routes their clicks to
 * onClick. Digit keys append to pinText, back removes its last character, and confirm parses the
 * text as an int and sends it with the current token. The request runs on an I/O thread and its
 * result is shown on the main thread.
 */
package com.dradaren.pro.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.net.WearOSPair;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class AndroidWearSettings extends GLBaseActivity implements View.OnClickListener {

    private BasicMenu basicMenu;
    private TextView wear0, wear1, wear2, wear3, wear4, wear5, wear6, wear7, wear8, wear9, pinText,confirm;
    private ImageView back;

    @Inject
    Retrofit retrofit;

    private WearOSPair wearOSPair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_android_wear_settings);

        // retrofit is only set by the injection call above, so this create must stay after it.
        wearOSPair = retrofit.create(WearOSPair.class);

        basicMenu = findViewById(R.id.settings_basicMenu);
        wear0 = findViewById(R.id.wear0);
        wear1 = findViewById(R.id.wear1);
        wear2 = findViewById(R.id.wear2);
        wear3 = findViewById(R.id.wear3);
        wear4 = findViewById(R.id.wear4);
        wear5 = findViewById(R.id.wear5);
        wear6 = findViewById(R.id.wear6);
        wear7 = findViewById(R.id.wear7);
        wear8 = findViewById(R.id.wear8);
        wear9 = findViewById(R.id.wear9);
        pinText = findViewById(R.id.pin_text);
        back = findViewById(R.id.wear_back);
        confirm = findViewById(R.id.wear_confirm);

        // All twelve keys share this activity as their listener, and onClick tells them apart by
        // view id.
        wear0.setOnClickListener(this);
        wear1.setOnClickListener(this);
        wear2.setOnClickListener(this);
        wear3.setOnClickListener(this);
        wear4.setOnClickListener(this);
        wear5.setOnClickListener(this);
        wear6.setOnClickListener(this);
        wear7.setOnClickListener(this);
        wear8.setOnClickListener(this);
        wear9.setOnClickListener(this);
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);

        configureNavigationBar();
    }

    private void configureNavigationBar() {
        // The menu's left button closes the screen without sending anything.
        View.OnClickListener backButton = v -> finish();
        basicMenu.setButtonLeftListener(backButton);
    }

    @Override
    public void onClick(View view) {
        // Clicks from ids not listed below are ignored.
        switch (view.getId())
        {
            case R.id.wear0:
                pinText.append("0");
                break;
            case R.id.wear1:
                pinText.append("1");
                break;
            case R.id.wear2:
                pinText.append("2");
                break;
            case R.id.wear3:
                pinText.append("3");
                break;
            case R.id.wear4:
                pinText.append("4");
                break;
            case R.id.wear5:
                pinText.append("5");
                break;
            case R.id.wear6:
                pinText.append("6");
                break;
            case R.id.wear7:
                pinText.append("7");
                break;
            case R.id.wear8:
                pinText.append("8");
                break;
            case R.id.wear9:
                pinText.append("9");
                break;
            case R.id.wear_back:
                // Guarded so that back on an empty PIN does nothing. Otherwise the last character
                // is dropped, for example "123" becomes "12".
                if (pinText.getText().length() > 0) {
                    pinText.setText(pinText.getText().subSequence(0, pinText.getText().length() - 1));
                }
                break;
            case R.id.wear_confirm:
                confirmPIN();
                break;
        }

    }

    private void confirmPIN() {

        try{
            // parseInt throws on an empty PIN or on one beyond int range, such as eleven digits.
            // Leading zeros are lost, so "0042" is sent as 42.
            confirmPairRequest(Integer.parseInt(pinText.getText().toString()), TokenManager.getInstance().getToken());
        }catch (Exception e){
            // Any exception here, including a parse failure, shows a generic error and is reported
            // to Crashlytics instead of ending the activity.
            Snackbar.make(confirm, R.string.UTILS_AN_ERROR_HAS_OCCURRED, Snackbar.LENGTH_LONG).show();
            Crashlytics.logException(e);
        }

    }

    private void confirmPairRequest(int confirm, String token) {

        Log.e(getClass().getName(),"confirm:"+confirm);

         // subscribeOn moves the network call off the main thread, and observeOn brings the
         // callbacks back to it, where the Snackbar and finish calls must run.
         wearOSPair.acceptPairRequest(confirm, token).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onComplete() {
                    Snackbar.make(pinText, getString(R.string.android_wear_paired), Snackbar.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Log.e(getClass().getName(),"failed confirm",e);
                    // On failure the typed PIN stays in place, so the user can edit it and confirm
                    // again.
                    Snackbar.make(pinText, getString(R.string.android_wear_pair_failed), Snackbar.LENGTH_SHORT).show();

                }
            });

    }

}
