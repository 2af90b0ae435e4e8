/*
 * Screen that lists checkable language entries and applies the one the user taps. onCreate looks
 * up the views, attaches the click handlers, wires the menu's left button to close the screen and
 * sets a font. onResume then ticks the entry that matches the current default locale. Tapping an
 * entry moves the tick to it, maps its option id to a Locale, passes that to
 * LanguageUtils.setLocale, reports RESULT_OK and finishes. Leaving through the left button or the
 * back key finishes without setting a result.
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

/***
 * Lets the user pick the app language.
 */
public class SettingsIdiom extends GLBaseActivity {

    /**
     * Portuguese is matched and built here from the literal "pt" plus a country, not from the two
     * pt_r constants.
     */
    public static final String LANGUAGE_CODE_SPANISH = "es";
    public static final String LANGUAGE_CODE_FRENCH = "fr";
    public static final String LANGUAGE_CODE_ITALIAN = "it";
    public static final String LANGUAGE_CODE_PORTUGUESE_BRAZIL = "pt_rBR";
    public static final String LANGUAGE_CODE_PORTUGUESE_PORTUGAL = "pt_rPT";
    public static final String LANGUAGE_CODE_GERMAN = "de";
    public static final String LANGUAGE_CODE_JAPANSES = "ja";

    /**
     * Option ids passed from each click handler to changeLanguage and compared in setLocale; they
     * only need to be distinct, and any id that matches none of them gets the English branch.
     */
    private static final int ENGLISH = 0;
    private static final int SPANISH = 1;
    private static final int FRENCH = 2;
    private static final int ITALIAN = 3;
    private static final int PORTUGUESE_PORTUGAL = 4;
    private static final int GERMAN = 5;
    private static final int JAPANESE = 6;
    private static final int PORTUGUESE_BRAZIL = 7;

