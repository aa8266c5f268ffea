/*
 * Gives UI code live reads and background writes over accounts, transactions, FAQs, notifications,
 * remaining life and daily earnings. On construction it opens the database, takes its DAO and
 * wraps it in a repository, and every method only delegates to that repository. Reads return the
 * repository's LiveData unchanged. Writes launch a coroutine in viewModelScope, so they are
 * cancelled when the view model is cleared, and return that Job.
 */
package com.pelretia.room

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.pelretia.room.entity.Account
import com.pelretia.room.entity.DailyEarnings
import com.pelretia.room.entity.FrequentQues
import com.pelretia.room.entity.NotificationHelper
import com.pelretia.room.entity.RemainingLife
import com.pelretia.room.entity.Transactions
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CaptchaViewModel(application: Application):AndroidViewModel(application) {
    private val repo:CaptchaRepo

    init {
        // The database receives viewModelScope, so any work it starts with that scope ends with
        // this view model.
        val dao = CaptchaDatabase.getDatabase(application,viewModelScope).captchaDao()
        repo = CaptchaRepo(dao)

    }

    fun getAllAccount(uid:String):LiveData<List<Account>> = repo.getAllAccounts(uid)
    /**
     * Each write starts its own coroutine, so this class never waits for one write before starting
     * the next.
     */
    fun insertAccount(account: Account) = viewModelScope.launch {
        repo.insertAccount(account)
    }
    fun removeAccount(account: Account) = viewModelScope.launch {
        repo.removeAccount(account)
    }

    fun addTransactions(transactions: Transactions) = viewModelScope.launch {
        repo.addTransaction(transactions)
    }
    fun getAllTransactions(uid: String): LiveData<List<Transactions>> = repo.getAllTransactions(uid)
    fun removeAllTransactions(uid: String) = viewModelScope.launch {
        repo.removeAllTransactions(uid)
    }

    fun insertFAQ(frequentQues: FrequentQues)= viewModelScope.launch {
        repo.addFAQ(frequentQues)
    }

    fun getAllFAQs(): LiveData<List<FrequentQues>> = repo.getAllFAQ()

    fun insertNotification(notificationHelper: NotificationHelper) = viewModelScope.launch {
        repo.insertNotification(notificationHelper)
    }

    fun getAllNotification():LiveData<List<NotificationHelper>> = repo.getAllNotification()

    fun insertRemainingLife(remainingLife: RemainingLife) = viewModelScope.launch {
        repo.insertRemainingLife(remainingLife)
    }

    fun getRemainingLife(uid: String): LiveData<List<RemainingLife>> = repo.getRemainingLife(uid)

    //daily earnings
    fun insertTodaysEarnings(dailyEarnings: DailyEarnings) = viewModelScope.launch {
        repo.insertTodaysEarnings(dailyEarnings)
    }

    /**
     * Unlike the other reads, this one yields a single DailyEarnings for one uid and date rather
     * than a list.
     */
    fun getTodaysEarnings(uid:String,date:String):LiveData<DailyEarnings> = repo.getTodaysEarning(uid,date)
}
