/*
 * Forwards each call to one CaptchaDao method with the same arguments and adds no logic of its
 * own. Reads hand back the DAO's LiveData unchanged, so their queries run when observed. Writes
 * stay suspend functions and must be called from a coroutine.
 */
package com.pelretia.room

import androidx.lifecycle.LiveData
import com.pelretia.room.entity.Account
import com.pelretia.room.entity.DailyEarnings
import com.pelretia.room.entity.FrequentQues
import com.pelretia.room.entity.NotificationHelper
import com.pelretia.room.entity.RemainingLife
import com.pelretia.room.entity.Transactions

class CaptchaRepo(private val captchaDao: CaptchaDao) {

    /**
     * Room runs the query once the LiveData has an active observer, and again whenever the
     * accounts table changes.
     */
    fun getAllAccounts(uid: String): LiveData<List<Account>> = captchaDao.getAllAccounts(uid)

    /**
     * An account with the same primary key is replaced rather than causing a failure.
     */
    suspend fun insertAccount(account: Account){
        captchaDao.insertAccount(account)
    }

    suspend fun removeAccount(account: Account){
        captchaDao.removeAccount(account)
    }


    suspend fun addTransaction(transactions: Transactions) {
        captchaDao.addTransaction(transactions)
    }


    fun getAllTransactions(uid: String): LiveData<List<Transactions>> = captchaDao.getAllTransactions(uid)
    /**
     * Deletes only the rows whose accountID equals uid.
     */
    suspend fun removeAllTransactions(uid: String) = captchaDao.removeTransactions(uid)


    suspend fun addFAQ(frequentQues: FrequentQues) {
        captchaDao.addFAQ(frequentQues)
    }

    fun getAllFAQ(): LiveData<List<FrequentQues>> = captchaDao.getAllFaqs()


    suspend fun insertNotification(notificationHelper: NotificationHelper) {
        captchaDao.insertNotification(notificationHelper)
    }

    fun getAllNotification(): LiveData<List<NotificationHelper>> = captchaDao.getAllNotification()


    suspend fun insertRemainingLife(remainingLife: RemainingLife) {
        captchaDao.insertRemainingLife(remainingLife)
    }
    fun getRemainingLife(uid: String): LiveData<List<RemainingLife>> = captchaDao.getRemainingLife(uid)


    suspend fun insertTodaysEarnings(dailyEarnings: DailyEarnings) {
        captchaDao.insertTodaysEarnings(dailyEarnings)
    }

    /**
     * Emits null while no row exists for that uid and date.
     */
    fun getTodaysEarning(uid: String, date: String): LiveData<DailyEarnings> = captchaDao.getTodaysEarnings(uid, date)

}