    private BasicMenu basicMenu;
    private GLCheckedTextView checkedEnglish;
    private GLCheckedTextView checkedSpanish;
    private GLCheckedTextView checkedFrench;
    private GLCheckedTextView checkedItalian;
    private GLCheckedTextView checkedGerman;
    private GLCheckedTextView checkedJapanese;
    private GLCheckedTextView checkedPortuguese;
    private GLCheckedTextView checkedPortugueseBrazilian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_idiom);

        // This must run first, because the following steps dereference the view fields it fills.
        retrieveComponents();

        setEvents();

        configureNavigationBar();

        setTypefaces();
    }

    private void retrieveComponents() {
        basicMenu = findViewById(R.id.settings_idiom_basicMenu);
        checkedEnglish = findViewById(R.id.settings_idiom_checkEnglish);
        checkedSpanish = findViewById(R.id.settings_idiom_checkSpanish);
        checkedFrench = findViewById(R.id.settings_idiom_checkFrench);
        checkedItalian = findViewById(R.id.settings_idiom_checkItalian);
        checkedPortuguese = findViewById(R.id.settings_idiom_checkPortuguese);
        checkedPortugueseBrazilian = findViewById(R.id.settings_idiom_checkPortugueseBrazil);
        checkedGerman = findViewById(R.id.settings_idiom_checkGerman);
        checkedJapanese = findViewById(R.id.settings_idiom_checkJapanese);
    }

    private void setEvents() {
        // Each handler first moves the tick to its own entry and then applies the language, which
        // also finishes the activity.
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

    private void configureNavigationBar() {
        // The left button only finishes, so no result is set and the caller receives the default
        // cancelled result.
        View.OnClickListener listener = view -> SettingsIdiom.this.finish();
        basicMenu.setButtonLeftListener(listener);
    }

    private void setTypefaces() {
        Typeface robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        checkedEnglish.setTypeface(robotoLight);
        checkedSpanish.setTypeface(robotoLight);
        checkedFrench.setTypeface(robotoLight);
        checkedItalian.setTypeface(robotoLight);
        checkedPortuguese.setTypeface(robotoLight);
        checkedGerman.setTypeface(robotoLight);
        checkedJapanese.setTypeface(robotoLight);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the ticks follow Locale.getDefault() each time the screen comes
        // back into view.
        loadIdiom();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the left menu button so that it behaves like that button; true is
        // returned for every key, so no key reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            basicMenu.getButtonLeft().performClick();
        }
        return true;
    }

    private void loadIdiom() {
        // Only the language part is compared, except for Portuguese, which also checks the
        // country; this method sets one tick and clears none.
        String languageCode = Locale.getDefault().getLanguage();

        if (LANGUAGE_CODE_SPANISH.equals(languageCode)) {
            checkedSpanish.setChecked(true);
        } else if ("pt".equals(languageCode)) {
            // A default of pt_BR ticks the Brazilian entry; pt_PT, or any other pt country such as
            // pt_AO, ticks the Portugal entry.
            if ("BR".equals(Locale.getDefault().getCountry())) {
                checkedPortugueseBrazilian.setChecked(true);
            } else {
                checkedPortuguese.setChecked(true);
            }
        } else if(LANGUAGE_CODE_FRENCH.equals(languageCode)) {
            checkedFrench.setChecked(true);
        } else if(LANGUAGE_CODE_ITALIAN.equals(languageCode)) {
            checkedItalian.setChecked(true);
        } else if(LANGUAGE_CODE_GERMAN.equals(languageCode)) {
            checkedGerman.setChecked(true);
        } else if(LANGUAGE_CODE_JAPANSES.equals(languageCode)) {
            checkedJapanese.setChecked(true);
        } else {
            // Any language not listed above, for example ko, falls back to ticking English.
            checkedEnglish.setChecked(true);
        }
    }

    private void changeLanguage(int option) {
        // The locale is applied and RESULT_OK is recorded before finish(), so the caller sees the
        // result when this activity closes.
        setLocale(option);
        setResult(RESULT_OK);
        finish();
    }

    private void setLocale(int option) {
        Locale locale;
        if (option == SPANISH) {
            // Each non-English choice pairs its language with a fixed country; for example,
            // JAPANESE gives ja_JP.
            locale = new Locale(LANGUAGE_CODE_SPANISH, "ES");

        } else if (option == FRENCH) {
            locale = new Locale(LANGUAGE_CODE_FRENCH, "FR");

        } else if(option == ITALIAN) {
            locale = new Locale(LANGUAGE_CODE_ITALIAN, "IT");

        } else if (option == PORTUGUESE_PORTUGAL) {
            locale = new Locale("pt", "PT");

        } else if (option == PORTUGUESE_BRAZIL) {
            locale = new Locale("pt", "BR");

        } else if (option == GERMAN) {
            locale = new Locale(LANGUAGE_CODE_GERMAN, "DE");

        } else if (option == JAPANESE) {
            locale = new Locale(LANGUAGE_CODE_JAPANSES, "JP");

        } else {
            // English keeps the current default country, so a default of fr_CA becomes en_CA.
            String country = Locale.getDefault().getCountry();
            locale = new Locale("en", country);
        }

        LanguageUtils.setLocale(locale);
    }

    private void setEnglishChecked() {
        // Clears first and then ticks, so the tapped entry is set last and stays on.
        uncheckAllLanguages();

        checkedEnglish.setChecked(true);
    }

    private void setSpanishChecked() {
        uncheckAllLanguages();

        checkedSpanish.setChecked(true);
    }

    private void setFrenchChecked() {
        uncheckAllLanguages();

        checkedFrench.setChecked(true);
    }

    private void setItalianChecked() {
        uncheckAllLanguages();

        checkedItalian.setChecked(true);
    }

    private void setPortugueseChecked() {
        uncheckAllLanguages();

        checkedPortuguese.setChecked(true);
    }

    private void setPortugueseBrazilChecked() {
        uncheckAllLanguages();

        checkedPortugueseBrazilian.setChecked(true);
    }

    private void setGermanChecked() {
        uncheckAllLanguages();

        checkedGerman.setChecked(true);
    }

    private void setJapaneseChecked() {
        uncheckAllLanguages();

        checkedJapanese.setChecked(true);
    }

    private void uncheckAllLanguages() {
        // Each set*Checked method calls this before it ticks its own entry.
        checkedEnglish.setChecked(false);
        checkedSpanish.setChecked(false);
        checkedFrench.setChecked(false);
        checkedItalian.setChecked(false);
        checkedPortuguese.setChecked(false);
        checkedGerman.setChecked(false);
        checkedJapanese.setChecked(false);
    }
}
