/*
 * Declares the Room queries for accounts, transactions, FAQs, notifications, daily earnings and
 * remaining-life rows. Writes are suspend functions, so they must be called from a coroutine.
 * Reads return LiveData that Room re-runs whenever the tables they read change, so callers observe
 * the data rather than poll for it. Every insert replaces any row with the same primary key.
 * Deletes match one entity, filter by account id, or empty a whole table.
 */
package com.pelretia.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelretia.room.entity.Account
import com.pelretia.room.entity.DailyEarnings
import com.pelretia.room.entity.FrequentQues
import com.pelretia.room.entity.NotificationHelper
import com.pelretia.room.entity.RemainingLife
import com.pelretia.room.entity.Transactions

@Dao
interface CaptchaDao {

    /**
     * REPLACE removes any existing row with the same primary key before writing, so each insert
     * here also serves as an update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFAQ(frequentQues: FrequentQues)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addTransaction(transaction: Transactions)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccount(account: Account)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotification(notificationHelper: NotificationHelper)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTodaysEarnings(dailyEarnings: DailyEarnings)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRemainingLife(remainingLife: RemainingLife)


    /**
     * Room matches the row by the entity's primary key alone; if no row matches, nothing is
     * deleted and no error is raised.
     */
    @Delete
    suspend fun removeAccount(account: Account)

    @Query("DELETE FROM accounts WHERE accountID= :uid")
    suspend fun removeAccounts(uid: String)

    /**
     * Only this account's transactions are removed; rows for other accountID values stay.
     */
    @Query("DELETE FROM transactions WHERE accountID = :uid")
    suspend fun removeTransactions(uid: String)

    /**
     * The four clear queries empty whole tables, and the database creation callback runs them in
     * the order they are declared here; daily_earning has no clear query.
     */
    @Query("DELETE FROM accounts")
    suspend fun clearAccounts()

    @Query("DELETE FROM frequentQues")
    suspend fun clearFaqs()

    @Query("DELETE FROM notifications")
    suspend fun clearNotifications()

    @Query("DELETE FROM transactions")
    suspend fun clearTransactions()

    @Query("SELECT * FROM accounts WHERE accountID = :uid")
    fun getAllAccounts(uid: String): LiveData<List<Account>>

    /**
     * Rows come sorted by tranID descending, so the highest tranID is first; an unknown uid gives
     * an empty list.
     */
    @Query("SELECT * FROM transactions WHERE accountID = :uid ORDER BY tranID DESC")
    fun getAllTransactions(uid: String): LiveData<List<Transactions>>

    @Query("SELECT * FROM frequentQues")
    fun getAllFaqs(): LiveData<List<FrequentQues>>

    @Query("SELECT * FROM notifications")
    fun getAllNotification(): LiveData<List<NotificationHelper>>

    /**
     * Both uid and date must match exactly as strings; Room emits null when no row matches and
     * uses the first row if several do.
     */
    @Query("SELECT * FROM daily_earning WHERE account_id = :uid AND date = :date")
    fun getTodaysEarnings(uid: String, date: String): LiveData<DailyEarnings>

    /**
     * The rows of remaining_life for this uid, one per game type (CaptchaDao_Impl runs the query
     * against the schema of CaptchaDatabase_Impl).
     */
    @Query("SELECT * FROM daily_earning WHERE account_id = :uid")
    fun getRemainingLife(uid: String): LiveData<List<RemainingLife>>
}
