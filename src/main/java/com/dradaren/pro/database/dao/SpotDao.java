/*
 * Reads and writes spot data through Room: spots in a latitude/longitude box, one spot by id,
 * paged name search, and a favorite flag on each spot. It also bulk-inserts regions, subregions,
 * countries, predictions, tides, resources and features, and reads the child rows of a spot or
 * region. Reads return an RxJava Maybe, so each query runs only when subscribed.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.dradaren.pro.database.Country;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Region;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotFeature;
import com.dradaren.pro.database.SpotResource;
import com.dradaren.pro.database.Subregion;
import com.dradaren.pro.database.Tide;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public abstract interface SpotDao
        extends BaseDao<Spot>
{
    /**
     * Splits the longitude test into two bands so that a box crossing the 180° line still matches.
     * With bottom-left longitude 170 and top-right -170, spots from 170 to 180 and from -180 to
     * -170 are returned. Locked spots are left out, and DISTINCT drops repeated rows.
     */
    @Query("SELECT DISTINCT spot.* FROM Spot spot  WHERE ((spot.latitude BETWEEN :bottomLeftLatitude AND :topRightLatitude AND spot.longitude BETWEEN :bottomLeftLogitude AND 180.0) OR (spot.latitude BETWEEN :bottomLeftLatitude AND :topRightLatitude AND spot.longitude BETWEEN -180.0  AND :topRightLongitude)) AND spot.locked=0")
    public abstract Maybe<List<Spot>> getSpotsByCoords(double bottomLeftLatitude, double topRightLatitude, double bottomLeftLogitude, double topRightLongitude);

    /**
     * This is the single-band form. If the bottom-left longitude is greater than the top-right
     * one, BETWEEN matches nothing.
     */
    @Query("SELECT DISTINCT spot.* FROM Spot spot WHERE spot.latitude BETWEEN :bottomLeftLatitude AND :topRightLatitude AND spot.longitude BETWEEN :bottomLeftLogitude AND :topRightLongitude AND spot.locked=0")
    public abstract Maybe<List<Spot>> getSpotsByCoords2(double bottomLeftLatitude, double topRightLatitude, double bottomLeftLogitude, double topRightLongitude);

    @Query("SELECT * FROM Spot WHERE id=:spot_id")
    public abstract Maybe<Spot> getSpot(int spot_id);

    /**
     * Local spots sort ahead of the others, then by name, and limit caps how many favorites come
     * back.
     */
    @Query("SELECT * FROM Spot WHERE is_favorite=1 ORDER BY is_local_spot DESC, Spot.name LIMIT :limit")
    @Transaction
    public abstract Maybe<List<Spot>> getFavoritesSpots(int limit);

    /**
     * The term is bound as given, so the caller must add any % wildcards. Limit and offset page
     * through the matches; for example, limit 20 with offset 40 returns the third page.
     */
    @Query("SELECT * from Spot WHERE name LIKE :searchTerm LIMIT :limit OFFSET :offset")
    public abstract Maybe<List<Spot>> getSpotsBySearchTerm(String searchTerm, int limit, int offset);

    @Query("SELECT * FROM Spot")
    public abstract Maybe<List<Spot>> getSpots();

    @Query("SELECT count(*) FROM Spot WHERE is_favorite=1")
    public abstract Maybe<Integer> getFavoriteCount();

    @Query("UPDATE Spot SET is_favorite=0")
    public abstract void quitAllFavorites();

    /**
     * addFavorite and deleteFavorite return the number of rows changed, so 0 means no spot has
     * that id.
     */
    @Query("UPDATE Spot SET is_favorite=1 WHERE id = :spotId")
    public abstract int addFavorite(int spotId);

    @Query("UPDATE Spot SET is_favorite=0 WHERE id = :spotId")
    public abstract int deleteFavorite(int spotId);

    /**
     * onConflict=1 is Room's REPLACE strategy, so a row that clashes with an existing key replaces
     * it. The returned list holds the row ids in input order, and the same holds for each insert
     * below.
     */
    @Insert(onConflict=1)
    public abstract List<Long> insertRegions(List<Region> regions);

    @Insert(onConflict=1)
    public abstract List<Long> insertSubRegions(List<Subregion> subregions);

    @Insert(onConflict=1)
    public abstract List<Long> insertCountries(List<Country> countries);

    @Insert(onConflict=1)
    public abstract List<Long> insertPredictions(List<Prediction> predictions);

    @Insert(onConflict=1)
    public abstract List<Long> insertTides(List<Tide> tides);

    @Insert(onConflict=1)
    public abstract List<Long> insertResources(List<SpotResource> resources);

    @Insert(onConflict=1)
    public abstract List<Long> insertFeatures(List<SpotFeature> features);

    @Query("SELECT * from Tide WHERE spot_id=:spotId")
    public abstract Maybe<List<Tide>> getTides(int spotId);

    @Query("SELECT * from SpotResource WHERE spot=:spotId")
    public abstract Maybe<List<SpotResource>> getResources(int spotId);

    @Query("SELECT * from SpotFeature WHERE spotId=:spotId")
    public abstract Maybe<List<SpotFeature>> getFeatures(int spotId);

    @Query("SELECT * from Prediction WHERE spot=:spotId")
    public abstract Maybe<List<Prediction>> getPredictions(int spotId);

    @Query("SELECT * FROM Subregion WHERE region=:regionId")
    public abstract Maybe<List<Subregion>> getSubRegions(int regionId);

    @Query("SELECT * FROM Region")
    public abstract Maybe<List<Region>> getRegions();

    /**
     * The Maybe completes without a value when no country has exactly that name.
     */
    @Query("SELECT * FROM Country WHERE name=:name")
    public abstract Maybe<Country> getCountryByName(String name);

    @Query("SELECT * FROM Country")
    public abstract Maybe<List<Country>> getCountries();
}
