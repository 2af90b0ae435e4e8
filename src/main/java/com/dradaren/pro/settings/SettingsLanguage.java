/*
 * Shows one checkable row per supported language and lets the user switch the app's locale. On
 * each resume, loadIdiom ticks the row that matches the current default locale. A tap on a row
 * moves the checkmark to that row, then changeLanguage maps the row's integer key to a Locale,
 * hands it to LanguageUtils, returns RESULT_OK to the caller and closes the screen. The back key
 * and the menu's left button both close the screen without setting a result.
 */
package com.dradaren.pro.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.GLCheckedTextView;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.LanguageUtils;
import com.dradaren.pro.util.Typefaces;

import java.util.Locale;

public class SettingsLanguage extends GLBaseActivity {

    public static final String LANGUAGE_CODE_SPANISH = "es";
    public static final String LANGUAGE_CODE_PORTUGUESE_PORTUGAL = "pt_rPT";
    public static final String LANGUAGE_CODE_PORTUGUESE_BRAZIL = "pt_rBR";
    public static final String LANGUAGE_CODE_FRENCH = "fr";
    public static final String LANGUAGE_CODE_ITALIAN = "it";
    public static final String LANGUAGE_CODE_GERMAN = "de";
    public static final String LANGUAGE_CODE_JAPANSES = "ja";

    /**
     * Row keys passed from the click handlers to changeLanguage. Only equality against them is
     * tested, in setLocale, so they need to be distinct but not contiguous (Brazilian Portuguese
     * is 7 while German is 5).
     */
    private static final int ENGLISH = 0;
    private static final int SPANISH = 1;
    private static final int FRENCH = 2;
    private static final int ITALIAN = 3;
    private static final int PORTUGUESE_PORTUGAL = 4;
    private static final int PORTUGUESE_BRAZIL = 7;
    private static final int GERMAN = 5;
    private static final int JAPANESE = 6;

