/*
 * Models a user profile as Gson maps it from the server's JSON, plus helpers that the UI and
 * analytics call on it. Several getters fill in defaults when a field is null by writing them back
 * into the field: mock stats and spot, the current date, and the m, km/h, C and in units. So
 * reading can change the object. Photo and background getters prefix the stored relative paths
 * with the current image domain from Util. isYou compares this user with the logged-in user from
 * UserLogic and caches a match. toDatabaseUser and toProfile copy fields into Room entities, and
 * trackNumLogins passes those to MixpanelManager together with the login counts.
 */
package com.dradaren.pro.data;

import android.content.res.Resources;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Util;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class User implements Serializable {
    private static final String DEFAULT_USER_IMAGE_FILE_NAME = "default_user_image";
    private static final String DEFAULT_USER_BACKGROUND_FILE_NAME = "default_user_background";
    private static final long serialVersionUID = -3161114031842692204L;

    // Friends constants
    public static final String FRIEND_REQUEST_ADD = "add";
    public static final String FRIEND_REQUEST_MULTIPLE_ADD = "madd";
    public static final String FRIEND_REQUEST_CONFIRM = "confirm";
    public static final String FRIEND_REQUEST_REJECT = "reject";
    public static final String FRIEND_REQUEST_CANCEL = "cancel";
    public static final String FRIEND_REQUEST_REMOVE = "remove";

    /**
     * Friendship states as they arrive in friendStatus; isFriend counts a user as a friend only
     * when the state equals remove_friend.
     */
    public static final String FRIEND_STATUS_ADD_FRIEND = "add_friend";
    public static final String FRIEND_STATUS_CANCEL_REQUEST = "cancel_request";
    public static final String FRIEND_STATUS_CONFIRM_REQUEST = "confirm_request";
    public static final String FRIEND_STATUS_REMOVE_FRIEND = "remove_friend";
    /**
     * Stance codes as stored from the gvsr key; getStanceString maps them to the display words
     * below.
     */
    public static final String STANCE_REGULAR = "r";
    public static final String STANCE_GOOFY = "g";
    public static final String STANCE_REGULAR_STRING = "Regular";
    public static final String STANCE_GOOFY_STRING = "Goofy";

    /**
     * Unit codes are kept as received; the unit getters fall back to m, km/h, C and in when none
     * was sent.
     */
    public static final String UNIT_HEIGHT_FEET = "ft";
    public static final String UNIT_HEIGHT_METERS = "m";

    public static final String UNIT_SPEED_MILES_PER_HOUR = "mph";
    public static final String UNIT_SPEED_KNOTS = "kts";
    public static final String UNIT_SPEED_METERS_PER_SEC = "m/s";
    public static final String UNIT_SPEED_KILOMETERS_PER_HOUR = "km/h";

    public static final String UNIT_TEMP_CELSIUS = "C";
    public static final String UNIT_TEMP_FARENHEIT = "F";

    public static final String UNIT_BOARD_CENTIMETERS = "cm";
    public static final String UNIT_BOARD_INCHES = "in";

    /**
     * Kept exactly as received; getTokenExpireInLocalTimezone returns a shifted copy and leaves
     * this field unchanged.
     */
    @SerializedName("token_expire")
    private Date tokenExpire;
    @SerializedName("count_logins")
    private int countLogins;
    @SerializedName("count_logins60")
    private int countLogins60;
    private Stats stats;
    private String email;
    private String firstname;
    private String lastname;
    private String username;
    @SerializedName("birthday")
    private Date dateOfBirth;
    private Country country;
    private String location;
    private String website;
    @SerializedName("heightunit")
    private String heightUnit;
    @SerializedName("speedunit")
    private String speedUnit;
    @SerializedName("tempunit")
    private String tempUnit;
    @SerializedName("boardunit")
    private String boardUnit;
    @SerializedName("user_id")
    private int userId;
    private String name;
    private String photo;
    private String photox;
    @SerializedName("photo_hi")
    private String photoHi;
    @SerializedName("photo_hix")
    private String photoHiX;
    @SerializedName("photo_original")
    private String photoOriginal;
    private Spot spot;
    @SerializedName("default_board")
    private Board defaultBoard;
    @SerializedName("count_mutualfriends")
    private int friendsInCommon;
    @SerializedName("status")
    private String friendStatus;
    private String description;
    private String background;
    @SerializedName("count_friends")
    private int countFriends;
    @SerializedName("count_spots")
    private int countSpots;
    @SerializedName("count_boards")
    private int countBoards;
    @SerializedName("count_notifications")
    private int countNotifications;
    /**
     * Cache for isYou(). Once it is true, isYou() returns it without asking UserLogic again, until
     * setIsYou clears it.
     */
    private boolean isYou;
    private String token;
    @SerializedName("gender")
    private Integer gender;
    @SerializedName("gvsr")
    private String stance;
    @SerializedName("count_inboxnotifications")
    private int countInboxNotifications;

    /**
     * These initializers are the values kept when the JSON omits a key, provided the object is
     * built through the implicit no-argument constructor. Search uses the 0/1 SEARCHES codes,
     * while view and comment use the 0 to 2 owner, friends and registered scale.
     */
    @SerializedName("privacy_search")
    private int privacySearch = PRIVACY_SHOW_IN_SEARCHES;
    @SerializedName("privacy_view")
    private int privacyView = PRIVACY_ALL_REGISTERED;
    @SerializedName("privacy_comment")
    private int privacyComment = PRIVACY_ALL_REGISTERED;

    /**
     * Adds the default zone's offset at that instant to the stored millis. For a zone at UTC+2, an
     * expiry of 10:00 UTC becomes a Date whose UTC reading is 12:00. A null expiry gives null.
     */
    public Date getTokenExpireInLocalTimezone()
    {
        Date date= null;
        if(tokenExpire != null){
            long timeZoneOffset = TimeZone.getDefault().getOffset(tokenExpire.getTime());
            date = new Date(tokenExpire.getTime() + timeZoneOffset);
        }
        return date;
    }

    public Date getTokenExpire()
    {
        return tokenExpire;
    }

    public void setTokenExpire(Date tokenExpire)
    {
        this.tokenExpire = tokenExpire;
    }

    public int getCountLogins()
    {
        return countLogins;
    }

    public void setCountLogins(int countLogins)
    {
        this.countLogins = countLogins;
    }

    public int getCountLogins60()
    {
        return countLogins60;
    }

    public void setCountLogins60(int countLogins60)
    {
        this.countLogins60 = countLogins60;
    }

    public com.dradaren.pro.data.Stats getStats()
    {
        // Falls back to mock stats when none were received
        if (stats == null) {
            // The mock is written into the field, so later calls and any serialization see it
            // instead of null.
            stats =  Stats.getMockStats();
        }
        return stats;
    }

    public void setStats(Stats stats)
    {
        this.stats = stats;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getFirstname()
    {
        return firstname;
    }

    public void setFirstname(String firstname)
    {
        this.firstname = firstname;
    }

    public String getLastname()
    {
        return lastname;
    }

    public void setLastname(String lastname)
    {
        this.lastname = lastname;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public Date getDateOfBirth()
    {
        // Fills a missing birthday with the current moment and keeps it, so repeated calls return
        // the same Date rather than a new one each time.
        if (dateOfBirth == null) {
            dateOfBirth = new Date();
        }
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth)
    {
        // Null is replaced with now, so the field holds a Date after this setter.
        this.dateOfBirth = dateOfBirth == null ? new Date() : dateOfBirth;
    }

    public com.dradaren.pro.data.Country getCountry()
    {
        return country;
    }

    public void setCountry(com.dradaren.pro.data.Country country)
    {
        // Null becomes a new Country object rather than null; use hasCountry to tell whether it
        // carries real data.
        this.country = country == null ? new Country() : country;
    }

    public boolean hasCountry() {
        // False for a missing country, an empty name or an id of 0.
        return !(country == null || country.getName().equals("") || country.getCountryId() == 0);
        }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        // Null is stored as an empty string, so getLocation returns non-null after this setter.
        this.location = location == null ? "" : location;
    }

    public String getWebsite()
    {
        return website;
    }

    public void setWebsite(String website)
    {
        // Null is stored as an empty string, so getWebsite returns non-null after this setter.
        this.website = website == null ? "" : website;
    }

    public String getHeightUnit()
    {
        // The default is written into the field, so a later call or serialization sees m even
        // though nothing set it; the speed, temperature and board getters below follow the same
        // pattern.
        if (heightUnit == null) {
            heightUnit = UNIT_HEIGHT_METERS; // Default value
        }
        return heightUnit;
    }

    public void setHeightUnit(String heightUnit)
    {
        this.heightUnit = heightUnit;
    }

    public String getSpeedUnit()
    {
        if (speedUnit == null) {
            speedUnit = UNIT_SPEED_KILOMETERS_PER_HOUR;
        }
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit)
    {
        this.speedUnit = speedUnit;
    }

    public String getTempUnit()
    {
        if (tempUnit == null) {
            tempUnit = UNIT_TEMP_CELSIUS;
        }
        return tempUnit;
    }

    public void setBoardUnit(String boardUnit) {
        this.boardUnit = boardUnit;
    }

    public String getBoardUnit() {
        if (boardUnit == null) {
            boardUnit = UNIT_BOARD_INCHES;
        }
        return boardUnit;
    }

    public void setTempUnit(String tempUnit)
    {
        this.tempUnit = tempUnit;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNameAscii() {
        // NFD splits accented letters into a base letter plus combining marks, and the regex then
        // drops every non-ASCII code point, so José becomes Jose. compara_nombre uses this for
        // sorting.
        String nameAscii = Normalizer.normalize(name, Normalizer.Form.NFD);
        nameAscii = nameAscii.replaceAll("[^\\p{ASCII}]", "");
        return nameAscii;
    }

    public String getPhoto()
    {
        return photo;
    }

    /**
     * Picks the stored path by size code and prefixes the current image domain. SIZE_75PX reads
     * photoHi, SIZE_100PX reads photox, and an unknown code such as 7 gets the original, the same
     * as SIZE_ORIGINAL.
     */
    public String getPhotoUrlComplete(int size) {
        String finalResult = "";
        switch (size) {
            case SIZE_50PX:
                finalResult = Util.currentDomainImages() + photo;
                break;
            case SIZE_75PX:
                finalResult = Util.currentDomainImages() + photoHi;
                break;
            case SIZE_100PX:
                finalResult = Util.currentDomainImages() + photox;
                break;
            case SIZE_150PX:
                finalResult = Util.currentDomainImages() + photoHiX;
                break;
            case SIZE_ORIGINAL:
                finalResult = Util.currentDomainImages() + photoOriginal;
                break;
            default:
                finalResult = Util.currentDomainImages() + photoOriginal;
                break;
        }
        return finalResult;
    }

    public static final int SIZE_50PX = 0;
    public static final int SIZE_75PX = 1;
    public static final int SIZE_100PX = 2;
    public static final int SIZE_150PX = 3;
    public static final int SIZE_ORIGINAL = 4;

    public void setPhoto(String photo)
    {
        this.photo = photo;
    }

    public String getPhotox()
    {
        return photox;
    }

    public void setPhotox(String photox)
    {
        this.photox = photox;
    }

    public String getPhotoHi() {
        return photoHi;
    }

    public void setPhotoHi(String photoHi) {
        this.photoHi = photoHi;
    }

    public String getPhotoHiX() {
        return photoHiX;
    }

    public void setPhotoHiX(String photoHiX) {
        this.photoHiX = photoHiX;
    }

    public String getPhotoOriginal() {
        return photoOriginal;
    }

    public void setPhotoOriginal(String photoOriginal) {
        this.photoOriginal = photoOriginal;
    }

    public boolean hasPhoto() {
        // A path that contains the default user image name counts as no photo, the same as a null
        // or empty path.
        return !(photo == null || photo.equals("") || photo.contains("default_user_image"));
    }

    public Spot getSpot()
    {
        if (spot == null) {
            // The mock is stored in the field, so getUserSpotId and toProfile then report the
            // mock's id for a user who had no spot.
            spot = Spot.getMockSpot();
        }
        return spot;
    }

    public void setSpot(Spot spot)
    {
        this.spot = spot;
    }

    public Board getDefaultBoard()
    {
        return defaultBoard;
    }

    public void setDefaultBoard(Board defaultBoard)
    {
        this.defaultBoard = defaultBoard;
    }

    public int getFriendsInCommon()
    {
        return friendsInCommon;
    }

    public void setFriendsInCommon(int friendsInCommon)
    {
        this.friendsInCommon = friendsInCommon;
    }

    public String getFriendStatus()
    {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus)
    {
        this.friendStatus = friendStatus;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        // Null is stored as an empty string, so getDescription returns non-null after this setter.
        this.description = description == null ? "" : description;
    }

    public String getBackground()
    {
        return background;
    }

    public String getBackgroundUrlComplete() {
        return Util.currentDomainImages() + background;
    }

    public void setBackground(String background)
    {
        this.background = background;
    }

    public boolean hasBackground() {
        // A path that contains the default background name counts as no background, the same as a
        // null or empty path.
        return !(background == null || background.equals("") || background.contains("default_user_background"));
    }

    public int getCountFriends()
    {
        return countFriends;
    }

    public boolean hasFriends() {
        return countFriends > 0;
    }

    public void setCountFriends(int countFriends)
    {
        this.countFriends = countFriends;
    }

    public int getCountSpots()
    {
        return countSpots;
    }

    public void setCountSpots(int countSpots)
    {
        this.countSpots = countSpots;
    }

    public int getCountBoards()
    {
        return countBoards;
    }

    public void setCountBoards(int countBoards)
    {
        this.countBoards = countBoards;
    }

    public int getCountNotifications()
    {
        return countNotifications;
    }

    public void setCountNotifications(int countNotifications)
    {
        this.countNotifications = countNotifications;
    }

    public boolean isYou() {
        // Only a cached false triggers the lookup. If no logged-in user is returned, isYou stays
        // false and the lookup runs again on the next call.
        if (!isYou) {
            User loggedUser =  UserLogic.getInstance().getCurrentUser(false);
            isYou = loggedUser != null &&  loggedUser.getUserId() == userId;
        }
        return isYou;
    }

    public void setIsYou(boolean isYou) {
        this.isYou = isYou;
    }

    public boolean isFriend() {
        // Parses as (!isYou && friendStatus != null) ? equals : false. It reads the isYou field
        // directly, so it does not start the logged-in lookup that isYou() performs.
        return !isYou && friendStatus != null
                ? friendStatus.equals("remove_friend")
                : false;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public static final int GENDER_MALE = 2;
    public static final int GENDER_FEMALE = 3;

    public Integer getGender()
    {
        // Null reads as GENDER_MALE but is not written back, so the field stays null.
        return gender == null ? GENDER_MALE : gender;
    }

    public void setGender(Integer gender)
    {
        if(gender == null){
            this.gender = GENDER_MALE;
        }
        else{
            this.gender = gender;
        }
    }

    public boolean isMale()
    {
        // True for null as well as for 2, matching getGender's default; any other code, such as 3
        // or 0, is not male.
        return gender == null || (gender != null && gender == GENDER_MALE);
    }

    public boolean isFemale()
    {
        return gender != null && gender == GENDER_FEMALE;
    }

    public String getStance()
    {
        // Null reads as r without changing the field.
        return stance == null ? STANCE_REGULAR : stance;
    }

    public String getStanceString()
    {
        // Compares ignoring case, so g or G gives Goofy; anything else, including null or an
        // unknown code, gives Regular.
        return STANCE_GOOFY.equalsIgnoreCase(stance)
                ? STANCE_GOOFY_STRING : STANCE_REGULAR_STRING;
    }

    public void setStance(String stance)
    {
        if (stance == null) {
            this.stance = STANCE_REGULAR;
        }
        else {
            this.stance = stance;
        }
    }

    /**
     * The two scales reuse 0 and 1 with different meanings, so a value must be read against the
     * field it came from.
     */
    public static final int PRIVACY_SHOW_IN_SEARCHES = 0;
    public static final int PRIVACY_HIDE_IN_SEARCHES = 1;
    public static final int PRIVACY_OWNER = 0;
    public static final int PRIVACY_FRIENDS = 1;
    public static final int PRIVACY_ALL_REGISTERED = 2;

    public int getPrivacySearch()
    {
        return privacySearch;
    }

    public void setPrivacySearch(int privacySearch)
    {
        this.privacySearch = privacySearch;
    }

    public int getPrivacyView()
    {
        return privacyView;
    }

    public void setPrivacyView(int privacyView)
    {
        this.privacyView = privacyView;
    }

    public int getPrivacyComment()
    {
        return privacyComment;
    }

    public void setPrivacyComment(int privacyComment)
    {
        this.privacyComment = privacyComment;
    }

    public boolean isRegular()
    {
        // Unlike getStance, isRegular and isGoofy compare the raw field exactly, so a null or
        // upper-case stance makes both return false.
        return STANCE_REGULAR.equals(stance);
    }

    public boolean isGoofy()
    {
        return STANCE_GOOFY.equals(stance);
    }


    /**
     * Orders users by accent-stripped name, ignoring case, so Émile sorts as emile. The same
     * reference, or names that match ignoring case, compare as 0.
     */
    public static final Comparator<User> compara_nombre = new Comparator<User>() {
        @Override
        public int compare(User a, User b) {
            if (a != b && a instanceof User && b instanceof User) {
                User userA = a;
                User userB = b;
                String nombre1 = userA.getNameAscii();
                String nombre2 = userB.getNameAscii();
                if (nombre1.compareToIgnoreCase(nombre2) != 0) {
                    return nombre1.compareToIgnoreCase(nombre2);
                }
            }
            return 0;
        }
    };

    @Override
    public String toString() {
        return name;
    }

    public int getCountInboxNotifications() {
        return countInboxNotifications;
    }

    public void setCountInboxNotifications(int countInboxNotifications) {
        this.countInboxNotifications = countInboxNotifications;
    }

    /**
     * Maps levels 1 to 6 to their color resources; 0, 7 or a negative level falls back to level1.
     */
    public static int getColorResourceByLevel(int level) {
        switch (level) {
            case 1:
                return R.color.level1;
            case 2:
                return R.color.level2;
            case 3:
                return R.color.level3;
            case 4:
                return R.color.level4;
            case 5:
                return R.color.level5;
            case 6:
                return R.color.level6;
            default:
                return R.color.level1;
        }
    }

    /**
     * The Room user (id, email and names) that the current Crashlytics set-up reads.
     */
    public com.dradaren.pro.database.User toDatabaseUser() {
        // Copies only the id, email and the two name parts; the other profile fields are not
        // carried into the Room user.
        com.dradaren.pro.database.User user = new com.dradaren.pro.database.User();
        user.id = userId;
        user.email = email;
        user.firstname = firstname;
        user.lastname = lastname;
        return user;
    }

    /**
     * The Room profile (user and local spot) that MixpanelManager reads.
     */
    public com.dradaren.pro.database.Profile toProfile() {
        com.dradaren.pro.database.Profile profile = new com.dradaren.pro.database.Profile();
        profile.user = toDatabaseUser();
        profile.spot = new com.dradaren.pro.database.Spot();
        // Goes through getSpot, which may install the mock spot, so this id can be the mock's
        // rather than 0.
        profile.spot.id = getUserSpotId(this);
        return profile;
    }

    /**
     * Sends the login event with a freshly built profile first, then the total and 60 login
     * counts; building the profile can store a mock spot on this user as a side effect.
     */
    public void trackNumLogins() {
        // Track custom vars to contabilize number of logins
        MixpanelManager.trackLogin(toProfile());
        // Calculate number of logins this period
        int numTotalLogins = getCountLogins();
        int numLoginsLastMonth = getCountLogins60();
        MixpanelManager.trackLoginLastMonth(numTotalLogins, numLoginsLastMonth);
    }

    public static int getUserSpotId(User user) {
        // A null user gives 0; otherwise the spot comes from getSpot, so a user with no spot
        // yields the mock spot's id.
        int spotId = 0;
        if (user != null) {
            Spot spot = user.getSpot();
            if (spot != null) {
                spotId = spot.getSpotId();
            }
        }
        return spotId;
    }

    public String getStringLevel (int level) {
        // Reads localized level names from the application context's resources; a level outside 1
        // to 6 leaves the result as an empty string.
        Resources resources = MyApplication.getContext().getResources();
        String result = "";

        switch (level) {
            case 1:
                result = resources.getString(R.string.TIMELINE_BLUE_LEVEL);
                break;
            case 2:
                result = resources.getString(R.string.TIMELINE_GREEN_LEVEL);
                break;
            case 3:
                result = resources.getString(R.string.TIMELINE_YELLOW_LEVEL);
                break;
            case 4:
                result = resources.getString(R.string.TIMELINE_RED_LEVEL);
                break;
            case 5:
                result = resources.getString(R.string.TIMELINE_PURPLE_LEVEL);
                break;
            case 6:
                result = resources.getString(R.string.TIMELINE_BLACK_LEVEL);
                break;
        }
        return result;
    }

    public int getLevelResourceBadge (int level) {
        // Levels 1 to 6 get their own badge; any other level gets the blue badge, the same as
        // level 1.
        int result = R.drawable.level_blue_bookmark;

        switch (level) {
            case 1:
                result = R.drawable.level_blue_bookmark;
                break;
            case 2:
                result = R.drawable.level_green_bookmark;
                break;
            case 3:
                result = R.drawable.level_yellow_bookmark;
                break;
            case 4:
                result = R.drawable.level_red_bookmark;
                break;
            case 5:
                result = R.drawable.level_purple_bookmark;
                break;
            case 6:
                result = R.drawable.level_black_bookmark;
                break;
            default:
                result = R.drawable.level_blue_bookmark;
        }
        return result;
    }
}
