/*
 * Keeps the logged-in user in a static cache and builds user objects from the database. The user
 * row is loaded first, then its stats, home spot, default board and country, each fetched by id
 * through the other logic singletons. getCurrentUser reloads only when the cache is empty or a
 * reload is asked for. Saving replaces rows by deleting and then inserting them. saveLoggedUser
 * marks the given user as the only "you" user in one transaction and refreshes the cache before
 * committing.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.Board;
import com.dradaren.pro.data.Country;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.Stats;
import com.dradaren.pro.data.User;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.GlassyFactory;
import com.dradaren.pro.util.AppMode;

public class UserLogic {

	public static final String TAG = "UserLogic";
	
	private static UserLogic INSTANCE = null;
	
	/**
	 * A static field shared by the whole process and replaced only by loadCurrentUser; after the
	 * first load it is never null, because a missing row is cached as an empty User.
	 */
	private static User CURRENT_USER = null;
	
	private GlassyManagement glassyManagement = GlassyManagement.getInstance();
	
	private UserLogic() {
	}
	
	private synchronized static void createInstance() {
	
        if(INSTANCE == null) INSTANCE = new UserLogic();
    }
	
	public static UserLogic getInstance(){
		
		if(INSTANCE == null)
        {
			createInstance();
        }
		
		return INSTANCE;		
	}
	
	public User getCurrentUser(boolean reload){
		if(CURRENT_USER == null || reload){
			loadCurrentUser();
		}
		return CURRENT_USER;
	}

	/**
	 * When a row is found, the steps below read the spot, board and country off the user without
	 * null checks. They rely on transformUser having filled those with objects that carry their
	 * ids.
	 */
	public void loadCurrentUser() {
		
		//1.Fetch current User from database:
		Cursor cursor = glassyManagement.findCurrentUser();
		cursor.moveToFirst();
		User user = GlassyFactory.transformUser(cursor);
		cursor.close();

		//2.If found, fetch its related data:
		if(user != null){
			//2.1 Fetch Stats
			Stats stats = getStats(user.getUserId());
			user.setStats(stats);

			//2.2 Fetch Spot:
			int spotId = user.getSpot().getSpotId();
			Spot spot = SpotLogic.getInstance().findSpotBySpotId(spotId);
			user.setSpot(spot);

			//2.3 Fetch Board:
			int boardId = user.getDefaultBoard().getBoardId();
			Board board = QuiverLogic.getInstance().findBoardByBoardId(boardId);
			user.setDefaultBoard(board);

			//2.4 Fetch Country:
			int countryId = user.getCountry().getCountryId();
			Country country = CountryLogic.getInstance().findCountryByCountryId(countryId);
			user.setCountry(country);

			// Only the fully loaded user gets passed to the application's crash-reporting setup.
			MyApplication application = (MyApplication) MyApplication.getContext();
			application.configureCrashlyticsUser(user.toDatabaseUser());

		//If not found, use an empty user and reload the app if a user was logged in:
		}else{
			// With no stored user, an empty User is cached; if the app mode still says a user is
			// logged in, the application is reloaded.
			user = new User();
			if(AppMode.getInstance().isModeUserLogged()){
				MyApplication glassyContext = (MyApplication)MyApplication.getContext();
				glassyContext.reloadApplication();
			}
		}
		
		CURRENT_USER = user;
	}

	public Stats getStats(int userId) {
		Cursor cursor = glassyManagement.findStatsByUserId(userId);
		cursor.moveToFirst();
		Stats stats = GlassyFactory.transformStats(cursor);
		cursor.close();
		return stats;
	}
	
	
	//////////// USERS //////////////////////
	
	public User findUserById(int userId){
		// Builds a user the same way loadCurrentUser does but for any id. It leaves the cache and
		// crash reporting alone and returns null when no row exists.
		Cursor cursor = glassyManagement.findUserByUserId(userId);
		cursor.moveToFirst();
		User user = GlassyFactory.transformUser(cursor);
		cursor.close();
		
		if(user != null){
			//2.1 Fetch Stats
			Stats stats = getStats(userId);
			user.setStats(stats);

			//2.2 Fetch Spot:
			int spotId = user.getSpot().getSpotId();
			Spot spot = SpotLogic.getInstance().findSpotBySpotId(spotId);
			user.setSpot(spot);

			//2.3 Fetch Board:
			int boardId = user.getDefaultBoard().getBoardId();
			Board board = QuiverLogic.getInstance().findBoardByBoardId(boardId);
			user.setDefaultBoard(board);
			
			//2.4 Fetch Country:
			int countryId = user.getCountry().getCountryId();
			Country country = CountryLogic.getInstance().findCountryByCountryId(countryId);
			user.setCountry(country);
		}
		return user;
	}
	
	public void saveLoggedUser(User user){
	
		try {
            glassyManagement.beginTransaction();
			// Clears the "is you" flag on all users, then saves this one with it set. The cache
			// reload runs before the commit, inside the open transaction. Exceptions are printed
			// and not rethrown.
			user.setIsYou(true);
			glassyManagement.putIsYouToFalseInAllUsers();
			saveUser(user);
			getCurrentUser(true);
            glassyManagement.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            glassyManagement.endTransaction();
        }
	}

	/**
	 * Deleting and then adding acts as an upsert for the user, its stats and its board. The stats
	 * are given the user's id first, and a null stats or board is skipped.
	 */
	public void saveUser(User user) {
		glassyManagement.deleteUser(user);
		glassyManagement.addUser(user);
		Stats stats = user.getStats();
		if(stats != null){
			int userId = user.getUserId();
			stats.setUserId(userId);
			glassyManagement.deleteStats(userId);
			glassyManagement.addStats(stats);
		}
		Board board = user.getDefaultBoard();
		if(board != null){
			glassyManagement.deleteBoard(board);
			glassyManagement.addBoard(board);
		}
	}
	
	public boolean updateUser (User user){
		return glassyManagement.updateUser(user);
	}
	
	public void deleteAllUsers() {
		// Empties the friends and stats tables in one transaction; the cached current user is not
		// cleared here.
		try {
            glassyManagement.beginTransaction();
            glassyManagement.truncateTableFriends();
            glassyManagement.truncateTableStats();
            glassyManagement.commitTransaction();
        } catch (Exception e) {
            Log.e(TAG, "Problems removing all users.");
        } finally {
            glassyManagement.endTransaction();
        }
	}
}
