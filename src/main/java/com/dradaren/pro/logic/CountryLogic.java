/*
 * Loads and stores countries through the shared GlassyManagement helper. GlassyFactory turns each
 * cursor row into a Country, and every cursor is closed once it has been read. saveCountries
 * inserts a whole list inside one transaction. The class is a lazily created singleton.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;
import android.util.Log;

import com.dradaren.pro.data.Country;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.GlassyFactory;

import java.util.ArrayList;
import java.util.List;

public class CountryLogic {

    private static CountryLogic INSTANCE = null;
    private static final String TAG = "CountryLogic";
    private GlassyManagement glassyManagement;

    private CountryLogic() {
        glassyManagement = GlassyManagement.getInstance();
    }

    private static final synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CountryLogic();
        }
    }

    /**
     * Checks without locking and calls the synchronized createInstance only while INSTANCE is
     * null. The second check there keeps the instance count at one.
     */
    public static final CountryLogic getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    public List<Country> getCountries() {
        List<Country> countries = new ArrayList<Country>();
        Cursor cCountries = glassyManagement.getCountries();
        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop adds nothing and an
        // empty list is returned.
        cCountries.moveToFirst();
        while (!cCountries.isAfterLast()) {
            Country country = GlassyFactory.transformCountry(cCountries);
            countries.add(country);
            cCountries.moveToNext();
        }
        cCountries.close();
        return countries;
    }


    public Country findCountryByCountryId(int countryId) {
        Cursor cCountries = glassyManagement.findCountryByCountryId(countryId);
        // Only the row at the first position is converted, even if the query returns more rows.
        cCountries.moveToFirst();
        Country country = GlassyFactory.transformCountry(cCountries);
        cCountries.close();

        return country;
    }

    private Country findCountryByCountryName(String countryname) {
        // Looks up a country by its name string instead of by id; otherwise it works the same as
        // findCountryByCountryId.
        Cursor cCountries = glassyManagement.findCountryByCountryName(countryname);
        cCountries.moveToFirst();
        Country country = GlassyFactory.transformCountry(cCountries);
        cCountries.close();

        return country;
    }

    public void saveCountries(List<Country> countryList) {
        try {
            // All inserts share one transaction. A null list throws inside the try block, where
            // the error is logged and commitTransaction is skipped. endTransaction runs in every
            // case.
            glassyManagement.beginTransaction();
            for (int i = 0; i < countryList.size(); i++) {
                glassyManagement.addCountry(countryList.get(i));
            }

            glassyManagement.commitTransaction();

        }catch (Exception e) {
            Log.e(TAG, "Error inserting Country into the database.", e);
        } finally{
            glassyManagement.endTransaction();
        }
    }
}
