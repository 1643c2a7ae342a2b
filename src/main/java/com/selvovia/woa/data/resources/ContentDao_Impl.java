/*
 * Reads and writes tips, recipes with their category rows, and custom content in Room's SQLite
 * database. Each insert goes through an EntityInsertionAdapter whose INSERT OR REPLACE statement
 * binds one entity's fields in column order. Shared helpers write null strings as NULL and store
 * an Image as a url/path column pair. Reads acquire a RoomSQLiteQuery, bind its arguments and wrap
 * a cursor-reading Callable in an RxRoom Single or Flowable. The one-row reads reuse the list
 * readers and keep the first element through __firstOf. Recipe reads load the recipe_categories
 * table inside the same transaction and attach each recipe's category rows by id.
 */
package com.selvovia.woa.data.resources;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvovia.woa.data.base.Image;
import com.selvovia.woa.data.db.Converters;
import com.selvovia.woa.data.resources.recipes.local.LocalRecipe;
import com.selvovia.woa.data.resources.recipes.local.LocalRecipeCategory;
import com.selvovia.woa.data.resources.recipes.local.RecipeEntity;
import com.selvovia.woa.data.resources.tips.Tip;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.LocalDate;

/**
 * Room DAO for `tips`, `recipes` with their `recipe_categories`, and `custom_content`. Single reads
 * of one row fail with EmptyResultSetException when nothing matches.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentDao_Impl extends ContentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Tip> __insertionAdapterOfTip;

  private final EntityInsertionAdapter<RecipeEntity> __insertionAdapterOfRecipeEntity;

  private final EntityInsertionAdapter<LocalRecipeCategory> __insertionAdapterOfLocalRecipeCategory;

  private final EntityInsertionAdapter<CustomContent> __insertionAdapterOfCustomContent;

  // Builds the four insertion adapters once. Each adapter's bind fills placeholders 1..n in the
  // order of its column list, so a column list and its binds must change together.
  public ContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // When a stored row conflicts on a key, OR REPLACE deletes it and writes this one. The
    // incoming favorite value therefore replaces the stored one.
    this.__insertionAdapterOfTip = new EntityInsertionAdapter<Tip>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tips` (`id`,`date`,`title`,`content`,`summary`,`image`,`mobileImage`,`favorite`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tip value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The date is stored as the string that Converters produces. A null from the converter
        // binds NULL.
        _tmp = Converters.fromLocalDate(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        __bindString(stmt, 3, value.getTitle());
        __bindString(stmt, 4, value.getContent());
        __bindString(stmt, 5, value.getSummary());
        __bindString(stmt, 6, value.getImage());
        __bindString(stmt, 7, value.getMobileImage());
        final int _tmp_1;
        // SQLite has no boolean type, so favorite is stored as 1 or 0. The favorite = 1 queries
        // depend on that.
        _tmp_1 = value.getFavorite() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    this.__insertionAdapterOfRecipeEntity = new EntityInsertionAdapter<RecipeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `recipes` (`id`,`title`,`description`,`image_url`,`tags`,`active_time`,`total_time`,`copyright`,`tips`,`nutrition`,`average_rating`,`user_rating`,`servings`,`ingredients`,`instructions`,`details_loaded`,`favorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeEntity value) {
        // Seventeen placeholders are bound in column order. Text fields go through __bindString so
        // nulls become NULL, and numeric fields bind directly.
        stmt.bindLong(1, value.getId());
        __bindString(stmt, 2, value.getTitle());
        __bindString(stmt, 3, value.getDescription());
        __bindString(stmt, 4, value.getImageUrl());
        __bindString(stmt, 5, value.getTags());
        __bindString(stmt, 6, value.getActiveTime());
        __bindString(stmt, 7, value.getTotalTime());
        __bindString(stmt, 8, value.getCopyright());
        __bindString(stmt, 9, value.getTips());
        __bindString(stmt, 10, value.getNutrition());
        stmt.bindDouble(11, value.getAverageRating());
        stmt.bindLong(12, value.getUserRating());
        stmt.bindLong(13, value.getServings());
        __bindString(stmt, 14, value.getIngredients());
        __bindString(stmt, 15, value.getInstructions());
        final int _tmp;
        // details_loaded and favorite use the same 1/0 encoding as the tip flag.
        _tmp = value.getDetailsLoaded() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFavorite() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
      }
    };
    // Each category is a separate row tied to its recipe by recipe_id.
    // __fetchRelationshiprecipeCategories groups these rows back by recipe on read.
    this.__insertionAdapterOfLocalRecipeCategory = new EntityInsertionAdapter<LocalRecipeCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `recipe_categories` (`recipe_id`,`category_type`,`category`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalRecipeCategory value) {
        stmt.bindLong(1, value.getRecipeId());
        __bindString(stmt, 2, value.getCategoryType());
        __bindString(stmt, 3, value.getCategory());
      }
    };
    this.__insertionAdapterOfCustomContent = new EntityInsertionAdapter<CustomContent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `custom_content` (`id`,`category`,`key`,`sequence`,`title`,`title_html`,`content`,`summary`,`group`,`image1_url`,`image1_path`,`image2_url`,`image2_path`,`mobileImage_url`,`mobileImage_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomContent value) {
        // Fifteen columns come from twelve fields, because each of the three images takes two
        // columns.
        stmt.bindLong(1, value.getId());
        __bindString(stmt, 2, value.getCategory());
        __bindString(stmt, 3, value.getKey());
        stmt.bindLong(4, value.getSequence());
        __bindString(stmt, 5, value.getTitle());
        __bindString(stmt, 6, value.getTitleHtml());
        __bindString(stmt, 7, value.getContentHtml());
        __bindString(stmt, 8, value.getSummaryHtml());
        __bindString(stmt, 9, value.getGroup());
        // The images start at 10, 12 and 14 because each covers a url column followed by a path
        // column.
        __bindImage(stmt, 10, value.getImage1());
        __bindImage(stmt, 12, value.getImage2());
        __bindImage(stmt, 14, value.getMobileImage());
      }
    };
  }

  // Sends null to bindNull so a nullable field never reaches bindString.
  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // An image takes two columns, url then path; a null image leaves both NULL
  private static void __bindImage(SupportSQLiteStatement stmt, int index, Image value) {
    // An Image whose url and path are both null writes two NULLs and reads back as a null image,
    // not as an Image.
    if (value != null) {
      __bindString(stmt, index, value.getUrl());
      __bindString(stmt, index + 1, value.getPath());
    } else {
      stmt.bindNull(index);
      stmt.bindNull(index + 1);
    }
  }

  @Override
  public Completable insertTips(final List<Tip> tips) {
    // Nothing is written until the Completable is subscribed. The transaction then commits the
    // whole list or none of it.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTip.insert(tips);
          // Without this call, endTransaction in the finally block rolls back, so an exception on
          // any row undoes every row of the list.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertRecipeEntities(final List<RecipeEntity> recipes) {
    // Runs at once on the caller's thread, unlike the Completable inserts, and commits all recipes
    // or none of them.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecipeEntity.insert(recipes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCategories(final List<LocalRecipeCategory> categories) {
    // Categories are written apart from their recipes, so a recipe and its categories are stored
    // in two separate transactions.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalRecipeCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertCustomContent(final List<CustomContent> customContent) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCustomContent.insert(customContent);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /// Tips

  @Override
  public Single<List<Tip>> getTips() {
    // Returns every tip, newest date first. An empty table gives an empty list, not an error.
    final String _sql = "SELECT * FROM tips ORDER BY date DESC";
    return __tipsSingle(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Flowable<List<Tip>> getFavoriteTipsWithUpdates() {
    final String _sql = "SELECT * FROM tips WHERE favorite = 1 ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns __readTips whenever the tips table changes and emits the new favorites list. The
    // false argument means the read runs without a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"tips"}, new Callable<List<Tip>>() {
      @Override
      public List<Tip> call() throws Exception {
        return __readTips(_statement);
      }

      // The same statement serves every rerun, so it is released only when the Callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Tip> getTipByDate(final LocalDate date) {
    final String _sql = "SELECT * FROM tips WHERE date = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // A null date binds NULL, and date = NULL matches no row in SQL, so the Single then fails as
    // empty.
    _tmp = Converters.fromLocalDate(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return __firstOf(__tipsSingle(_statement), _statement);
  }

  @Override
  public Single<Tip> getTip(final long id) {
    // No LIMIT here, so if several rows matched, __firstOf would keep the first one the cursor
    // returns.
    final String _sql = "SELECT * FROM tips WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __firstOf(__tipsSingle(_statement), _statement);
  }

  @Override
  public Single<Tip> getLatestTip() {
    // Same ordering as getTips but capped at one row, which gives the tip with the greatest stored
    // date.
    final String _sql = "SELECT * FROM tips ORDER BY date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __firstOf(__tipsSingle(_statement), _statement);
  }

  // The Callable runs the query again on each subscription and releases the statement only on
  // finalize, so a Single from here can be subscribed more than once.
  private Single<List<Tip>> __tipsSingle(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<List<Tip>>() {
      @Override
      public List<Tip> call() throws Exception {
        return __readTips(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Columns are looked up by name, and the cursor is closed in the finally block even if a lookup
  // throws.
  private List<Tip> __readTips(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfMobileImage = _cursor.getColumnIndexOrThrow("mobileImage");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final List<Tip> _result = new ArrayList<Tip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final LocalDate _tmpDate;
        _tmpDate = Converters.toLocalDate(_cursor.getString(_cursorIndexOfDate));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpMobileImage;
        _tmpMobileImage = _cursor.getString(_cursorIndexOfMobileImage);
        final boolean _tmpFavorite;
        // Any non-zero integer reads as favorite, which matches the 1/0 written by the insert
        // adapter.
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _result.add(new Tip(_tmpId,_tmpDate,_tmpTitle,_tmpContent,_tmpSummary,_tmpImage,_tmpMobileImage,_tmpFavorite));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /// Recipes

  @Override
  public Single<List<LocalRecipe>> getRecipes() {
    // There is no ORDER BY, so recipes come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM recipes";
    return __recipesSingle(RoomSQLiteQuery.acquire(_sql, 0));
  }

  /**
   * Recipes with a category row of this name, such as a meal.
   */
  @Override
  public Single<List<LocalRecipe>> getFilteredRecipes(final String filter) {
    // IN tests membership rather than joining, so a recipe with several matching category rows
    // still appears once.
    final String _sql = "SELECT * FROM recipes WHERE id IN (SELECT recipe_id FROM recipe_categories WHERE category = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null filter binds NULL, which matches no category, so the result is an empty list.
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    return __recipesSingle(_statement);
  }

  @Override
  public Flowable<List<LocalRecipe>> getFavoriteRecipesWithUpdates() {
    final String _sql = "SELECT * FROM recipes WHERE favorite = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches both recipes and recipe_categories, so a category change also re-emits. The true
    // argument runs each read in a transaction, nested around the one __readRecipes opens.
    return RxRoom.createFlowable(__db, true, new String[]{"recipe_categories","recipes"}, new Callable<List<LocalRecipe>>() {
      @Override
      public List<LocalRecipe> call() throws Exception {
        return __readRecipes(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<LocalRecipe> getRecipe(final long id) {
    final String _sql = "SELECT * FROM recipes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __firstOf(__recipesSingle(_statement), _statement);
  }

  // Same pattern as __tipsSingle, with rows read through __readRecipes.
  private Single<List<LocalRecipe>> __recipesSingle(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<List<LocalRecipe>>() {
      @Override
      public List<LocalRecipe> call() throws Exception {
        return __readRecipes(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The recipe rows and then their categories, in one transaction
  private List<LocalRecipe> __readRecipes(final RoomSQLiteQuery _statement) {
    // The transaction keeps the recipe rows and the category map from the same database state. It
    // is marked successful only after every row has been built.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
        final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
        final int _cursorIndexOfActiveTime = _cursor.getColumnIndexOrThrow("active_time");
        final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
        final int _cursorIndexOfCopyright = _cursor.getColumnIndexOrThrow("copyright");
        final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
        final int _cursorIndexOfNutrition = _cursor.getColumnIndexOrThrow("nutrition");
        final int _cursorIndexOfAverageRating = _cursor.getColumnIndexOrThrow("average_rating");
        final int _cursorIndexOfUserRating = _cursor.getColumnIndexOrThrow("user_rating");
        final int _cursorIndexOfServings = _cursor.getColumnIndexOrThrow("servings");
        final int _cursorIndexOfIngredients = _cursor.getColumnIndexOrThrow("ingredients");
        final int _cursorIndexOfInstructions = _cursor.getColumnIndexOrThrow("instructions");
        final int _cursorIndexOfDetailsLoaded = _cursor.getColumnIndexOrThrow("details_loaded");
        final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
        // The category map is built once per read, before the loop, so the read costs one extra
        // query rather than one per recipe.
        final LongSparseArray<ArrayList<LocalRecipeCategory>> _collectionRecipeCategories = __fetchRelationshiprecipeCategories();
        final List<LocalRecipe> _result = new ArrayList<LocalRecipe>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final RecipeEntity _tmpRecipe;
          _tmpRecipe = new RecipeEntity(_tmpId,_cursor.getString(_cursorIndexOfTitle),_cursor.getString(_cursorIndexOfDescription),_cursor.getString(_cursorIndexOfImageUrl),_cursor.getString(_cursorIndexOfTags),_cursor.getString(_cursorIndexOfActiveTime),_cursor.getString(_cursorIndexOfTotalTime),_cursor.getString(_cursorIndexOfCopyright),_cursor.getString(_cursorIndexOfTips),_cursor.getString(_cursorIndexOfNutrition),_cursor.getFloat(_cursorIndexOfAverageRating),_cursor.getInt(_cursorIndexOfUserRating),_cursor.getInt(_cursorIndexOfServings),_cursor.getString(_cursorIndexOfIngredients),_cursor.getString(_cursorIndexOfInstructions),_cursor.getInt(_cursorIndexOfDetailsLoaded) != 0,_cursor.getInt(_cursorIndexOfFavorite) != 0);
          // A recipe with no category rows gets an empty list, never null. For example, with
          // recipes 1 and 2 and category rows only for 1, recipe 2 gets an empty recipeCategories.
          ArrayList<LocalRecipeCategory> _tmpRecipeCategories = _collectionRecipeCategories.get(_tmpId);
          if (_tmpRecipeCategories == null) {
            _tmpRecipeCategories = new ArrayList<LocalRecipeCategory>();
          }
          final LocalRecipe _item = new LocalRecipe();
          _item.recipe = _tmpRecipe;
          _item.recipeCategories = _tmpRecipeCategories;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // All category rows keyed by recipe id; the table holds a few rows per recipe
  private LongSparseArray<ArrayList<LocalRecipeCategory>> __fetchRelationshiprecipeCategories() {
    // Columns are read by position, so this select list must stay in the order recipe_id,
    // category_type, category.
    final String _sql = "SELECT `recipe_id`,`category_type`,`category` FROM `recipe_categories`";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // LongSparseArray keys on a primitive long, and __readRecipes looks it up with the same
      // recipe id.
      final LongSparseArray<ArrayList<LocalRecipeCategory>> _map = new LongSparseArray<ArrayList<LocalRecipeCategory>>();
      while(_cursor.moveToNext()) {
        final long _tmpRecipeId = _cursor.getLong(0);
        // Groups rows by recipe id in cursor order. For example, rows (5,a,x) and (5,b,y) become
        // key 5 holding both rows.
        ArrayList<LocalRecipeCategory> _tmpRelation = _map.get(_tmpRecipeId);
        if (_tmpRelation == null) {
          _tmpRelation = new ArrayList<LocalRecipeCategory>();
          _map.put(_tmpRecipeId, _tmpRelation);
        }
        _tmpRelation.add(new LocalRecipeCategory(_tmpRecipeId,_cursor.getString(1),_cursor.getString(2)));
      }
      return _map;
    } finally {
      _cursor.close();
      // This statement serves a single query, so it is released right away rather than on
      // finalize.
      _stmt.release();
    }
  }

  /// Custom content

  /**
   * Any one stored item; fails while none is stored.
   */
  @Override
  public Single<CustomContent> getCustomContent() {
    final String _sql = "SELECT * FROM custom_content LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __firstOf(__customContentSingle(_statement), _statement);
  }

  @Override
  public Single<List<CustomContent>> getCustomContent(final String category) {
    // Ordered by sequence, ascending. A category with no rows gives an empty list rather than an
    // error, and a null category matches nothing.
    final String _sql = "SELECT * FROM custom_content WHERE category = ? ORDER BY sequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    return __customContentSingle(_statement);
  }

  @Override
  public Single<CustomContent> getCustomContent(final String category, final String key) {
    // key is quoted because KEY is an SQL keyword. Both arguments must match, and a null for
    // either binds NULL, which matches no row.
    final String _sql = "SELECT * FROM custom_content WHERE category = ? AND `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    return __firstOf(__customContentSingle(_statement), _statement);
  }

  private Single<List<CustomContent>> __customContentSingle(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<List<CustomContent>>() {
      @Override
      public List<CustomContent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfSequence = _cursor.getColumnIndexOrThrow("sequence");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfTitleHtml = _cursor.getColumnIndexOrThrow("title_html");
          final int _cursorIndexOfContentHtml = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfSummaryHtml = _cursor.getColumnIndexOrThrow("summary");
          final int _cursorIndexOfGroup = _cursor.getColumnIndexOrThrow("group");
          // Only each url column is looked up by name. __readImage takes the path from the next
          // index, so each path column must directly follow its url column in the result.
          final int _cursorIndexOfImage1 = _cursor.getColumnIndexOrThrow("image1_url");
          final int _cursorIndexOfImage2 = _cursor.getColumnIndexOrThrow("image2_url");
          final int _cursorIndexOfMobileImage = _cursor.getColumnIndexOrThrow("mobileImage_url");
          final List<CustomContent> _result = new ArrayList<CustomContent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(new CustomContent(_cursor.getLong(_cursorIndexOfId),_cursor.getString(_cursorIndexOfCategory),_cursor.getString(_cursorIndexOfKey),_cursor.getInt(_cursorIndexOfSequence),_cursor.getString(_cursorIndexOfTitle),_cursor.getString(_cursorIndexOfTitleHtml),_cursor.getString(_cursorIndexOfContentHtml),_cursor.getString(_cursorIndexOfSummaryHtml),_cursor.getString(_cursorIndexOfGroup),__readImage(_cursor, _cursorIndexOfImage1),__readImage(_cursor, _cursorIndexOfImage2),__readImage(_cursor, _cursorIndexOfMobileImage)));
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

  // The url column and the path column right after it; both NULL means no image
  private static Image __readImage(Cursor _cursor, int _index) {
    // If only one of the two columns is NULL, the result is an Image with that half null.
    if (_cursor.isNull(_index) && _cursor.isNull(_index + 1)) {
      return null;
    }
    return new Image(_cursor.getString(_index),_cursor.getString(_index + 1));
  }

  // Maps a list Single to its first element and drops any further rows. The statement is passed
  // only so the error message can show its SQL.
  private static <T> Single<T> __firstOf(final Single<List<T>> _list, final RoomSQLiteQuery _statement) {
    return _list.map(new io.reactivex.functions.Function<List<T>, T>() {
      @Override
      public T apply(List<T> _rows) {
        if (_rows.isEmpty()) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _rows.get(0);
      }
    });
  }
}
