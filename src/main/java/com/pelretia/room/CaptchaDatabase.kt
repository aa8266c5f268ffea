/*
 * Builds the single Room database file "captcha_room", which holds the six entity tables, and
 * hands out its DAO. getDatabase creates the database once with double-checked locking and caches
 * it in INSTANCE. When the database file is first created, the callback launches a coroutine on
 * the caller's scope that empties four tables. If the schema version differs from the file's
 * version and no migration is given, Room drops and recreates every table.
 */
package com.pelretia.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.pelretia.room.entity.Account
import com.pelretia.room.entity.DailyEarnings
import com.pelretia.room.entity.FrequentQues
import com.pelretia.room.entity.NotificationHelper
import com.pelretia.room.entity.RemainingLife
import com.pelretia.room.entity.Transactions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Database(entities = [Account::class, Transactions::class, FrequentQues::class, NotificationHelper::class, DailyEarnings::class, RemainingLife::class], version = 10)
abstract class CaptchaDatabase : RoomDatabase() {

    abstract fun captchaDao(): CaptchaDao

    private class CaptchaDatabaseCallback(private val scope: CoroutineScope) : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // When INSTANCE is still null here, no clearing is launched.
            INSTANCE?.let { database ->
                scope.launch {
                    val captchaDao = database.captchaDao()

                    // The clears run one after another; an IllegalStateException from any of them
                    // stops the rest and is only printed, while other exceptions reach the scope.
                    try{
                        captchaDao.clearAccounts()
                        captchaDao.clearFaqs()
                        captchaDao.clearNotifications()
                        captchaDao.clearTransactions()
                    }catch (e: IllegalStateException){
                        e.printStackTrace()
                    }

                }
            }
        }
    }


    companion object{
        /**
         * Volatile makes a value written under the lock visible to the unlocked first read in
         * getDatabase.
         */
        @Volatile
        private var INSTANCE: CaptchaDatabase? = null

        /**
         * Only the context and scope of the call that builds the database are used; once INSTANCE
         * is set, later arguments are ignored.
         */
        fun getDatabase(context: Context, scope: CoroutineScope) : CaptchaDatabase{
            // Returns the cached instance without locking; building happens inside the lock on the
            // companion object, after checking again for an instance another thread built.
            return INSTANCE ?: synchronized(this){
                // This return leaves getDatabase itself, handing back the instance another thread
                // built while this one waited for the lock.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    CaptchaDatabase::class.java,
                    "captcha_room"
                ).addCallback(CaptchaDatabaseCallback(scope))
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }

}
