/*
 * Stores User rows in a SQLite file through an SQLiteOpenHelper. saveUser writes each user's
 * search list into one column as Gson JSON, and queryUserById parses it back into Search objects.
 * queryUsers, queryUserDate and updateUserDate just forward to those two methods. getInstance
 * hands out a cached manager and rebuilds it when called with a different application context.
 */
package com.zaltavia.module_db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User

/**
 * The app's local database of users (table `user`: user_id, the search history as JSON). One
 * manager for the application; [saveUser] inserts or replaces the row of the user's id.
 */
class GreenDaoManager private constructor(private val appContext: Context) {

    /**
     * This is database version 1. onCreate runs only when the database file does not exist yet, so
     * the table is made on first open.
     */
    private val helper = object : SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE user (user_id TEXT PRIMARY KEY, search_list TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private val gson = Gson()

    /** The users stored under [userId]: one at most. */
    fun queryUserById(userId: String): List<User> {
        val users = arrayListOf<User>()
        // userId is bound to the ? placeholder. Because user_id is the primary key, at most one
        // row comes back.
        helper.readableDatabase.query("user", arrayOf("user_id", "search_list"), "user_id = ?", arrayOf(userId), null, null, null)
            .use { cursor ->
                while (cursor.moveToNext()) {
                    users.add(User().apply {
                        user_id = cursor.getString(0)
                        val json = cursor.getString(1)
                        // Index 1 is search_list, following the projection order. A NULL column
                        // stays a null list, not an empty one.
                        searchList = if (json == null) null else gson.fromJson<MutableList<Search>>(json, SEARCH_LIST)
                    })
                }
            }
        return users
    }

    fun queryUsers(userId: String): List<User> = queryUserById(userId)

    fun queryUserDate(userId: String): List<User> = queryUserById(userId)

    fun saveUser(user: User) {
        val values = ContentValues().apply {
            put("user_id", user.user_id)
            // A null searchList is stored as SQL NULL, which queryUserById reads back as null.
            put("search_list", user.searchList?.let { gson.toJson(it) })
        }
        // CONFLICT_REPLACE drops any row with the same user_id before inserting. Saving a user
        // twice leaves one row holding the later list.
        helper.writableDatabase.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun updateUserDate(user: User) = saveUser(user)

    companion object {
        private const val DB_NAME = "app_users.db"

        // The TypeToken keeps the element type, so Gson builds Search objects instead of generic
        // maps.
        private val SEARCH_LIST = object : TypeToken<MutableList<Search>>() {}.type

        @Volatile
        private var instance: GreenDaoManager? = null

        @JvmStatic
        fun getInstance(context: Context): GreenDaoManager = synchronized(GreenDaoManager::class.java) {
            val app = context.applicationContext
            // The cached manager is reused only if it was built on the same application context;
            // otherwise a new one replaces it.
            instance?.takeIf { it.appContext === app } ?: GreenDaoManager(app).also { instance = it }
        }
    }
}
