/*
 * Stores and reads spots and the data attached to them (countries, regions, subregions, features,
 * forecasts, tides and media) in a Room SQLite database. On write, entity fields are bound to
 * table columns by position; on read, columns are found by name. The constructor builds one
 * insertion adapter per entity, a delete and an update adapter for Spot, and three reusable
 * statements that change the favourite flag, all tied to the same RoomDatabase. Every write runs
 * synchronously in its own transaction, which commits only when the statement finishes without
 * throwing. Every read returns an RxJava Maybe whose query runs only when it is subscribed and
 * maps cursor rows into new objects. Writes and reads meet in the Spot table's is_favorite column,
 * which insert, update and the three favourite statements can all change.
 */
package com.dradaren.pro.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaren.pro.database.Converters;
import com.dradaren.pro.database.Country;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Region;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotFeature;
import com.dradaren.pro.database.SpotResource;
import com.dradaren.pro.database.Subregion;
import com.dradaren.pro.database.Tide;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SpotDao over one RoomDatabase. The raw-typed adapter fields are assigned typed
 * anonymous adapters and called with typed entities, and that is where the unchecked conversions
 * the annotation silences come from.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SpotDao_Impl implements SpotDao {
  // Every adapter, shared statement and read query below is tied to this database. Each write
  // method begins and ends a transaction on it, and each read runs a query against it at the
  // moment its Maybe is subscribed.
  private final RoomDatabase __db;

  // Writes a whole Spot row with INSERT OR REPLACE. A spot that conflicts with a stored row
  // replaces it completely, including its is_favorite value, with the object's current fields.
  private final EntityInsertionAdapter __insertionAdapterOfSpot;

  // Country rows are written with INSERT OR REPLACE, so reloading the country list overwrites
  // existing rows instead of failing on a key conflict.
  private final EntityInsertionAdapter __insertionAdapterOfCountry;

  // Region rows carry a timezone string and a numeric country reference; they replace on conflict
  // like countries.
  private final EntityInsertionAdapter __insertionAdapterOfRegion;

  // Subregion rows carry a numeric region reference, which is the value getSubRegions filters on.
  private final EntityInsertionAdapter __insertionAdapterOfSubregion;

  // SpotFeature inserts pass the id through nullif, so a feature whose id is 0 does not collide
  // with other features that also have id 0.
  private final EntityInsertionAdapter __insertionAdapterOfSpotFeature;

  // Writes forecast rows for a spot. A Prediction that conflicts with a stored row replaces it.
  private final EntityInsertionAdapter __insertionAdapterOfPrediction;

  // Writes Tide rows keyed by tide_id. Their three array fields are turned into strings through
  // Converters before binding.
  private final EntityInsertionAdapter __insertionAdapterOfTide;

  // Writes media entries that point at a spot through their spot column.
  private final EntityInsertionAdapter __insertionAdapterOfSpotResource;

  // Deletes by id only. Every other field of the Spot passed in is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSpot;

  // Rewrites all 28 columns of the Spot row whose id matches the object's id, and touches no other
  // row.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSpot;

  // Clears is_favorite on every Spot row. It is acquired and released around each call, so a
  // second caller that finds the statement in use is handed a separate statement and the two never
  // share bound arguments.
  private final SharedSQLiteStatement __preparedStmtOfQuitAllFavorites;

  // Sets is_favorite to 1 for one spot id. It pairs with __preparedStmtOfDeleteFavorite, which
  // sets the flag back to 0 for one id.
  private final SharedSQLiteStatement __preparedStmtOfAddFavorite;

  // Sets is_favorite to 0 for one spot id and deletes no row, despite the name.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorite;

  // Builds every adapter and shared statement once, for the life of this object. Each one turns
  // its createQuery text into a compiled statement when first used and reuses it afterwards.
  // Because of this, the column list in each query and the bind positions in the matching bind
  // method must always be changed together.
  public SpotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpot = new EntityInsertionAdapter<Spot>(__db) {
      @Override
      public String createQuery() {
        // The 28 placeholders follow the order of the column list. bind fills them from 1 to 28 in
        // that same order, so a new Spot column has to go in at the same position here, in bind,
        // in the update adapter, and in the column-index block of every Spot query.
        return "INSERT OR REPLACE INTO `Spot`(`id`,`is_local_spot`,`is_owner`,`offset`,`locked`,`name`,`description`,`rating`,`latitude`,`longitude`,`created_at`,`updated_at`,`observation`,`completed`,`verified`,`likes_count`,`comments_count`,`user`,`spot_region`,`country`,`experience`,`spot_zone`,`spot_subregion`,`sport`,`is_favorite`,`country_name`,`region_name`,`subregion_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Spot value) {
        // Position 1 binds id, the same value the delete and update adapters use in their WHERE
        // clause, so those three operations agree on which row is "this spot".
        stmt.bindLong(1, value.id);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read methods turn
        // any nonzero value back into true.
        _tmp = value.is_local_spot ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_owner ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.offset);
        stmt.bindLong(5, value.locked);
        // A missing String is bound as SQL NULL, never as an empty string, so the read methods get
        // null back from getString for this column. The same pattern repeats for every nullable
        // text column below.
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        // rating, latitude and longitude are bound as doubles. latitude and longitude are the
        // columns the bounding-box queries getSpotsByCoords and getSpotsByCoords2 compare with
        // BETWEEN.
        stmt.bindDouble(8, value.rating);
        stmt.bindDouble(9, value.latitude);
        stmt.bindDouble(10, value.longitude);
        if (value.created_at == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.created_at);
        }
        if (value.updated_at == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.updated_at);
        }
        if (value.observation == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.observation);
        }
        if (value.completed == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.completed);
        }
        if (value.verified == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.verified);
        }
        // The counters and the user, region, country, experience, zone, subregion and sport
        // references are primitive ints. They are always bound with a value and never as NULL.
        stmt.bindLong(16, value.likes_count);
        stmt.bindLong(17, value.comments_count);
        stmt.bindLong(18, value.user);
        stmt.bindLong(19, value.spot_region);
        stmt.bindLong(20, value.country);
        stmt.bindLong(21, value.experience);
        stmt.bindLong(22, value.spot_zone);
        stmt.bindLong(23, value.spot_subregion);
        stmt.bindLong(24, value.sport);
        // is_favorite is written from the object itself. Inserting a copy of a spot whose flag is
        // false therefore clears a favourite previously set by addFavorite on that row.
        final int _tmp_2;
        _tmp_2 = value.is_favorite ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        // The country, region and subregion names are stored on the Spot row next to the numeric
        // references. Nothing in this class keeps them in step with the Country, Region or
        // Subregion tables.
        if (value.country_name == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.country_name);
        }
        if (value.region_name == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.region_name);
        }
        if (value.subregion_name == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.subregion_name);
        }
      }
    };
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // Three columns, bound in order as id, name, code. name and code are bound as NULL when
        // absent, and a conflicting id replaces the stored country.
        return "INSERT OR REPLACE INTO `Country`(`id`,`name`,`code`) VALUES (?,?,?)";
      }

      // Binds the country with id first, matching the placeholder order in the query above.
      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.code == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.code);
        }
      }
    };
    this.__insertionAdapterOfRegion = new EntityInsertionAdapter<Region>(__db) {
      @Override
      public String createQuery() {
        // The four columns are bound as id, name, timezone, country. timezone is kept as plain
        // text and is not parsed here.
        return "INSERT OR REPLACE INTO `Region`(`id`,`name`,`timezone`,`country`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Region value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.timezone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.timezone);
        }
        // country is a plain int reference. It is not checked against the Country table at insert
        // time, so a region may be stored before its country.
        stmt.bindLong(4, value.country);
      }
    };
    this.__insertionAdapterOfSubregion = new EntityInsertionAdapter<Subregion>(__db) {
      @Override
      public String createQuery() {
        // Three columns, with region last. getSubRegions matches on that column to list the
        // subregions of one region.
        return "INSERT OR REPLACE INTO `Subregion`(`id`,`name`,`region`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subregion value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // region is bound as an int and not checked against the Region table here.
        stmt.bindLong(3, value.region);
      }
    };
    this.__insertionAdapterOfSpotFeature = new EntityInsertionAdapter<SpotFeature>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in id when the bound id is 0. Features built without an id
        // therefore get a key from the table instead of all colliding on 0. Any other id is kept
        // as given and replaces the feature already stored under it.
        return "INSERT OR REPLACE INTO `SpotFeature`(`id`,`feature`,`value`,`spotId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpotFeature value) {
        stmt.bindLong(1, value.id);
        if (value.feature == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.feature);
        }
        final String _tmp;
        // value is a set of strings held in one text column. Converters.fromStringSet encodes it
        // here and getFeatures decodes it with Converters.toStringSet. If the encoder returns
        // null, the column is stored as NULL.
        _tmp = Converters.fromStringSet(value.value);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // spotId links the feature to its Spot and is the column getFeatures filters on.
        stmt.bindLong(4, value.spotId);
      }
    };
    this.__insertionAdapterOfPrediction = new EntityInsertionAdapter<Prediction>(__db) {
      @Override
      public String createQuery() {
        // Sixteen columns, bound in list order. spot is the column getPredictions filters on, so
        // every prediction for one spot must carry that spot's id here.
        return "INSERT OR REPLACE INTO `Prediction`(`id`,`tide_type`,`spot`,`time`,`swell`,`swell_dir_value`,`wave_period`,`temp_sur`,`tide`,`tidal_coef`,`wind_speed`,`wind_dir_value`,`temp_2m`,`weather`,`timestamp`,`time_local`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Prediction value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.tide_type);
        stmt.bindLong(3, value.spot);
        stmt.bindLong(4, value.time);
        // swell, temp_sur, tide and wind_speed are written with bindDouble, but getPredictions
        // reads them back with getFloat, so they return at float precision.
        stmt.bindDouble(5, value.swell);
        stmt.bindLong(6, value.swell_dir_value);
        stmt.bindLong(7, value.wave_period);
        stmt.bindDouble(8, value.temp_sur);
        stmt.bindDouble(9, value.tide);
        stmt.bindLong(10, value.tidal_coef);
        stmt.bindDouble(11, value.wind_speed);
        stmt.bindLong(12, value.wind_dir_value);
        stmt.bindLong(13, value.temp_2m);
        stmt.bindLong(14, value.weather);
        if (value.timestamp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.timestamp);
        }
        if (value.time_local == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.time_local);
        }
      }
    };
    this.__insertionAdapterOfTide = new EntityInsertionAdapter<Tide>(__db) {
      @Override
      public String createQuery() {
        // The key is tide_id and the filter column is spot_id. coefficients, lowTides and
        // hightTides hold arrays that are stored as text.
        return "INSERT OR REPLACE INTO `Tide`(`tide_id`,`spot_id`,`date`,`date_local`,`sunrise`,`sunset`,`coefficients`,`lowTides`,`hightTides`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tide value) {
        stmt.bindLong(1, value.tide_id);
        stmt.bindLong(2, value.spot_id);
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date);
        }
        if (value.date_local == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date_local);
        }
        if (value.sunrise == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sunrise);
        }
        if (value.sunset == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sunset);
        }
        final String _tmp;
        // Each array is encoded with Converters.arrayToString. When the encoder returns null the
        // column is stored as NULL, and getTides later hands that null to the matching Converters
        // decoder.
        _tmp = Converters.arrayToString(value.coefficients);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.arrayToString(value.lowTides);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.arrayToString(value.hightTides);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
      }
    };
    this.__insertionAdapterOfSpotResource = new EntityInsertionAdapter<SpotResource>(__db) {
      @Override
      public String createQuery() {
        // Ten columns in list order. spot links the resource to its Spot and is the column
        // getResources filters on.
        return "INSERT OR REPLACE INTO `SpotResource`(`id`,`created_at`,`updated_at`,`resource`,`mime_type`,`view_count`,`description`,`title`,`spot`,`commentCount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpotResource value) {
        stmt.bindLong(1, value.id);
        if (value.created_at == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.created_at);
        }
        if (value.updated_at == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.updated_at);
        }
        if (value.resource == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.resource);
        }
        if (value.mime_type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mime_type);
        }
        // view_count, spot and commentCount are primitive ints and are always bound. The text
        // columns around them fall back to NULL when absent.
        stmt.bindLong(6, value.view_count);
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        if (value.title == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.title);
        }
        stmt.bindLong(9, value.spot);
        stmt.bindLong(10, value.commentCount);
      }
    };
    this.__deletionAdapterOfSpot = new EntityDeletionOrUpdateAdapter<Spot>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the Spot passed to delete needs nothing but a correct id. An id
        // with no stored row deletes nothing and raises no error.
        return "DELETE FROM `Spot` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Spot value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSpot = new EntityDeletionOrUpdateAdapter<Spot>(__db) {
      @Override
      public String createQuery() {
        // id appears twice: placeholder 1 sets it and placeholder 29 matches it in WHERE. Both
        // come from value.id, so an update never changes a spot's key. OR ABORT makes a constraint
        // violation throw, which leaves the surrounding transaction uncommitted.
        return "UPDATE OR ABORT `Spot` SET `id` = ?,`is_local_spot` = ?,`is_owner` = ?,`offset` = ?,`locked` = ?,`name` = ?,`description` = ?,`rating` = ?,`latitude` = ?,`longitude` = ?,`created_at` = ?,`updated_at` = ?,`observation` = ?,`completed` = ?,`verified` = ?,`likes_count` = ?,`comments_count` = ?,`user` = ?,`spot_region` = ?,`country` = ?,`experience` = ?,`spot_zone` = ?,`spot_subregion` = ?,`sport` = ?,`is_favorite` = ?,`country_name` = ?,`region_name` = ?,`subregion_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Spot value) {
        // Positions 1 to 28 mirror the insert adapter's binding exactly. A column added to one of
        // the two lists must be added to the other at the same position.
        stmt.bindLong(1, value.id);
        final int _tmp;
        _tmp = value.is_local_spot ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_owner ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.offset);
        stmt.bindLong(5, value.locked);
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        stmt.bindDouble(8, value.rating);
        stmt.bindDouble(9, value.latitude);
        stmt.bindDouble(10, value.longitude);
        if (value.created_at == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.created_at);
        }
        if (value.updated_at == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.updated_at);
        }
        if (value.observation == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.observation);
        }
        if (value.completed == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.completed);
        }
        if (value.verified == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.verified);
        }
        stmt.bindLong(16, value.likes_count);
        stmt.bindLong(17, value.comments_count);
        stmt.bindLong(18, value.user);
        stmt.bindLong(19, value.spot_region);
        stmt.bindLong(20, value.country);
        stmt.bindLong(21, value.experience);
        stmt.bindLong(22, value.spot_zone);
        stmt.bindLong(23, value.spot_subregion);
        stmt.bindLong(24, value.sport);
        final int _tmp_2;
        _tmp_2 = value.is_favorite ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        if (value.country_name == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.country_name);
        }
        if (value.region_name == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.region_name);
        }
        if (value.subregion_name == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.subregion_name);
        }
        // Position 29 is the WHERE id. A spot with no stored row changes nothing, so update never
        // acts as an insert; use insert to create the row first.
        stmt.bindLong(29, value.id);
      }
    };
    this.__preparedStmtOfQuitAllFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so one statement removes the favourite flag from every spot,
        // whatever its other fields.
        final String _query = "UPDATE Spot SET is_favorite=0";
        return _query;
      }
    };
    this.__preparedStmtOfAddFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled with the spot id in addFavorite just before the
        // statement executes.
        final String _query = "UPDATE Spot SET is_favorite=1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only is_favorite changes for the matching id. The spot row and its related rows stay in
        // place.
        final String _query = "UPDATE Spot SET is_favorite=0 WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one spot in its own transaction and returns the row id the database
  // reports for the written row.
  @Override
  public long insert(final Spot spot) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSpot.insertAndReturnId(spot);
      // This line is reached only if the insert did not throw. The finally block then commits, or
      // rolls back after an exception, so a failed write leaves the Spot table as it was.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes a list of spots in one transaction and returns one row id per spot, in list order. If
  // any row fails, the whole batch rolls back. An empty list commits no change and returns an
  // empty array.
  @Override
  public long[] insert(final List<Spot> spots) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfSpot.insertAndReturnIdsArray(spots);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces every country in one transaction and returns their row ids as a list, in
  // the same order as countries. A failure on any element undoes the earlier ones.
  @Override
  public List<Long> insertCountries(final List<Country> countries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfCountry.insertAndReturnIdsList(countries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces regions in one transaction, returning their row ids in input order. A
  // region is stored even if its country reference matches no row.
  @Override
  public List<Long> insertRegions(final List<Region> regions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRegion.insertAndReturnIdsList(regions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces subregions in one transaction and returns their row ids in input order.
  @Override
  public List<Long> insertSubRegions(final List<Subregion> subregions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSubregion.insertAndReturnIdsList(subregions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes features in one transaction. Features with id 0 get fresh keys through the nullif in
  // their insert query, and the returned list carries the resulting row ids in input order.
  @Override
  public List<Long> insertFeatures(final List<SpotFeature> features) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSpotFeature.insertAndReturnIdsList(features);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces forecast rows in one transaction, returning row ids in input order. A
  // prediction with an existing id overwrites the stored forecast.
  @Override
  public List<Long> insertPredictions(final List<Prediction> predictions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfPrediction.insertAndReturnIdsList(predictions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces tide rows in one transaction. The arrays are encoded to text inside the
  // adapter before binding, and row ids come back in input order.
  @Override
  public List<Long> insertTides(final List<Tide> tides) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfTide.insertAndReturnIdsList(tides);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces spot resources in one transaction and returns their row ids in the order
  // given.
  @Override
  public List<Long> insertResources(final List<SpotResource> resources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSpotResource.insertAndReturnIdsList(resources);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the spot row matching spot.id inside a transaction. A spot that is not stored is a
  // silent no-op, because handle's affected-row count is discarded.
  @Override
  public void delete(final Spot spot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSpot.handle(spot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored spot that has spot.id with every field of the object, including
  // is_favorite, inside a transaction. If no row matches, nothing changes and no error is raised.
  @Override
  public void update(final Spot spot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSpot.handle(spot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears every favourite in one statement. The shared statement is acquired before the
  // transaction and released in finally after endTransaction, so it returns for reuse even when
  // execution throws.
  @Override
  public void quitAllFavorites() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the try block, so if acquire itself fails there is nothing
    // to release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfQuitAllFavorites.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfQuitAllFavorites.release(_stmt);
    }
  }

  // Marks one spot as a favourite and returns the number of rows the UPDATE matched: 0 means no
  // spot has that id. A spot that is already a favourite still counts, because the row is matched
  // by id and not by the flag's old value.
  @Override
  public int addFavorite(final int spotId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddFavorite.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction begins and stays on the shared statement until
    // release clears it for the next caller.
    _stmt.bindLong(_argIndex, spotId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected-row count, which becomes this method's result
      // once the transaction commits.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddFavorite.release(_stmt);
    }
  }

  // Clears the favourite flag for one spot and returns the matched row count, 0 for an unknown id.
  // A spot that was not a favourite is still counted, because the match is by id only.
  @Override
  public int deleteFavorite(final int spotId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavorite.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, spotId);
    __db.beginTransaction();
    try {
      // If execution throws, setTransactionSuccessful is skipped and the flag change is rolled
      // back before the statement is released.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavorite.release(_stmt);
    }
  }

  // Returns every Country row as a list. Nothing runs until the Maybe is subscribed, and each
  // subscription runs the query again on the subscribing thread. An empty table gives an empty
  // list, which the Maybe emits as a value instead of completing empty.
  @Override
  public Maybe<List<Country>> getCountries() {
    final String _sql = "SELECT * FROM Country";
    // Takes a pooled query object with no arguments. It goes back to the pool only in finalize
    // below, when the Callable is garbage-collected, so it stays usable for every resubscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        // The query runs here, at subscription time, not when getCountries is called. Rows written
        // between the call and the subscription are therefore included.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name once per query, so the column order of SELECT * does not
          // matter. A missing column throws instead of silently reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          // getCount sizes the list to the number of rows in advance, so it does not grow while
          // the rows are copied.
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          // moveToNext starts before the first row, so each loop pass maps exactly one row, and an
          // empty cursor skips the loop entirely.
          while(_cursor.moveToNext()) {
            final Country _item;
            _item = new Country();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.code = _tmpCode;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally on every path, including when a column lookup or a
          // conversion throws partway through the rows.
          _cursor.close();
        }
      }

      // Releasing in finalize rather than after call ties the pooled statement's lifetime to this
      // Callable. The Maybe may be subscribed several times, and each run needs the statement and
      // its bound arguments still in place.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up one country by exact name. A null name is bound as NULL, and because name=NULL is
  // never true in SQL, the Maybe completes empty. When several rows share the name, only the first
  // row the cursor returns is used.
  @Override
  public Maybe<Country> getCountryByName(final String name) {
    final String _sql = "SELECT * FROM Country WHERE name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound when getCountryByName is called, not at subscription, so every later
    // subscription searches for that same name.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return Maybe.fromCallable(new Callable<Country>() {
      @Override
      public Country call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final Country _result;
          // moveToFirst is false for an empty result, which takes the null branch below. Any rows
          // after the first are ignored.
          if(_cursor.moveToFirst()) {
            _result = new Country();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.id = _tmpId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.name = _tmpName;
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _result.code = _tmpCode;
          } else {
            // Maybe.fromCallable treats a null result as "no value" and completes without
            // emitting, so subscribers see onComplete and never a null country.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns all Region rows, each with its timezone text and numeric country reference, in the
  // order the table yields them. An empty table gives an empty list as a value.
  @Override
  public Maybe<List<Region>> getRegions() {
    final String _sql = "SELECT * FROM Region";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Region>>() {
      @Override
      public List<Region> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final List<Region> _result = new ArrayList<Region>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Region _item;
            _item = new Region();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpTimezone;
            _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
            _item.timezone = _tmpTimezone;
            final int _tmpCountry;
            _tmpCountry = _cursor.getInt(_cursorIndexOfCountry);
            _item.country = _tmpCountry;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the subregions whose region column equals regionId. A region with no subregions gives
  // an empty list, emitted as a value rather than as an empty Maybe.
  @Override
  public Maybe<List<Subregion>> getSubRegions(final int regionId) {
    final String _sql = "SELECT * FROM Subregion WHERE region=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // regionId is bound once, when getSubRegions is called, so every subscription to the returned
    // Maybe queries that same region.
    _statement.bindLong(_argIndex, regionId);
    return Maybe.fromCallable(new Callable<List<Subregion>>() {
      @Override
      public List<Subregion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final List<Subregion> _result = new ArrayList<Subregion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Subregion _item;
            _item = new Subregion();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final int _tmpRegion;
            _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            _item.region = _tmpRegion;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads one spot by id and completes empty when no row has that id. Locked spots are returned as
  // well, because this query does not filter on locked.
  @Override
  public Maybe<Spot> getSpot(final int id) {
    final String _sql = "SELECT * FROM Spot WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<Spot>() {
      @Override
      public Spot call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // One column index per Spot field, 28 in all. This block and the mapping after it are
          // repeated in every Spot query below, so a new Spot column has to be added in each of
          // them and in both write adapters.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsLocalSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_spot");
          final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfObservation = CursorUtil.getColumnIndexOrThrow(_cursor, "observation");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comments_count");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSpotRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_region");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
          final int _cursorIndexOfSpotZone = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_zone");
          final int _cursorIndexOfSpotSubregion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_subregion");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "region_name");
          final int _cursorIndexOfSubregionName = CursorUtil.getColumnIndexOrThrow(_cursor, "subregion_name");
          final Spot _result;
          // If no row matches, _result is set to null, which the Maybe turns into an empty
          // completion. If several rows matched, only the first would be mapped.
          if(_cursor.moveToFirst()) {
            _result = new Spot();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.id = _tmpId;
            final boolean _tmpIs_local_spot;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalSpot);
            // Stored 1/0 flags come back through != 0, so 1 reads as true and 0 as false. Any
            // other nonzero value would also read as true.
            _tmpIs_local_spot = _tmp != 0;
            _result.is_local_spot = _tmpIs_local_spot;
            final boolean _tmpIs_owner;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner);
            _tmpIs_owner = _tmp_1 != 0;
            _result.is_owner = _tmpIs_owner;
            final int _tmpOffset;
            _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
            _result.offset = _tmpOffset;
            final int _tmpLocked;
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            _result.locked = _tmpLocked;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.name = _tmpName;
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result.description = _tmpDescription;
            final double _tmpRating;
            // rating, latitude and longitude are read with getDouble, the same width they were
            // bound with, so they return exactly as stored.
            _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
            _result.rating = _tmpRating;
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _result.latitude = _tmpLatitude;
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _result.longitude = _tmpLongitude;
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _result.created_at = _tmpCreated_at;
            final String _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _result.updated_at = _tmpUpdated_at;
            final String _tmpObservation;
            _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
            _result.observation = _tmpObservation;
            final String _tmpCompleted;
            _tmpCompleted = _cursor.getString(_cursorIndexOfCompleted);
            _result.completed = _tmpCompleted;
            final String _tmpVerified;
            _tmpVerified = _cursor.getString(_cursorIndexOfVerified);
            _result.verified = _tmpVerified;
            final int _tmpLikes_count;
            _tmpLikes_count = _cursor.getInt(_cursorIndexOfLikesCount);
            _result.likes_count = _tmpLikes_count;
            final int _tmpComments_count;
            _tmpComments_count = _cursor.getInt(_cursorIndexOfCommentsCount);
            _result.comments_count = _tmpComments_count;
            final int _tmpUser;
            _tmpUser = _cursor.getInt(_cursorIndexOfUser);
            _result.user = _tmpUser;
            final int _tmpSpot_region;
            _tmpSpot_region = _cursor.getInt(_cursorIndexOfSpotRegion);
            _result.spot_region = _tmpSpot_region;
            final int _tmpCountry;
            _tmpCountry = _cursor.getInt(_cursorIndexOfCountry);
            _result.country = _tmpCountry;
            final int _tmpExperience;
            _tmpExperience = _cursor.getInt(_cursorIndexOfExperience);
            _result.experience = _tmpExperience;
            final int _tmpSpot_zone;
            _tmpSpot_zone = _cursor.getInt(_cursorIndexOfSpotZone);
            _result.spot_zone = _tmpSpot_zone;
            final int _tmpSpot_subregion;
            _tmpSpot_subregion = _cursor.getInt(_cursorIndexOfSpotSubregion);
            _result.spot_subregion = _tmpSpot_subregion;
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            _result.sport = _tmpSport;
            final boolean _tmpIs_favorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIs_favorite = _tmp_2 != 0;
            _result.is_favorite = _tmpIs_favorite;
            final String _tmpCountry_name;
            _tmpCountry_name = _cursor.getString(_cursorIndexOfCountryName);
            _result.country_name = _tmpCountry_name;
            final String _tmpRegion_name;
            _tmpRegion_name = _cursor.getString(_cursorIndexOfRegionName);
            _result.region_name = _tmpRegion_name;
            final String _tmpSubregion_name;
            _tmpSubregion_name = _cursor.getString(_cursorIndexOfSubregionName);
            _result.subregion_name = _tmpSubregion_name;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every spot, locked or not, in no particular order. The whole table is mapped into
  // memory at once, so the list size grows with the table.
  @Override
  public Maybe<List<Spot>> getSpots() {
    final String _sql = "SELECT * FROM Spot";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Spot>>() {
      @Override
      public List<Spot> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsLocalSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_spot");
          final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfObservation = CursorUtil.getColumnIndexOrThrow(_cursor, "observation");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comments_count");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSpotRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_region");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
          final int _cursorIndexOfSpotZone = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_zone");
          final int _cursorIndexOfSpotSubregion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_subregion");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "region_name");
          final int _cursorIndexOfSubregionName = CursorUtil.getColumnIndexOrThrow(_cursor, "subregion_name");
          // The list is pre-sized from the cursor's row count. Each row is mapped to a new Spot
          // with the same field-by-field steps as getSpot.
          final List<Spot> _result = new ArrayList<Spot>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Spot _item;
            _item = new Spot();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final boolean _tmpIs_local_spot;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalSpot);
            _tmpIs_local_spot = _tmp != 0;
            _item.is_local_spot = _tmpIs_local_spot;
            final boolean _tmpIs_owner;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner);
            _tmpIs_owner = _tmp_1 != 0;
            _item.is_owner = _tmpIs_owner;
            final int _tmpOffset;
            _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
            _item.offset = _tmpOffset;
            final int _tmpLocked;
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            _item.locked = _tmpLocked;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.description = _tmpDescription;
            final double _tmpRating;
            _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
            _item.rating = _tmpRating;
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.latitude = _tmpLatitude;
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.longitude = _tmpLongitude;
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.created_at = _tmpCreated_at;
            final String _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.updated_at = _tmpUpdated_at;
            final String _tmpObservation;
            _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
            _item.observation = _tmpObservation;
            final String _tmpCompleted;
            _tmpCompleted = _cursor.getString(_cursorIndexOfCompleted);
            _item.completed = _tmpCompleted;
            final String _tmpVerified;
            _tmpVerified = _cursor.getString(_cursorIndexOfVerified);
            _item.verified = _tmpVerified;
            final int _tmpLikes_count;
            _tmpLikes_count = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.likes_count = _tmpLikes_count;
            final int _tmpComments_count;
            _tmpComments_count = _cursor.getInt(_cursorIndexOfCommentsCount);
            _item.comments_count = _tmpComments_count;
            final int _tmpUser;
            _tmpUser = _cursor.getInt(_cursorIndexOfUser);
            _item.user = _tmpUser;
            final int _tmpSpot_region;
            _tmpSpot_region = _cursor.getInt(_cursorIndexOfSpotRegion);
            _item.spot_region = _tmpSpot_region;
            final int _tmpCountry;
            _tmpCountry = _cursor.getInt(_cursorIndexOfCountry);
            _item.country = _tmpCountry;
            final int _tmpExperience;
            _tmpExperience = _cursor.getInt(_cursorIndexOfExperience);
            _item.experience = _tmpExperience;
            final int _tmpSpot_zone;
            _tmpSpot_zone = _cursor.getInt(_cursorIndexOfSpotZone);
            _item.spot_zone = _tmpSpot_zone;
            final int _tmpSpot_subregion;
            _tmpSpot_subregion = _cursor.getInt(_cursorIndexOfSpotSubregion);
            _item.spot_subregion = _tmpSpot_subregion;
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            _item.sport = _tmpSport;
            final boolean _tmpIs_favorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIs_favorite = _tmp_2 != 0;
            _item.is_favorite = _tmpIs_favorite;
            final String _tmpCountry_name;
            _tmpCountry_name = _cursor.getString(_cursorIndexOfCountryName);
            _item.country_name = _tmpCountry_name;
            final String _tmpRegion_name;
            _tmpRegion_name = _cursor.getString(_cursorIndexOfRegionName);
            _item.region_name = _tmpRegion_name;
            final String _tmpSubregion_name;
            _tmpSubregion_name = _cursor.getString(_cursorIndexOfSubregionName);
            _item.subregion_name = _tmpSubregion_name;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns up to limit favourite spots: local spots first, since is_local_spot DESC puts 1 before
  // 0, then by name. For example, favourites A (not local), B (local) and C (local) with limit 2
  // give B, C. In SQLite a negative limit removes the cap, and a limit of 0 gives an empty list.
  @Override
  public Maybe<List<Spot>> getFavoritesSpots(final int limit) {
    // Spot.name is ordered with the column's collation, which is SQLite's BINARY by default. Under
    // that collation, names starting with an upper-case letter sort before lower-case ones.
    final String _sql = "SELECT * FROM Spot WHERE is_favorite=1 ORDER BY is_local_spot DESC, Spot.name LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // limit is bound as a long into the LIMIT placeholder when the method is called. Later
    // subscriptions reuse that same cap.
    _statement.bindLong(_argIndex, limit);
    return Maybe.fromCallable(new Callable<List<Spot>>() {
      @Override
      public List<Spot> call() throws Exception {
        // This is the only read here that wraps query and mapping in a transaction, so all
        // selected rows are read within one transaction. It is committed only after the list has
        // been fully built.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsLocalSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_spot");
            final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
            final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
            final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfObservation = CursorUtil.getColumnIndexOrThrow(_cursor, "observation");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comments_count");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfSpotRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_region");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
            final int _cursorIndexOfSpotZone = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_zone");
            final int _cursorIndexOfSpotSubregion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_subregion");
            final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
            final int _cursorIndexOfRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "region_name");
            final int _cursorIndexOfSubregionName = CursorUtil.getColumnIndexOrThrow(_cursor, "subregion_name");
            final List<Spot> _result = new ArrayList<Spot>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Spot _item;
              _item = new Spot();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _item.id = _tmpId;
              final boolean _tmpIs_local_spot;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsLocalSpot);
              _tmpIs_local_spot = _tmp != 0;
              _item.is_local_spot = _tmpIs_local_spot;
              final boolean _tmpIs_owner;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner);
              _tmpIs_owner = _tmp_1 != 0;
              _item.is_owner = _tmpIs_owner;
              final int _tmpOffset;
              _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
              _item.offset = _tmpOffset;
              final int _tmpLocked;
              _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
              _item.locked = _tmpLocked;
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item.name = _tmpName;
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              _item.description = _tmpDescription;
              final double _tmpRating;
              _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
              _item.rating = _tmpRating;
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              _item.latitude = _tmpLatitude;
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _item.longitude = _tmpLongitude;
              final String _tmpCreated_at;
              _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
              _item.created_at = _tmpCreated_at;
              final String _tmpUpdated_at;
              _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
              _item.updated_at = _tmpUpdated_at;
              final String _tmpObservation;
              _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
              _item.observation = _tmpObservation;
              final String _tmpCompleted;
              _tmpCompleted = _cursor.getString(_cursorIndexOfCompleted);
              _item.completed = _tmpCompleted;
              final String _tmpVerified;
              _tmpVerified = _cursor.getString(_cursorIndexOfVerified);
              _item.verified = _tmpVerified;
              final int _tmpLikes_count;
              _tmpLikes_count = _cursor.getInt(_cursorIndexOfLikesCount);
              _item.likes_count = _tmpLikes_count;
              final int _tmpComments_count;
              _tmpComments_count = _cursor.getInt(_cursorIndexOfCommentsCount);
              _item.comments_count = _tmpComments_count;
              final int _tmpUser;
              _tmpUser = _cursor.getInt(_cursorIndexOfUser);
              _item.user = _tmpUser;
              final int _tmpSpot_region;
              _tmpSpot_region = _cursor.getInt(_cursorIndexOfSpotRegion);
              _item.spot_region = _tmpSpot_region;
              final int _tmpCountry;
              _tmpCountry = _cursor.getInt(_cursorIndexOfCountry);
              _item.country = _tmpCountry;
              final int _tmpExperience;
              _tmpExperience = _cursor.getInt(_cursorIndexOfExperience);
              _item.experience = _tmpExperience;
              final int _tmpSpot_zone;
              _tmpSpot_zone = _cursor.getInt(_cursorIndexOfSpotZone);
              _item.spot_zone = _tmpSpot_zone;
              final int _tmpSpot_subregion;
              _tmpSpot_subregion = _cursor.getInt(_cursorIndexOfSpotSubregion);
              _item.spot_subregion = _tmpSpot_subregion;
              final int _tmpSport;
              _tmpSport = _cursor.getInt(_cursorIndexOfSport);
              _item.sport = _tmpSport;
              final boolean _tmpIs_favorite;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIs_favorite = _tmp_2 != 0;
              _item.is_favorite = _tmpIs_favorite;
              final String _tmpCountry_name;
              _tmpCountry_name = _cursor.getString(_cursorIndexOfCountryName);
              _item.country_name = _tmpCountry_name;
              final String _tmpRegion_name;
              _tmpRegion_name = _cursor.getString(_cursorIndexOfRegionName);
              _item.region_name = _tmpRegion_name;
              final String _tmpSubregion_name;
              _tmpSubregion_name = _cursor.getString(_cursorIndexOfSubregionName);
              _item.subregion_name = _tmpSubregion_name;
              _result.add(_item);
            }
            // setTransactionSuccessful comes after every row has been mapped. An exception while
            // mapping skips it, and the transaction ends uncommitted.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // The outer finally always ends the transaction, after the inner finally has closed the
          // cursor. The cursor is never left open past the transaction.
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the features stored for one spot, with each value column decoded back into a set of
  // strings. A spot without features gives an empty list as a value.
  @Override
  public Maybe<List<SpotFeature>> getFeatures(final int spotId) {
    final String _sql = "SELECT * from SpotFeature WHERE spotId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spotId);
    return Maybe.fromCallable(new Callable<List<SpotFeature>>() {
      @Override
      public List<SpotFeature> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final List<SpotFeature> _result = new ArrayList<SpotFeature>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SpotFeature _item;
            _item = new SpotFeature();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpFeature;
            _tmpFeature = _cursor.getString(_cursorIndexOfFeature);
            _item.feature = _tmpFeature;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfValue);
            // The stored text is turned back into a set by Converters.toStringSet, the inverse of
            // the fromStringSet call in the insert adapter. A NULL column passes null to the
            // decoder.
            _item.value = Converters.toStringSet(_tmp);
            final int _tmpSpotId;
            _tmpSpotId = _cursor.getInt(_cursorIndexOfSpotId);
            _item.spotId = _tmpSpotId;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns all predictions whose spot column equals spotId. There is no ORDER BY, so callers that
  // need time order must sort the list themselves.
  @Override
  public Maybe<List<Prediction>> getPredictions(final int spotId) {
    final String _sql = "SELECT * from Prediction WHERE spot=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spotId);
    return Maybe.fromCallable(new Callable<List<Prediction>>() {
      @Override
      public List<Prediction> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTideType = CursorUtil.getColumnIndexOrThrow(_cursor, "tide_type");
          final int _cursorIndexOfSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "spot");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfSwell = CursorUtil.getColumnIndexOrThrow(_cursor, "swell");
          final int _cursorIndexOfSwellDirValue = CursorUtil.getColumnIndexOrThrow(_cursor, "swell_dir_value");
          final int _cursorIndexOfWavePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "wave_period");
          final int _cursorIndexOfTempSur = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_sur");
          final int _cursorIndexOfTide = CursorUtil.getColumnIndexOrThrow(_cursor, "tide");
          final int _cursorIndexOfTidalCoef = CursorUtil.getColumnIndexOrThrow(_cursor, "tidal_coef");
          final int _cursorIndexOfWindSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_speed");
          final int _cursorIndexOfWindDirValue = CursorUtil.getColumnIndexOrThrow(_cursor, "wind_dir_value");
          final int _cursorIndexOfTemp2m = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_2m");
          final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTimeLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "time_local");
          final List<Prediction> _result = new ArrayList<Prediction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Prediction _item;
            _item = new Prediction();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final int _tmpTide_type;
            _tmpTide_type = _cursor.getInt(_cursorIndexOfTideType);
            _item.tide_type = _tmpTide_type;
            final int _tmpSpot;
            _tmpSpot = _cursor.getInt(_cursorIndexOfSpot);
            _item.spot = _tmpSpot;
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            _item.time = _tmpTime;
            final float _tmpSwell;
            // getFloat reads the column written with bindDouble, so these measurements come back
            // at float precision.
            _tmpSwell = _cursor.getFloat(_cursorIndexOfSwell);
            _item.swell = _tmpSwell;
            final int _tmpSwell_dir_value;
            _tmpSwell_dir_value = _cursor.getInt(_cursorIndexOfSwellDirValue);
            _item.swell_dir_value = _tmpSwell_dir_value;
            final int _tmpWave_period;
            _tmpWave_period = _cursor.getInt(_cursorIndexOfWavePeriod);
            _item.wave_period = _tmpWave_period;
            final float _tmpTemp_sur;
            _tmpTemp_sur = _cursor.getFloat(_cursorIndexOfTempSur);
            _item.temp_sur = _tmpTemp_sur;
            final float _tmpTide;
            _tmpTide = _cursor.getFloat(_cursorIndexOfTide);
            _item.tide = _tmpTide;
            final int _tmpTidal_coef;
            _tmpTidal_coef = _cursor.getInt(_cursorIndexOfTidalCoef);
            _item.tidal_coef = _tmpTidal_coef;
            final float _tmpWind_speed;
            _tmpWind_speed = _cursor.getFloat(_cursorIndexOfWindSpeed);
            _item.wind_speed = _tmpWind_speed;
            final int _tmpWind_dir_value;
            _tmpWind_dir_value = _cursor.getInt(_cursorIndexOfWindDirValue);
            _item.wind_dir_value = _tmpWind_dir_value;
            final int _tmpTemp_2m;
            _tmpTemp_2m = _cursor.getInt(_cursorIndexOfTemp2m);
            _item.temp_2m = _tmpTemp_2m;
            final int _tmpWeather;
            _tmpWeather = _cursor.getInt(_cursorIndexOfWeather);
            _item.weather = _tmpWeather;
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            _item.timestamp = _tmpTimestamp;
            final String _tmpTime_local;
            _tmpTime_local = _cursor.getString(_cursorIndexOfTimeLocal);
            _item.time_local = _tmpTime_local;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the tides stored for one spot, decoding the three array columns through Converters. A
  // spot without tides gives an empty list.
  @Override
  public Maybe<List<Tide>> getTides(final int spotId) {
    final String _sql = "SELECT * from Tide WHERE spot_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spotId);
    return Maybe.fromCallable(new Callable<List<Tide>>() {
      @Override
      public List<Tide> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTideId = CursorUtil.getColumnIndexOrThrow(_cursor, "tide_id");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "date_local");
          final int _cursorIndexOfSunrise = CursorUtil.getColumnIndexOrThrow(_cursor, "sunrise");
          final int _cursorIndexOfSunset = CursorUtil.getColumnIndexOrThrow(_cursor, "sunset");
          final int _cursorIndexOfCoefficients = CursorUtil.getColumnIndexOrThrow(_cursor, "coefficients");
          final int _cursorIndexOfLowTides = CursorUtil.getColumnIndexOrThrow(_cursor, "lowTides");
          final int _cursorIndexOfHightTides = CursorUtil.getColumnIndexOrThrow(_cursor, "hightTides");
          final List<Tide> _result = new ArrayList<Tide>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tide _item;
            final int _tmpTide_id;
            _tmpTide_id = _cursor.getInt(_cursorIndexOfTideId);
            // Tide takes its key through the constructor. The remaining fields are assigned one by
            // one afterwards, in column order.
            _item = new Tide(_tmpTide_id);
            final int _tmpSpot_id;
            _tmpSpot_id = _cursor.getInt(_cursorIndexOfSpotId);
            _item.spot_id = _tmpSpot_id;
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.date = _tmpDate;
            final String _tmpDate_local;
            _tmpDate_local = _cursor.getString(_cursorIndexOfDateLocal);
            _item.date_local = _tmpDate_local;
            final String _tmpSunrise;
            _tmpSunrise = _cursor.getString(_cursorIndexOfSunrise);
            _item.sunrise = _tmpSunrise;
            final String _tmpSunset;
            _tmpSunset = _cursor.getString(_cursorIndexOfSunset);
            _item.sunset = _tmpSunset;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCoefficients);
            // coefficients is decoded with Converters.fromString, while lowTides and hightTides
            // use Converters.arrayFromString. Each decoder must read what arrayToString wrote in
            // the insert adapter.
            _item.coefficients = Converters.fromString(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLowTides);
            _item.lowTides = Converters.arrayFromString(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfHightTides);
            _item.hightTides = Converters.arrayFromString(_tmp_2);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the resources attached to one spot through the spot column. View and comment counts
  // come back exactly as last written by insertResources.
  @Override
  public Maybe<List<SpotResource>> getResources(final int spotId) {
    final String _sql = "SELECT * from SpotResource WHERE spot=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spotId);
    return Maybe.fromCallable(new Callable<List<SpotResource>>() {
      @Override
      public List<SpotResource> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "spot");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final List<SpotResource> _result = new ArrayList<SpotResource>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SpotResource _item;
            _item = new SpotResource();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.created_at = _tmpCreated_at;
            final String _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.updated_at = _tmpUpdated_at;
            final String _tmpResource;
            _tmpResource = _cursor.getString(_cursorIndexOfResource);
            _item.resource = _tmpResource;
            final String _tmpMime_type;
            _tmpMime_type = _cursor.getString(_cursorIndexOfMimeType);
            _item.mime_type = _tmpMime_type;
            final int _tmpView_count;
            _tmpView_count = _cursor.getInt(_cursorIndexOfViewCount);
            _item.view_count = _tmpView_count;
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.description = _tmpDescription;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.title = _tmpTitle;
            final int _tmpSpot;
            _tmpSpot = _cursor.getInt(_cursorIndexOfSpot);
            _item.spot = _tmpSpot;
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
            _item.commentCount = _tmpCommentCount;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns unlocked spots inside one latitude/longitude box. BETWEEN x AND y keeps values v with
  // x ≤ v ≤ y, so the first argument of each pair is the lower limit: north then south for
  // latitude, east then west for longitude. For example, north=40, south=45, east=-5 and west=3
  // keep a spot at 42.0, 0.0.
  @Override
  public Maybe<List<Spot>> getSpotsByCoords2(final double north, final double south,
      final double east, final double west) {
    // locked=0 drops any spot with a nonzero locked value. DISTINCT over this single aliased table
    // removes only rows identical in every column.
    final String _sql = "SELECT DISTINCT spot.* FROM Spot spot WHERE spot.latitude BETWEEN ? AND ? AND spot.longitude BETWEEN ? AND ? AND spot.locked=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The arguments are bound in placeholder order: positions 1–2 form the latitude range and 3–4
    // the longitude range.
    _statement.bindDouble(_argIndex, north);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, south);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, east);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, west);
    return Maybe.fromCallable(new Callable<List<Spot>>() {
      @Override
      public List<Spot> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsLocalSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_spot");
          final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfObservation = CursorUtil.getColumnIndexOrThrow(_cursor, "observation");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comments_count");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSpotRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_region");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
          final int _cursorIndexOfSpotZone = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_zone");
          final int _cursorIndexOfSpotSubregion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_subregion");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "region_name");
          final int _cursorIndexOfSubregionName = CursorUtil.getColumnIndexOrThrow(_cursor, "subregion_name");
          final List<Spot> _result = new ArrayList<Spot>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Spot _item;
            _item = new Spot();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final boolean _tmpIs_local_spot;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalSpot);
            _tmpIs_local_spot = _tmp != 0;
            _item.is_local_spot = _tmpIs_local_spot;
            final boolean _tmpIs_owner;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner);
            _tmpIs_owner = _tmp_1 != 0;
            _item.is_owner = _tmpIs_owner;
            final int _tmpOffset;
            _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
            _item.offset = _tmpOffset;
            final int _tmpLocked;
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            _item.locked = _tmpLocked;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.description = _tmpDescription;
            final double _tmpRating;
            _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
            _item.rating = _tmpRating;
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.latitude = _tmpLatitude;
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.longitude = _tmpLongitude;
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.created_at = _tmpCreated_at;
            final String _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.updated_at = _tmpUpdated_at;
            final String _tmpObservation;
            _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
            _item.observation = _tmpObservation;
            final String _tmpCompleted;
            _tmpCompleted = _cursor.getString(_cursorIndexOfCompleted);
            _item.completed = _tmpCompleted;
            final String _tmpVerified;
            _tmpVerified = _cursor.getString(_cursorIndexOfVerified);
            _item.verified = _tmpVerified;
            final int _tmpLikes_count;
            _tmpLikes_count = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.likes_count = _tmpLikes_count;
            final int _tmpComments_count;
            _tmpComments_count = _cursor.getInt(_cursorIndexOfCommentsCount);
            _item.comments_count = _tmpComments_count;
            final int _tmpUser;
            _tmpUser = _cursor.getInt(_cursorIndexOfUser);
            _item.user = _tmpUser;
            final int _tmpSpot_region;
            _tmpSpot_region = _cursor.getInt(_cursorIndexOfSpotRegion);
            _item.spot_region = _tmpSpot_region;
            final int _tmpCountry;
            _tmpCountry = _cursor.getInt(_cursorIndexOfCountry);
            _item.country = _tmpCountry;
            final int _tmpExperience;
            _tmpExperience = _cursor.getInt(_cursorIndexOfExperience);
            _item.experience = _tmpExperience;
            final int _tmpSpot_zone;
            _tmpSpot_zone = _cursor.getInt(_cursorIndexOfSpotZone);
            _item.spot_zone = _tmpSpot_zone;
            final int _tmpSpot_subregion;
            _tmpSpot_subregion = _cursor.getInt(_cursorIndexOfSpotSubregion);
            _item.spot_subregion = _tmpSpot_subregion;
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            _item.sport = _tmpSport;
            final boolean _tmpIs_favorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIs_favorite = _tmp_2 != 0;
            _item.is_favorite = _tmpIs_favorite;
            final String _tmpCountry_name;
            _tmpCountry_name = _cursor.getString(_cursorIndexOfCountryName);
            _item.country_name = _tmpCountry_name;
            final String _tmpRegion_name;
            _tmpRegion_name = _cursor.getString(_cursorIndexOfRegionName);
            _item.region_name = _tmpRegion_name;
            final String _tmpSubregion_name;
            _tmpSubregion_name = _cursor.getString(_cursorIndexOfSubregionName);
            _item.subregion_name = _tmpSubregion_name;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Covers a longitude window that may cross the ±180° line. Two boxes with the same latitude
  // range are combined with OR: longitudes from east up to 180 and from -180 up to west. With
  // east=170 and west=-170, a spot at 175 matches the first box, one at -175 the second, and one
  // at 0 neither. Only unlocked spots are returned.
  @Override
  public Maybe<List<Spot>> getSpotsByCoords(final double north, final double south,
      final double east, final double west) {
    // The outer parentheses make locked=0 apply to both OR branches. Without them, the second box
    // would also return locked spots.
    final String _sql = "SELECT DISTINCT spot.* FROM Spot spot  WHERE ((spot.latitude BETWEEN ? AND ? AND spot.longitude BETWEEN ? AND 180.0) OR (spot.latitude BETWEEN ? AND ? AND spot.longitude BETWEEN -180.0  AND ?)) AND spot.locked=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // north and south are bound twice, at positions 1–2 and again at 4–5, because each OR branch
    // repeats the latitude test with its own placeholders.
    _statement.bindDouble(_argIndex, north);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, south);
    _argIndex = 3;
    // east is the lower limit of the eastern box, whose upper limit is fixed at 180.0 in the SQL.
    _statement.bindDouble(_argIndex, east);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, north);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, south);
    _argIndex = 6;
    // west is the upper limit of the western box, whose lower limit is fixed at -180.0 in the SQL.
    _statement.bindDouble(_argIndex, west);
    return Maybe.fromCallable(new Callable<List<Spot>>() {
      @Override
      public List<Spot> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsLocalSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_spot");
          final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfObservation = CursorUtil.getColumnIndexOrThrow(_cursor, "observation");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comments_count");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSpotRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_region");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
          final int _cursorIndexOfSpotZone = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_zone");
          final int _cursorIndexOfSpotSubregion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_subregion");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "region_name");
          final int _cursorIndexOfSubregionName = CursorUtil.getColumnIndexOrThrow(_cursor, "subregion_name");
          final List<Spot> _result = new ArrayList<Spot>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Spot _item;
            _item = new Spot();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final boolean _tmpIs_local_spot;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalSpot);
            _tmpIs_local_spot = _tmp != 0;
            _item.is_local_spot = _tmpIs_local_spot;
            final boolean _tmpIs_owner;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner);
            _tmpIs_owner = _tmp_1 != 0;
            _item.is_owner = _tmpIs_owner;
            final int _tmpOffset;
            _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
            _item.offset = _tmpOffset;
            final int _tmpLocked;
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            _item.locked = _tmpLocked;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.description = _tmpDescription;
            final double _tmpRating;
            _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
            _item.rating = _tmpRating;
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.latitude = _tmpLatitude;
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.longitude = _tmpLongitude;
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.created_at = _tmpCreated_at;
            final String _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.updated_at = _tmpUpdated_at;
            final String _tmpObservation;
            _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
            _item.observation = _tmpObservation;
            final String _tmpCompleted;
            _tmpCompleted = _cursor.getString(_cursorIndexOfCompleted);
            _item.completed = _tmpCompleted;
            final String _tmpVerified;
            _tmpVerified = _cursor.getString(_cursorIndexOfVerified);
            _item.verified = _tmpVerified;
            final int _tmpLikes_count;
            _tmpLikes_count = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.likes_count = _tmpLikes_count;
            final int _tmpComments_count;
            _tmpComments_count = _cursor.getInt(_cursorIndexOfCommentsCount);
            _item.comments_count = _tmpComments_count;
            final int _tmpUser;
            _tmpUser = _cursor.getInt(_cursorIndexOfUser);
            _item.user = _tmpUser;
            final int _tmpSpot_region;
            _tmpSpot_region = _cursor.getInt(_cursorIndexOfSpotRegion);
            _item.spot_region = _tmpSpot_region;
            final int _tmpCountry;
            _tmpCountry = _cursor.getInt(_cursorIndexOfCountry);
            _item.country = _tmpCountry;
            final int _tmpExperience;
            _tmpExperience = _cursor.getInt(_cursorIndexOfExperience);
            _item.experience = _tmpExperience;
            final int _tmpSpot_zone;
            _tmpSpot_zone = _cursor.getInt(_cursorIndexOfSpotZone);
            _item.spot_zone = _tmpSpot_zone;
            final int _tmpSpot_subregion;
            _tmpSpot_subregion = _cursor.getInt(_cursorIndexOfSpotSubregion);
            _item.spot_subregion = _tmpSpot_subregion;
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            _item.sport = _tmpSport;
            final boolean _tmpIs_favorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIs_favorite = _tmp_2 != 0;
            _item.is_favorite = _tmpIs_favorite;
            final String _tmpCountry_name;
            _tmpCountry_name = _cursor.getString(_cursorIndexOfCountryName);
            _item.country_name = _tmpCountry_name;
            final String _tmpRegion_name;
            _tmpRegion_name = _cursor.getString(_cursorIndexOfRegionName);
            _item.region_name = _tmpRegion_name;
            final String _tmpSubregion_name;
            _tmpSubregion_name = _cursor.getString(_cursorIndexOfSubregionName);
            _item.subregion_name = _tmpSubregion_name;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Pages through spots whose name matches term under SQL LIKE, locked ones included. The term is
  // used as given, so callers add the % or _ wildcards themselves. For example, 'bay%' with limit
  // 20 and offset 40 returns matches 41 to 60. Without ORDER BY, page boundaries depend on the row
  // order SQLite produces.
  @Override
  public Maybe<List<Spot>> getSpotsBySearchTerm(final String term, final int limit, final int offset) {
    // SQLite's LIKE ignores case for ASCII letters by default, so 'Bay%' and 'bay%' match the same
    // names.
    final String _sql = "SELECT * from Spot WHERE name LIKE ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null term binds NULL. name LIKE NULL is never true, so the query returns an empty list,
    // not an error.
    if (term == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, term);
    }
    _argIndex = 2;
    // limit and offset fill the second and third placeholders. In SQLite a negative LIMIT removes
    // the cap, and OFFSET skips that many matches before collecting results.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    return Maybe.fromCallable(new Callable<List<Spot>>() {
      @Override
      public List<Spot> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsLocalSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_spot");
          final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owner");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfObservation = CursorUtil.getColumnIndexOrThrow(_cursor, "observation");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comments_count");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSpotRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_region");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
          final int _cursorIndexOfSpotZone = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_zone");
          final int _cursorIndexOfSpotSubregion = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_subregion");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "region_name");
          final int _cursorIndexOfSubregionName = CursorUtil.getColumnIndexOrThrow(_cursor, "subregion_name");
          final List<Spot> _result = new ArrayList<Spot>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Spot _item;
            _item = new Spot();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final boolean _tmpIs_local_spot;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalSpot);
            _tmpIs_local_spot = _tmp != 0;
            _item.is_local_spot = _tmpIs_local_spot;
            final boolean _tmpIs_owner;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOwner);
            _tmpIs_owner = _tmp_1 != 0;
            _item.is_owner = _tmpIs_owner;
            final int _tmpOffset;
            _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
            _item.offset = _tmpOffset;
            final int _tmpLocked;
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            _item.locked = _tmpLocked;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.description = _tmpDescription;
            final double _tmpRating;
            _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
            _item.rating = _tmpRating;
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.latitude = _tmpLatitude;
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.longitude = _tmpLongitude;
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.created_at = _tmpCreated_at;
            final String _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.updated_at = _tmpUpdated_at;
            final String _tmpObservation;
            _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
            _item.observation = _tmpObservation;
            final String _tmpCompleted;
            _tmpCompleted = _cursor.getString(_cursorIndexOfCompleted);
            _item.completed = _tmpCompleted;
            final String _tmpVerified;
            _tmpVerified = _cursor.getString(_cursorIndexOfVerified);
            _item.verified = _tmpVerified;
            final int _tmpLikes_count;
            _tmpLikes_count = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.likes_count = _tmpLikes_count;
            final int _tmpComments_count;
            _tmpComments_count = _cursor.getInt(_cursorIndexOfCommentsCount);
            _item.comments_count = _tmpComments_count;
            final int _tmpUser;
            _tmpUser = _cursor.getInt(_cursorIndexOfUser);
            _item.user = _tmpUser;
            final int _tmpSpot_region;
            _tmpSpot_region = _cursor.getInt(_cursorIndexOfSpotRegion);
            _item.spot_region = _tmpSpot_region;
            final int _tmpCountry;
            _tmpCountry = _cursor.getInt(_cursorIndexOfCountry);
            _item.country = _tmpCountry;
            final int _tmpExperience;
            _tmpExperience = _cursor.getInt(_cursorIndexOfExperience);
            _item.experience = _tmpExperience;
            final int _tmpSpot_zone;
            _tmpSpot_zone = _cursor.getInt(_cursorIndexOfSpotZone);
            _item.spot_zone = _tmpSpot_zone;
            final int _tmpSpot_subregion;
            _tmpSpot_subregion = _cursor.getInt(_cursorIndexOfSpotSubregion);
            _item.spot_subregion = _tmpSpot_subregion;
            final int _tmpSport;
            _tmpSport = _cursor.getInt(_cursorIndexOfSport);
            _item.sport = _tmpSport;
            final boolean _tmpIs_favorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIs_favorite = _tmp_2 != 0;
            _item.is_favorite = _tmpIs_favorite;
            final String _tmpCountry_name;
            _tmpCountry_name = _cursor.getString(_cursorIndexOfCountryName);
            _item.country_name = _tmpCountry_name;
            final String _tmpRegion_name;
            _tmpRegion_name = _cursor.getString(_cursorIndexOfRegionName);
            _item.region_name = _tmpRegion_name;
            final String _tmpSubregion_name;
            _tmpSubregion_name = _cursor.getString(_cursorIndexOfSubregionName);
            _item.subregion_name = _tmpSubregion_name;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // count(*) always returns exactly one row holding a non-null integer, so the Maybe emits a
  // number: 0 when no spot is marked as a favourite.
  @Override
  public Maybe<Integer> getFavoriteCount() {
    final String _sql = "SELECT count(*) FROM Spot WHERE is_favorite=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // Column 0 is the only result column. The null and no-row branches map to an empty Maybe
          // through fromCallable, which turns a null result into completion.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
