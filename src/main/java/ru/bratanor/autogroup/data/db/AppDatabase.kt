/*
 * Declares the Room database that holds the three saved-requisites tables and hands out one shared
 * instance of it. getDatabase keeps the built database with the application context it was built
 * for. It returns that database while callers pass a context of the same Application, and builds
 * and stores a new one for any other Application.
 */
package ru.bratanor.autogroup.data.db

import android.app.Application
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.bratanor.autogroup.data.db.models.BankAccount
import ru.bratanor.autogroup.data.db.models.BankCard
import ru.bratanor.autogroup.data.db.models.QiwiCard

@Database(entities = [BankAccount::class, BankCard::class, QiwiCard::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun requisitesDao(): RequisitesDao
}

private var instance: AppDatabase? = null
private var instanceContext: Context? = null

// One database per application (a new Application, as in each Robolectric test, gets a new one).
fun getDatabase(context: Context): AppDatabase = synchronized(AppDatabase::class.java) {
    val app = context.applicationContext
    // The application context is compared by identity, so activity, fragment and application
    // contexts of one app all resolve to the same instance.
    instance?.takeIf { instanceContext === app } ?: Room.databaseBuilder(app, AppDatabase::class.java, "app_database")
        .build()
        .also { instance = it; instanceContext = app }
}

@Deprecated("use getDatabase(context)")
fun Application.getDatabase(): AppDatabase = getDatabase(this)
