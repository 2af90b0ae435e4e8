/*
 * Loads and stores surf spots through the shared GlassyManagement database singleton and uses
 * SpotFactory to turn cursors into objects. A full spot is read as its basic row first and then
 * gets nine child lists (bottom types, forecasts, tides, hazards, seasons, spot types, swells,
 * best tides, winds), each fetched with its own query. Writes run the other way: the basic row is
 * inserted or updated, then one insert runs per child value. An update first deletes every child
 * row so old values do not survive. Batch writes put all of these steps in one transaction, and
 * the commit call is reached only when no step throws.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;
import android.util.Log;

import com.dradaren.pro.data.Forecast;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.Tide;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.SpotFactory;
import com.dradaren.pro.logic.service.request.SpotsByCoordinatesRequest;
import com.dradaren.pro.util.Util;

import java.util.List;

public class SpotLogic {
	
	private static final String TAG = "SpotLogic";
	
	/**
	 * Created lazily on the first getInstance call; it is never reset afterwards.
	 */
	private static SpotLogic INSTANCE = null;
	
	/**
	 * Taken once when the singleton is built, so every query, insert and transaction call in this
	 * class goes through the same GlassyManagement object.
	 */
	private GlassyManagement glassyManagement = GlassyManagement.getInstance();
	
	private SpotLogic() {
	}
	
	/**
	 * Checks for null again while holding the class lock, so two threads that both pass
	 * getInstance's unlocked check still construct only one instance.
	 */
	private synchronized static void createInstance() {
        if(INSTANCE == null) INSTANCE = new SpotLogic();
    }
	
	public static SpotLogic getInstance(){
		if(INSTANCE == null)
        {
			createInstance();
        }
		return INSTANCE;		
	}
	
	/**
	 * Returns null when no basic row exists for the id, and then no child queries run.
	 */
	public Spot findSpotBySpotId(int spotId)
	{
		Spot spot = findBasicSpotById(spotId);
		if(spot != null)
		{
			// The alert is true if either source says so; for example, a stored flag of 0 with one
			// forecast notification row is written back as 1.
			boolean hasAlert = spot.getHasAlert() == 1 || spotHasForecastNotification(spotId);
			int[] bottomTypes = findBottomTypesBySpotId(spotId);
			List<Forecast> forecast = findForecastsBySpotId(spotId);
			List<Tide> tides = findTidesBySpotId(spotId);
			int[] hazards = findHazardsBySpotId(spotId);
			int[] seasons = findSeasonsBySpotId(spotId);
			int[] spotTypes = findSpotTypesBySpotId(spotId);
			int[] swells = findSwellsBySpotId(spotId);
			int[] bestTides = findBestTidesBySpotId(spotId);
			int[] winds = findWindsBySpotId(spotId);
			spot.setHasAlert(hasAlert?1:0);
			spot.setBottomTypes(bottomTypes);
			spot.setForecast(forecast);
			spot.setForecastTide(tides);
			spot.setHazards(hazards);
			spot.setSeasons(seasons);
			spot.setSpotTypes(spotTypes);
			spot.setSwells(swells);
			spot.setBestTides(bestTides);
			spot.setWinds(winds);
		}
		return spot;
	}
	
	
	/**
	 * Only the row count matters, so any matching row gives true; the cursor is closed before the
	 * method returns.
	 */
	public boolean spotHasForecastNotification(int spotId) {
		
		Cursor cursor = glassyManagement.findForecastNotificationBySpotId(spotId);
		cursor.moveToFirst();
		boolean exists = cursor.getCount()>0;
		cursor.close();
		
		return exists;
	}
	
	/**
	 * Each private finder here follows the same steps: query by spot id, convert the whole cursor
	 * with SpotFactory, then close it. Conversion has to finish before close because a closed
	 * cursor can no longer be read.
	 */
	private int[] findBottomTypesBySpotId(int spotId) {
		Cursor cursor = glassyManagement.getBottomTypes(spotId);
		int[] bottomTypes = SpotFactory.cursorToBottomTypes(cursor);
		cursor.close();

		return bottomTypes;
	}
	
	private List<Forecast> findForecastsBySpotId(int spotId) {
		Cursor cursor = glassyManagement.getForecasts(spotId);
		List<Forecast> forecasts = SpotFactory.cursorToForecasts(cursor);
		cursor.close();

		return forecasts;
	}
	
	private List<Tide> findTidesBySpotId(int spotId) {
		Cursor cursor = glassyManagement.getTides(spotId);
		List<Tide> tides = SpotFactory.cursorToTides(cursor);
		cursor.close();

		return tides;
	}
	
	private int[] findHazardsBySpotId(int spotId) {
		Cursor cursor = glassyManagement.getHazards(spotId);
		int[] hazards = SpotFactory.cursorToHazards(cursor);
		cursor.close();

		return hazards;
	}
	
	private int[] findSeasonsBySpotId(int spotId) {
		Cursor cursor = glassyManagement.getSeasons(spotId);
		int[] seasons = SpotFactory.cursorToSeasons(cursor);
		cursor.close();

		return seasons;
	}
	
	private int[] findSpotTypesBySpotId(int spotId) {
		Cursor cursor = glassyManagement.getSpotTypes(spotId);
		int[] spotTypes = SpotFactory.cursorToSpotTypes(cursor);
		cursor.close();

		return spotTypes;
	}
	
	private int[] findSwellsBySpotId(int spotId) {
		Cursor cursor = glassyManagement.getSwells(spotId);
		int[] swells = SpotFactory.cursorToSwells(cursor);
		cursor.close();

		return swells;
	}
	
	private int[] findBestTidesBySpotId(int spotId) {
		// Best tides are read from the table that addTideSpot and deleteTideSpots also use.
		Cursor cursor = glassyManagement.getTideSpots(spotId);
		int[] tideSpotTypes = SpotFactory.cursorToBestTides(cursor);
		cursor.close();

		return tideSpotTypes;
	}
	
	private int[] findWindsBySpotId(int spotId) {
		Cursor cursor = glassyManagement.getWinds(spotId);
		int[] winds = SpotFactory.cursorToWinds(cursor);
		cursor.close();

		return winds;
	}
	
	/**
	 * The cursor is moved to its first row before conversion; findSpotBySpotId treats a null
	 * result as "spot not found".
	 */
	public Spot findBasicSpotById(int spotId){
		Cursor cursor = glassyManagement.findSpotBySpotId(spotId);
		cursor.moveToFirst();
		Spot spot = SpotFactory.cursorToSpot(cursor);
		cursor.close();
		
		return spot;
	}
	
	/**
	 * Chooses insert or update by checking whether the id already has a row. An exception skips
	 * the commit call, is logged and is not rethrown, so callers cannot tell success from failure.
	 * endTransaction runs in every case.
	 */
	public void saveOrUpdateCompleteSpot(Spot spot){
		try {
            glassyManagement.beginTransaction();
            if(existsSpot(spot)){
				updateCompleteSpot(spot);
			}else{
				saveCompleteSpot(spot);
			}
            glassyManagement.commitTransaction();
        } catch (Exception e) {
            Log.e(TAG, "Error inserting Spot into the database.", e);
        } finally {
            glassyManagement.endTransaction();
        }
	}

	/**
	 * Deletes the children, then updates the basic row, then re-inserts the children. This order
	 * makes the stored lists match the spot's current arrays instead of adding to the old rows.
	 */
	public void updateCompleteSpot(Spot spot) {
		deleteNonBasicSpotInfo(spot.getSpotId());
		updateBasicSpot(spot);
		saveNonBasicSpotInfo(spot);
	}
	
	public void updateBasicSpot(Spot spot) {
        glassyManagement.updateSpot(spot);
	}

	public void saveCompleteSpot(Spot spot) {
		saveBasicSpot(spot);
		saveNonBasicSpotInfo(spot);
	}

	/**
	 * Every list and array on the spot must be non-null; an empty one inserts nothing. A null one
	 * throws NullPointerException, which the transactional callers catch and log.
	 */
	public void saveNonBasicSpotInfo(Spot spot) {
		saveBottomTypes(spot);
		saveForecasts(spot);
		saveTides(spot);
		saveHazards(spot);
		saveSeasons(spot);
		saveSpotTypes(spot);
		saveSwells(spot);
		saveBestTides(spot);
		saveWinds(spot);
	}

	public void saveBasicSpot(Spot spot) {
		//--1. Saving spot 
        glassyManagement.addSpot(spot);
	}
	
	/**
	 * Removes the basic row and then every child row with the same id.
	 */
	public void deleteCompleteSpot(Spot spot){
		int spotId = spot.getSpotId();
		glassyManagement.deleteSpot(spot);
		deleteNonBasicSpotInfo(spotId);
	}

	/**
	 * Clears the same nine child tables that saveNonBasicSpotInfo fills; if a table is added there
	 * and not here, updates would leave duplicate rows in it.
	 */
	public void deleteNonBasicSpotInfo(int spotId) {
		glassyManagement.deleteBottomTypes(spotId);
		glassyManagement.deleteForecasts(spotId);
		glassyManagement.deleteTides(spotId);
		glassyManagement.deleteHazards(spotId);
		glassyManagement.deleteSeasons(spotId);
		glassyManagement.deleteSpotTypes(spotId);
		glassyManagement.deleteSwells(spotId);
		glassyManagement.deleteTideSpots(spotId);
		glassyManagement.deleteWinds(spotId);
	}
	
	public void saveBottomTypes(Spot spot){
		int[] bottomTypes = spot.getBottomTypes();
		for(int i=0; i<bottomTypes.length; i++){
			glassyManagement.addBottomType(bottomTypes[i],spot.getSpotId());
		}
	}
	
	/**
	 * Each forecast is given the spot's id before it is inserted, which changes the list's objects
	 * in place and links them to the spot even if they arrived without an id.
	 */
	public void saveForecasts(Spot spot){
		int spotId = spot.getSpotId();
		List<Forecast> forecasts = spot.getForecast();
		for(Forecast forecast : forecasts){
			forecast.setSpotId(spotId);
			glassyManagement.addForecast(forecast);
		}
	}
	
	/**
	 * Tides get the spot id stamped on them in the same way as forecasts.
	 */
	public void saveTides(Spot spot){
		int spotId = spot.getSpotId();
		List<Tide> tides = spot.getForecastTide();
		for(Tide tide : tides){
			tide.setSpotId(spotId);
			glassyManagement.addTide(tide);
		}
	}
	
	public void saveHazards(Spot spot){
		int spotId = spot.getSpotId();
		int[] hazards = spot.getHazards();
		for(int i=0; i<hazards.length; i++){
			glassyManagement.addHazard(hazards[i],spotId);
		}
	}
	
	public void saveSeasons(Spot spot){
		int spotId = spot.getSpotId();
		int[] seasons = spot.getSeasons();
		for(int i=0; i<seasons.length; i++){
			glassyManagement.addSeason(seasons[i],spotId);
		}
	}
	
	public void saveSpotTypes(Spot spot){
		int spotId = spot.getSpotId();
		int[] spotTypes = spot.getSpotTypes();
		for(int i=0; i<spotTypes.length; i++){
			glassyManagement.addSpotType(spotTypes[i],spotId);
		}
	}
	
	public void saveSwells(Spot spot){
		int spotId = spot.getSpotId();
		int[] swells = spot.getSwells();
		for(int i=0; i<swells.length; i++){
			glassyManagement.addSwell(swells[i],spotId);
		}
	}
	
	public void saveBestTides(Spot spot){
		int spotId = spot.getSpotId();
		int[] bestTides = spot.getBestTides();
		for(int i=0; i<bestTides.length; i++){
			glassyManagement.addTideSpot(bestTides[i],spotId);
		}
	}
	
	public void saveWinds(Spot spot){
		int spotId = spot.getSpotId();
		int[] winds = spot.getWinds();
		for(int i=0; i<winds.length; i++){
			glassyManagement.addWind(winds[i],spotId);
		}
	}
	
	/**
	 * Uses one transaction for the whole list, so if one spot fails, the commit call is skipped
	 * for all of them.
	 */
	public void saveOrUpdateCompleteSpots(List<Spot> spots){
		//TODO-Check if spot S was OK inserted or Not??? 
		//Should  I add a boolean or a kind of error structure
		//to report what have happened?
		try {
            glassyManagement.beginTransaction();
            for(Spot spot : spots){
        		if(existsSpot(spot)){
        			updateCompleteSpot(spot);
        		}else{
        			saveCompleteSpot(spot);
        		}
        	}
            glassyManagement.commitTransaction();
        } catch (Exception e) {
            Log.e(TAG, "Error inserting Spot into the database.", e);
        } finally {
            glassyManagement.endTransaction();
        }
		
    }
	
	public List<Spot> getFavouriteSpots() {
		Cursor cursor = glassyManagement.getFavouriteSpots();
		List<Spot> spots = SpotFactory.cursorToSpots(cursor);
		cursor.close();
		return spots;
	}
	
	
	/**
	 * Writes only the basic rows and leaves the child tables alone. Returns true only if the
	 * commit call was reached and false when any spot threw.
	 */
	public boolean saveOrUpdateBasicSpots(List<Spot> retrievedSpots) {
		try {
            glassyManagement.beginTransaction();
			for(Spot spot : retrievedSpots){
				saveOrUpdateBasicSpot(spot);
			}
			glassyManagement.commitTransaction();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error inserting Spot into the database.", e);
            return false;
        } finally {
            glassyManagement.endTransaction();
        }
	}	
	
	/**
	 * An existing spot goes through updateSpotBasicInfo rather than the updateSpot used for full
	 * updates, so its child rows are kept.
	 */
	private void saveOrUpdateBasicSpot(Spot spot) {
		boolean exists = existsSpot(spot);
		if(exists){
			glassyManagement.updateSpotBasicInfo(spot);
		}else{
			glassyManagement.addSpot(spot);
		}
	}
	
	/**
	 * The cursor is never moved because only the row count decides the result.
	 */
	public boolean existsSpot(Spot spot) {
		int spotId = spot.getSpotId();
		Cursor spotCursor = glassyManagement.findSpotBySpotId(spotId);
		boolean exists = spotCursor.getCount()>0;
		spotCursor.close();
		return exists;
	}
	
	/**
	 * Marks every spot in the list as a favourite within one transaction; it does not clear spots
	 * that are missing from the list.
	 */
	public void setSpotsAsFavorites(List<Spot> spots) {
		try {
            glassyManagement.beginTransaction();
            for(Spot spot : spots){
            	setSpotAsFavorite(spot, true);
            }
            glassyManagement.commitTransaction();
        } catch (Exception e) {
            Log.e(TAG, "Problem updating favorites.", e);
        } finally {
            glassyManagement.endTransaction();
        }
	}
	
	public void setSpotAsFavorite(Spot spot, boolean isFavorite) {
		glassyManagement.updateFavoriteSpot(spot,isFavorite);
	}
	
	public void quitAllFavorites(){
		glassyManagement.removeAllFavorites();
	}

	public List<Spot> getSpotsBySearchTerm(String searchTerm,int limit,int offset) {
		// The search term goes through Util.ignoreAccents before the query; limit and offset
		// choose the page of results.
		Cursor spotCursor = glassyManagement.getSpotsBySearchTerm(Util.ignoreAccents(searchTerm),limit,offset);
		List<Spot> spots = SpotFactory.cursorToSpots(spotCursor);
		spotCursor.close();
		
		return spots;
	}
	
	public List<Spot> getSpots(SpotsByCoordinatesRequest spotsByCoordinatesRequest)	{

		Cursor spotCursor = glassyManagement.getSpots(spotsByCoordinatesRequest);

		List<Spot> spots =  SpotFactory.cursorToSpots(spotCursor);

		spotCursor.close();

		return spots;

	}
}