    /**
     * Views looked up once in retrieveComponents. Every click handler and helper below assumes
     * they are non-null, so retrieveComponents must run right after setContentView and before
     * setEvents or setTypefaces.
     */
    private BasicMenu basicMenu;
    private GLCheckedTextView checkedEnglish;
    private GLCheckedTextView checkedSpanish;
    private GLCheckedTextView checkedFrench;
    private GLCheckedTextView checkedItalian;
    private GLCheckedTextView checkedPortugueseBrazilian;
    private GLCheckedTextView checkedPortuguese;
    private GLCheckedTextView checkedGerman;
    private GLCheckedTextView checkedJapanese;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_language);
        retrieveComponents();
        setEvents();
        configureNavigationBar();
        setTypefaces();
    }

    private void retrieveComponents(){
        basicMenu = (BasicMenu) findViewById(R.id.settings_idiom_basicMenu);
        checkedEnglish = (GLCheckedTextView) findViewById(R.id.settings_idiom_checkEnglish);
        checkedSpanish = (GLCheckedTextView) findViewById(R.id.settings_idiom_checkSpanish);
        checkedFrench = (GLCheckedTextView) findViewById(R.id.settings_idiom_checkFrench);
        checkedItalian = (GLCheckedTextView) findViewById(R.id.settings_idiom_checkItalian);
        checkedPortuguese = (GLCheckedTextView) findViewById(R.id.settings_idiom_checkPortuguese);
        checkedPortugueseBrazilian = (GLCheckedTextView) findViewById(R.id.settings_idiom_checkPortugueseBrazil);
        checkedGerman = (GLCheckedTextView) findViewById(R.id.settings_idiom_checkGerman);
        checkedJapanese = (GLCheckedTextView) findViewById(R.id.settings_idiom_checkJapanese);
    }

    private void setEvents(){
        // Each handler first moves the checkmark and then applies the language. Because
        // changeLanguage finishes the activity, the new checkmark is visible only until the screen
        // closes.
        checkedEnglish.setSecondaryOnClickListener(view -> {
            setEnglishChecked();
            changeLanguage(ENGLISH);
        });

        checkedSpanish.setOnClickListener(view -> {
            setSpanishChecked();
            changeLanguage(SPANISH);
        });

        checkedFrench.setOnClickListener(view -> {
            setFrenchChecked();
            changeLanguage(FRENCH);
        });

        checkedItalian.setOnClickListener(view -> {
            setItalianChecked();
            changeLanguage(ITALIAN);
        });

        checkedPortuguese.setOnClickListener(view -> {
            setPortugueseChecked();
            changeLanguage(PORTUGUESE_PORTUGAL);
        });

        checkedPortugueseBrazilian.setOnClickListener(view -> {
            setPortugueseBrazilChecked();
            changeLanguage(PORTUGUESE_BRAZIL);
        });

        checkedGerman.setOnClickListener(view -> {
            setGermanChecked();
            changeLanguage(GERMAN);
        });

        checkedJapanese.setOnClickListener(view -> {
            setJapaneseChecked();
            changeLanguage(JAPANESE);
        });
    }

    private void configureNavigationBar(){
        // Closing here does not call setResult, so the caller receives Android's default cancelled
        // result rather than RESULT_OK.
        View.OnClickListener listener = view -> finish();

        basicMenu.setButtonLeftListener(listener);
    }

    private void setTypefaces(){
        // One Typeface instance is fetched from the shared Typefaces cache and reused for every
        // row instead of being loaded per view.
        Typeface typefaceLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

        checkedEnglish.setTypeface(typefaceLight);
        checkedSpanish.setTypeface(typefaceLight);
        checkedFrench.setTypeface(typefaceLight);
        checkedItalian.setTypeface(typefaceLight);
        checkedPortuguese.setTypeface(typefaceLight);
        checkedGerman.setTypeface(typefaceLight);
        checkedJapanese.setTypeface(typefaceLight);
    }

    @Override
    protected void onResume(){
        // Called on every return to the screen, so the ticked row follows whatever the default
        // locale is at that moment, including after it was changed elsewhere.
        super.onResume();
        loadIdiom();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through the left menu button so it takes the same path as a tap
        // on it, which is finish(). True is returned for every key code, so the activity reports
        // all key-downs as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            basicMenu.getButtonLeft().performClick();
        }
        return true;
    }

    private void loadIdiom(){
        // getLanguage() gives a bare code such as "pt", so the Portuguese region is told apart by
        // the country.
        String language = Locale.getDefault().getLanguage();

        // Branches are tried in order and the first match wins; any language not listed, for
        // example "ko", falls through to English.
        if ("es".equals(language))
            checkedSpanish.setChecked(true);
        else if ("pt".equals(language) && "BR".equals(Locale.getDefault().getCountry()))
            checkedPortugueseBrazilian.setChecked(true);
        else if ("pt".equals(language))
            checkedPortuguese.setChecked(true);
        else if ("fr".equals(language))
            checkedFrench.setChecked(true);
        else if ("it".equals(language))
            checkedItalian.setChecked(true);
        else if ("de".equals(language))
            checkedGerman.setChecked(true);
        else if ("ja".equals(language))
            checkedJapanese.setChecked(true);
        else
            checkedEnglish.setChecked(true);
    }

    private void changeLanguage(int language){
        // The locale is applied before the result is set and the activity finishes, so it is
        // already in place when the caller reacts to RESULT_OK.
        setLocale(language);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Translates a row key into a language plus a fixed country; for example, PORTUGUESE_BRAZIL
     * gives pt_BR and GERMAN gives de_DE.
     */
    private void setLocale(int language){
        Locale target;

        if (language == SPANISH)
            target = new Locale("es", "ES");
        else if (language == FRENCH)
            target = new Locale("fr", "FR");
        else if (language == ITALIAN)
            target = new Locale("it", "IT");
        else if (language == PORTUGUESE_PORTUGAL)
            target = new Locale("pt", "PT");
        else if (language == PORTUGUESE_BRAZIL)
            target = new Locale("pt", "BR");
        else if (language == GERMAN)
            target = new Locale("de", "DE");
        else if (language == JAPANESE)
            target = new Locale("ja", "JP");
        else {
            // English keeps the device's current country rather than forcing one: with a default
            // of es_ES the result is en_ES, and with no country it is "en" with an empty country.
            String country = Locale.getDefault().getCountry();
            target = new Locale("en", country);
        }

        LanguageUtils.setLocale(target);
    }

    /**
     * Each setXChecked helper clears the rows through uncheckAllLanguages first and only then
     * ticks its own row, so the previous selection does not stay visible alongside the new one.
     */
    private void setEnglishChecked(){
        uncheckAllLanguages();
        checkedEnglish.setChecked(true);
    }

    private void setSpanishChecked(){
        uncheckAllLanguages();
        checkedSpanish.setChecked(true);
    }

    private void setFrenchChecked(){
        uncheckAllLanguages();
        checkedFrench.setChecked(true);
    }

    private void setItalianChecked(){
        uncheckAllLanguages();
        checkedItalian.setChecked(true);
    }

    private void setPortugueseChecked(){
        uncheckAllLanguages();
        checkedPortuguese.setChecked(true);
    }

    private void setPortugueseBrazilChecked(){
        uncheckAllLanguages();
        checkedPortugueseBrazilian.setChecked(true);
    }

    private void setGermanChecked(){
        uncheckAllLanguages();
        checkedGerman.setChecked(true);
    }

    private void setJapaneseChecked(){
        uncheckAllLanguages();
        checkedJapanese.setChecked(true);
    }

    private void uncheckAllLanguages(){
        checkedEnglish.setChecked(false);
        checkedSpanish.setChecked(false);
        checkedFrench.setChecked(false);
        checkedItalian.setChecked(false);
        checkedPortuguese.setChecked(false);
        checkedGerman.setChecked(false);
        checkedJapanese.setChecked(false);
    }
}
