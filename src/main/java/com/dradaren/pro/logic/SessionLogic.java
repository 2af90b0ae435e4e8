/*
 * Loads and saves Session records in the local database and keeps their images, board, spot and
 * friend links in step with them. Reads transform a cursor row through GlassyFactory, then fill in
 * the spot from SpotLogic and the board from QuiverLogic; the lookup by session id also loads
 * photos and friends. Writes store the session row first, and only if that succeeds do they
 * rewrite its images, save its board, spot and friends, and replace its friend links.
 * addOrUpdateSessions replaces the stored sessions within the date range of the given list inside
 * one transaction.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;
import android.util.Log;

import com.dradaren.pro.data.Board;
import com.dradaren.pro.data.Image;
import com.dradaren.pro.data.Session;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.User;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.GlassyFactory;
import com.dradaren.pro.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionLogic {

	/**
	 * Created on first use; createInstance checks for null again under the class lock.
	 */
	private static SessionLogic INSTANCE = null;

	private GlassyManagement glassyManagement;

	private SessionLogic() {
		super();
		this.glassyManagement = GlassyManagement.getInstance();
	}

	private static final synchronized void createInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SessionLogic();
		}
	}

	public static final SessionLogic getInstance() {
		if (INSTANCE == null) {
			createInstance();
		}
		return INSTANCE;
	}

	public List<Session> getSessions() {
		List<Session> sessions = new ArrayList<Session>();

		Cursor c = glassyManagement.getSessions();

		c.moveToFirst();

		while (!c.isAfterLast()) {
			Session s = GlassyFactory.transformSession(c);
			sessions.add(s);
			c.moveToNext();
		}
		c.close();

		return sessions;
	}

	/**
	 * Unlike findSessionById, this also fills in photos and friends. The spot is always replaced
	 * by SpotLogic's result, while the board is replaced only when QuiverLogic finds one.
	 */
	public Session findSessionBySessionId(int sessionId) {
		Cursor c = glassyManagement.findSessionBySessionId(sessionId);

		c.moveToFirst();
		Session s = GlassyFactory.transformSession(c);
		c.close();

		if (s != null) {
			s.setPhotos(ImageLogic.getInstance().getSessionImages(s));

			Spot spot = SpotLogic.getInstance().findBasicSpotById(s.getSpot().getSpotId());
			s.setSpot(spot);

			Board boardAux = QuiverLogic.getInstance().findBoardByBoardId(s.getBoard().getBoardId());
			if (boardAux != null) {
				Board b = boardAux;
				s.setBoard(b);
			}

			s.setFriends(getSessionFriends(sessionId));
		}

		return s;
	}

	/**
	 * Looks the session up by its local row id rather than its session id, and fills in only the
	 * spot and board.
	 */
	public Session findSessionById(long _id) {
		Cursor c = glassyManagement.findSessionById(_id);

		c.moveToFirst();
		Session s = GlassyFactory.transformSession(c);
		c.close();

		if (s != null) {
			Spot spot = SpotLogic.getInstance().findBasicSpotById(s.getSpot().getSpotId());
			s.setSpot(spot);

			Board boardAux = QuiverLogic.getInstance().findBoardByBoardId(s.getBoard().getBoardId());
			if (boardAux != null) {
				Board b = boardAux;
				s.setBoard(b);
			}
		}

		return s;
	}

	/**
	 * Friend ids come from the user_id column. Ids with no stored user are dropped, so the list
	 * can be shorter than the number of link rows.
	 */
	private ArrayList<User> getSessionFriends(int sessionId) {
		Cursor cur = glassyManagement.getSessionFriends(sessionId);
		int[] ids = GlassyFactory.getIntArrayFromCursorForColumnName(cur, "user_id");
		cur.close();
		ArrayList<User> friends = new ArrayList<User>();
		for (int i = 0; i < ids.length; i++) {
			User friend = UserLogic.getInstance().findUserById(ids[i]);
			if (friend != null) {
				friends.add(friend);
			}
		}

		return friends;
	}

	/**
	 * Returns -1 without writing anything else when the insert fails. On success, the row id is
	 * set on the session and its images are cleared and re-added from getPhotos(). The board is
	 * updated or added according to existsBoard, the spot is saved only if missing, and the friend
	 * links are rebuilt. A null friends list leaves the existing links in place.
	 */
	public long addSession(Session session) {
		long sessionId = glassyManagement.addSession(session);
		if (sessionId != -1) {
			session.setId(sessionId);

			ImageLogic.getInstance().deleteAllImagesFromOneSession(session);
			for (Image photo : session.getPhotos()) {
				ImageLogic.getInstance().addImage(photo, session);
			}

			Board b = session.getBoard();
			if (b != null && !b.isEmpty()) {
				if (glassyManagement.existsBoard(b.getBoardId()))
					QuiverLogic.getInstance().updateBoard(b, false);
				else
					QuiverLogic.getInstance().addBoard(b, false);
			}

			if (!glassyManagement.existsSpot(session.getSpot().getSpotId())) {
				SpotLogic.getInstance().saveBasicSpot(session.getSpot());
			}

			if (session.getFriends() != null) {
				// Friends are replaced: clear all of them and add them again.
				glassyManagement.deleteSessionFriends(session.getSessionId());

				for (User friend : session.getFriends()) {
					if (glassyManagement.existsUser(friend.getUserId())) {
						UserLogic.getInstance().updateUser(friend);
					} else {
						UserLogic.getInstance().saveUser(friend);
					}

					glassyManagement.addSessionFriend(session.getSessionId(), friend.getUserId());
				}
			}
		}
		return sessionId;
	}

	/**
	 * Unlike addSession, photos are re-added only if deleteAllImagesFromOneSession returned true,
	 * and the board is deleted and added again rather than updated. Whether the spot exists is
	 * checked through SpotLogic instead of GlassyManagement.
	 */
	public boolean updateSession(Session session) {
		boolean sessionUpdated = glassyManagement.updateSession(session);
		if (sessionUpdated) {
			if (ImageLogic.getInstance().deleteAllImagesFromOneSession(session)) {
				for (int i = 0; i < session.getPhotos().size(); i++) {
					ImageLogic.getInstance().addImage(session.getPhotos().get(i), session);
				}
			}

			if (QuiverLogic.getInstance().deleteBoard(session.getBoard())) {
				QuiverLogic.getInstance().addBoard(session.getBoard(), false);
			}

			if (SpotLogic.getInstance().findSpotBySpotId(session.getSpot().getSpotId()) == null) {
				SpotLogic.getInstance().saveBasicSpot(session.getSpot());
			}

			if (session.getFriends() != null) {
				// Friends are replaced: clear all of them and add them again.
				glassyManagement.deleteSessionFriends(session.getSessionId());

				for (int i = 0; i < session.getFriends().size(); i++) {
					User friend = session.getFriends().get(i);

					if (UserLogic.getInstance().findUserById(friend.getUserId()) != null) {
						UserLogic.getInstance().updateUser(friend);
					} else {
						UserLogic.getInstance().saveUser(friend);
					}

					glassyManagement.addSessionFriend(session.getSessionId(), friend.getUserId());
				}
			}
		}
		return sessionUpdated;
	}

	public boolean updateSessionId(Session session) {
		boolean updated = false;
		updated = glassyManagement.updateSessionId(session);

		return updated;
	}

	/**
	 * Images and friend links are removed only after the session row delete succeeds.
	 */
	public boolean deleteSession(Session session) {
		boolean deleted = false;

		deleted = glassyManagement.deleteSession(session);
		if (deleted) {
			ImageLogic.getInstance().deleteAllImagesFromOneSession(session);
			glassyManagement.deleteSessionFriends(session.getSessionId());
		}

		return deleted;
	}

	/**
	 * The && chain short-circuits: if the session delete reports false, friend links and images
	 * are not cleared. The method returns true only when all three steps succeed.
	 */
	public boolean deleteSessionAll() {
		boolean deleted = false;

		if (glassyManagement.deleteSessionAll() && glassyManagement.deleteSessionFriendsAll()
				&& ImageLogic.getInstance().deleteAllImagesFromAllSessions())
			deleted = true;

		return deleted;
	}

	/**
	 * Every session in the range is read first, so the range cursor is closed before each
	 * deleteSession runs. Bounds are the strings produced by DateUtils.dateToString in
	 * addOrUpdateSessions.
	 */
	public void deleteSessionsInRange(String start, String end) {
		List<Session> sessions = new ArrayList<Session>();

		Cursor c = glassyManagement.getSessionsInRange(start, end);

		c.moveToFirst();

		while (!c.isAfterLast()) {
			Session s = GlassyFactory.transformSession(c);
			sessions.add(s);
			c.moveToNext();
		}
		c.close();

		for (Session session : sessions) {
			deleteSession(session);
		}
	}

	/**
	 * The first and last sessions' dates bound the delete, so the list must be ordered by date. If
	 * they are D1 and D2, stored sessions between D1 and D2 are deleted and each given session is
	 * added. Any Exception is logged and skips the commit, while endTransaction always runs.
	 */
	public void addOrUpdateSessions(List<Session> sessions) {
		long start = System.nanoTime();
		try {
			glassyManagement.beginTransaction();

			String minDate = DateUtils.dateToString(sessions.get(0).getDate());
			String maxDate = DateUtils.dateToString(sessions.get(sessions.size() - 1).getDate());
			if (sessions != null) {
				deleteSessionsInRange(minDate, maxDate);

				for (Session session : sessions) {
					addSession(session);
				}
			}
			glassyManagement.commitTransaction();
		} catch (Exception e) {
			Log.e("SessionLogic", "Problems updating sessions.", e);
		} finally {
			glassyManagement.endTransaction();
		}
		long end = System.nanoTime();
		long nanoDiff = end - start;
		// Converts nanoseconds to milliseconds: 2,500,000 ns divided by 1E06 gives 2.5 ms.
		double msDiff = nanoDiff / 1E06;
		Log.e("SessionLogic", "addOrUpdateSessions: " + msDiff + "ms.");
	}

}
