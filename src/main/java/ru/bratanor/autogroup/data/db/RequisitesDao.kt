/*
 * Room queries for the saved requisites of one park and user. The three list queries return
 * LiveData that Room re-emits whenever its table changes. The count queries let the caller check
 * for an existing entry before one of the plain inserts.
 */
package ru.bratanor.autogroup.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ru.bratanor.autogroup.data.db.models.BankAccount
import ru.bratanor.autogroup.data.db.models.BankCard
import ru.bratanor.autogroup.data.db.models.QiwiCard

@Dao
interface RequisitesDao {
    @Query("SELECT * FROM bank_accounts WHERE parkId = :parkId AND userId = :userId ORDER BY id")
    fun bankAccounts(parkId: String, userId: String): LiveData<List<BankAccount>>

    @Query("SELECT * FROM bank_cards WHERE parkId = :parkId AND userId = :userId ORDER BY id")
    fun bankCards(parkId: String, userId: String): LiveData<List<BankCard>>

    @Query("SELECT * FROM qiwi_cards WHERE parkId = :parkId AND userId = :userId ORDER BY id")
    fun qiwiCards(parkId: String, userId: String): LiveData<List<QiwiCard>>

    /**
     * IS, unlike =, also matches when both sides are null. A null bic or account therefore finds a
     * stored row holding null, where = would match nothing and let the same account be inserted
     * again.
     */
    @Query("SELECT COUNT(*) FROM bank_accounts WHERE parkId = :parkId AND userId = :userId AND bic IS :bic AND accountNumber IS :account")
    suspend fun countBankAccounts(parkId: String, userId: String, bic: String?, account: String?): Int

    @Query("SELECT COUNT(*) FROM bank_cards WHERE parkId = :parkId AND userId = :userId AND cardNumber = :cardNumber")
    suspend fun countBankCards(parkId: String, userId: String, cardNumber: String): Int

    @Query("SELECT COUNT(*) FROM qiwi_cards WHERE parkId = :parkId AND userId = :userId AND cardNumber = :cardNumber")
    suspend fun countQiwiCards(parkId: String, userId: String, cardNumber: String): Int

    @Insert
    suspend fun insert(account: BankAccount)

    @Insert
    suspend fun insert(card: BankCard)

    @Insert
    suspend fun insert(qiwi: QiwiCard)
}
