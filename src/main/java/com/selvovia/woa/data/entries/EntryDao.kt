/*
 * Reads and writes each day's entry together with its entry activities, user activities and gifts
 * in Room. Reads return one LocalEntry per date with its activities and gifts attached. Writes go
 * through the transactional insertEntries, which clears the affected dates and then inserts parent
 * rows before child rows so the foreign keys hold. getInsertEntriesCompletable wraps that write
 * for Rx callers.
 */
package com.selvovia.woa.data.entries

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.activitysummary.local.LocalBonus
import com.selvovia.woa.data.entries.local.EntryActivityEntity
import com.selvovia.woa.data.entries.local.EntryEntity
import com.selvovia.woa.data.entries.local.LocalEntry
import com.selvovia.woa.data.entries.local.LocalEntryActivity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.threeten.bp.LocalDate

@Dao
abstract class EntryDao {

    /**
     * The transaction keeps the entry rows consistent with the separate relation queries that load
     * activities and gifts. The Observable emits again whenever those tables change.
     */
    @Transaction
    @Query("SELECT * FROM entry WHERE week_number = :weekNumber ORDER BY recorded_on ASC")
    abstract fun getEntriesWithUpdates(weekNumber: Int): Observable<List<LocalEntry>>

    /**
     * Newest date first; the Single emits once.
     */
    @Transaction
    @Query("SELECT * FROM entry ORDER BY recorded_on DESC")
    abstract fun getAllEntries(): Single<List<LocalEntry>>

    @Query(
        "SELECT * FROM entry_activity as ea INNER JOIN user_activity as ua ON ua.id = ea.user_activity_id " +
                "INNER JOIN activity as a ON a.id = ua.activity_id INNER JOIN moves as m ON ua.move_id = m.id " +
                "WHERE ea.id = :id ORDER BY ea.create_date ASC"
    )
    /**
     * Matches ea.id, the nullable remote id, not the primary key column.
     */
    abstract fun getEntryActivityWithUpdates(id: Long): Observable<LocalEntryActivity>

    @Transaction
    open fun insertEntries(
        entries: List<EntryEntity>,
        entryActivities: List<EntryActivityEntity>,
        userActivities: List<LocalActivity>,
        gifts: List<LocalBonus>
    ) {
        // Removing these dates' activities and gifts first means rows missing from the new data do
        // not survive. An empty entries list deletes nothing.
        deleteActivities(entries.map { it.recordedOn })
        deleteGifts(entries.map { it.recordedOn })
        // User activities go in before entry activities, which reference them through
        // user_activity_id.
        insertUserActivities(userActivities)
        // REPLACE on an entry deletes the old row, which cascades to its entry_activity children;
        // those were just removed anyway, so entries go in before the new entry activities.
        insertEntries(entries)
        insertEntryActivities(entryActivities)
        insertGifts(gifts)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEntries(entries: List<EntryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEntryActivities(entryActivities: List<EntryActivityEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserActivities(userActivities: List<LocalActivity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGifts(gifts: List<LocalBonus>)

    @Query("DELETE FROM gift WHERE local_logged_date IN(:dates)")
    abstract fun deleteGifts(dates: List<LocalDate>)

    @Query("DELETE FROM entry_activity WHERE local_logged_date IN(:dates)")
    abstract fun deleteActivities(dates: List<LocalDate>)

    /**
     * Nothing is written until subscription. If an insert fails, the transaction rolls back and
     * the error reaches onError.
     */
    fun getInsertEntriesCompletable(entries: List<EntryEntity>,
                                    entryActivities: List<EntryActivityEntity>,
                                    userActivities: List<LocalActivity>,
                                    gifts: List<LocalBonus>): Completable =
        Completable.fromAction { insertEntries(entries, entryActivities, userActivities, gifts) }
}
