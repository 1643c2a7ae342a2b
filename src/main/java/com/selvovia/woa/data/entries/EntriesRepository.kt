package com.selvovia.woa.data.entries

import android.content.Context

import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.activitysummary.local.LocalBonus
import com.selvovia.woa.data.db.NoDataException
import com.selvovia.woa.data.entries.local.EntryActivityEntity
import com.selvovia.woa.data.entries.local.EntryEntity
import com.selvovia.woa.data.entries.local.LocalEntry
import com.selvovia.woa.data.entries.remote.RemoteEntry
import com.selvovia.woa.data.entries.remote.RemoteEntryWeek
import com.selvovia.woa.data.payloads.EntryPayload
import com.selvovia.woa.data.repository.Repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

import javax.inject.Inject

/**
 * When loading entries it first checks for entries in the DB. If there are none it loads all entries from remote and due to associations on DB level there will also be activities and bonuses stored on DB level
 * After this it loads entries for specific week and displays them.
 * Whenever entries are fetched from remote it updates the UI. After local insertions there is no need for updating UI as the local load will pickup all the changes
 *
 * @constructor refreshEntries works based on subject, in order to trigger needed updates only week for which current fragment is the target for entries.
 * @constructor loadEntries uses subject to update UI, while insertions of data need to be handled manually.
 */
class EntriesRepository @Inject constructor(context: Context) : Repository(context) {

	fun loadEntries(weekSubject: Subject<Int>): Observable<List<Entry>> {
		// If the database holds no entries, all entries are fetched from remote and stored first,
		// then the per-week stream reads them back from the database.
		return fetchEntries()
				.onErrorResumeNext(fetchEntriesRemote().toSingleDefault(emptyList())) //if there are no entries, fetch all remote
				.flatMapObservable { fetchEntriesByWeekWithUpdates(weekSubject) } // updates only triggered on local inserts
	}

	/**
	 * Each selected week triggers a remote fetch that only stores data; the UI is refreshed by the
	 * local stream that watches the database.
	 */
	fun refreshEntries(weekSubject: Subject<Int>): Observable<Boolean> {
		return weekSubject.flatMapCompletable { selectedWeek ->
			fetchEntriesRemote(selectedWeek)
		}.toObservable()
	}

	fun saveEntryChanges(entry: Entry, activities: List<EntryActivity>?): Completable {
		return if (entry.id == null) {
			api.createEntry(EntryPayload(entry, activities))
		} else {
			val entryPayload = EntryPayload(entry, activities)
			//clear the notes when none of the activities has feelings set
			if (activities != null && activities.all { it.feels == null })
				entryPayload.notes = ""
			api.updateEntry(entry.id, entryPayload)
		}
				.map { response ->
					val responseEntry = response.data.first()
					//keep the notes the user entered, unless the saved entry has no activities or the notes were cleared on update
					val notesCleared = entry.id != null && activities != null && activities.all { it.feels == null }
					val savedNotes = if (responseEntry.entryActivities.isEmpty() || notesCleared) "" else entry.notes
					responseEntry.copy(notes = savedNotes)
				} //when saving value back to DB, as the structure is that same return it in list
				.flatMapCompletable { remoteEntry ->
					storeEntries(listOf(remoteEntry), entry.weekNumber)
				}
	}

	/**
	 * Emits a new EntryActivity each time the stored row with this id changes.
	 */
	fun loadEntryActivityWithUpdates(id: Long): Observable<EntryActivity> {
		return database.entryDao().getEntryActivityWithUpdates(id)
				.map { EntryActivity(it) }
				.subscribeOn(Schedulers.io())
	}

	fun fetchEntriesRemote(week: Int): Completable {
		// The local week number is one less than the one the server uses, so local week 0 is
		// requested as week 1.
		return api.getEntries(week + 1) //send server a week that matches the actual week
				.map { it.data }
				.flatMapCompletable { remoteEntryWeek -> storeEntries(remoteEntryWeek, week) }
	}

	/**
	 * Turns an empty table into a NoDataException so that loadEntries can fall back to the remote
	 * fetch.
	 */
	private fun fetchEntries(): Single<List<LocalEntry>> {
		// need to check for entries because if there are no rows the database will return empty list, and not an error
		return database.entryDao().getAllEntries()
				.flatMap { localEntries ->
					if (localEntries.isEmpty()) {
						Single.error(NoDataException())
					} else {
						Single.just(localEntries)
					}
				}.subscribeOn(Schedulers.io())
	}

	/**
	 * switchMap drops the previous week's query when a new week is selected, so only the current
	 * week's entries reach the UI.
	 */
	private fun fetchEntriesByWeekWithUpdates(weekSubject: Subject<Int>): Observable<List<Entry>> {
		val dao = database.entryDao()
		return weekSubject
				.switchMap { selectedWeek ->
					return@switchMap dao.getEntriesWithUpdates(selectedWeek)
				}
				.subscribeOn(Schedulers.io())
				.map { localWeekEntries -> localWeekEntries.map { Entry(it) } }
	}

	private fun fetchEntriesRemote(): Completable {
		return api.getEntries()
				.map { remoteEntriesWeeks -> remoteEntriesWeeks.data }
				.flatMapCompletable { remoteEntriesWeeks -> storeAllEntries(remoteEntriesWeeks) }
	}


	private fun storeAllEntries(entries: List<RemoteEntryWeek>): Completable {
		val dao = database.entryDao()
		val localEntries = mutableListOf<EntryEntity>()
		val localEntriesActivities = mutableListOf<EntryActivityEntity>()
		// A set is used because several entries can refer to the same user activity, which should
		// be inserted once.
		val localActivities = mutableSetOf<LocalActivity>()
		val localBonuses = mutableListOf<LocalBonus>()

		// weekIndex is the position of the week in the server response, starting at 0, and is
		// stored on each entry as its week number.
		var weekIndex = 0
		entries.forEach { remoteEntryWeek ->
			remoteEntryWeek.entries.forEach { remoteEntry ->
				var bonusIndex = 0

				localEntriesActivities.addAll(
						remoteEntry.entryActivities.map { activity ->
							EntryActivityEntity(activity, remoteEntry.recordedOn)
						}
				)
				localActivities.addAll(remoteEntry.entryActivities.map { entryActivity -> LocalActivity(entryActivity.userActivity) })
				// bonusIndex counts on across all five gift lists of one entry, so for 2 gifts
				// from users and 1 kept gift the indexes are 0, 1 and 2; it restarts at 0 for each
				// entry.
				localBonuses.addAll(remoteEntry.giftedFromUser.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.RECEIVED_USER, bonusIndex).apply { ++bonusIndex } })
				localBonuses.addAll(remoteEntry.giftedToUser.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.SENT_USER, bonusIndex).apply { ++bonusIndex } })
				localBonuses.addAll(remoteEntry.giftedFromAnonymous.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.RECEIVED_ANONYM, bonusIndex).apply { ++bonusIndex } })
				localBonuses.addAll(remoteEntry.giftedToAnonym.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.SENT_ANONYM, bonusIndex).apply { ++bonusIndex } })
				localBonuses.addAll(remoteEntry.giftedToSelf.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.KEPT, bonusIndex).apply { ++bonusIndex } })
				localEntries.add(EntryEntity(remoteEntry, weekIndex))
			}

			++weekIndex
		}

		return dao.getInsertEntriesCompletable(
				localEntries,
				localEntriesActivities,
				localActivities.toList(),
				localBonuses
		).subscribeOn(Schedulers.io())
	}

	/**
	 * Stores entries for a single week, tagging each with the given week number, and uses the same
	 * bonus indexing as storeAllEntries.
	 */
	private fun storeEntries(entries: List<RemoteEntry>, weekNumber: Int): Completable {
		val dao = database.entryDao()
		val localEntries = mutableListOf<EntryEntity>()
		val localEntriesActivities = mutableListOf<EntryActivityEntity>()
		val localActivities = mutableSetOf<LocalActivity>()
		val localBonuses = mutableListOf<LocalBonus>()

		entries.forEach { remoteEntry ->
			var bonusIndex = 0

			localEntries.add(EntryEntity(remoteEntry, weekNumber))
			localEntriesActivities.addAll(
					remoteEntry.entryActivities.map { activity ->
						EntryActivityEntity(activity, remoteEntry.recordedOn)
					}
			)
			localActivities.addAll(remoteEntry.entryActivities.map { entryActivity -> LocalActivity(entryActivity.userActivity) })
			localBonuses.addAll(remoteEntry.giftedFromUser.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.RECEIVED_USER, bonusIndex).apply { ++bonusIndex } })
			localBonuses.addAll(remoteEntry.giftedToUser.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.SENT_USER, bonusIndex).apply { ++bonusIndex } })
			localBonuses.addAll(remoteEntry.giftedFromAnonymous.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.RECEIVED_ANONYM, bonusIndex).apply { ++bonusIndex } })
			localBonuses.addAll(remoteEntry.giftedToAnonym.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.SENT_ANONYM, bonusIndex).apply { ++bonusIndex } })
			localBonuses.addAll(remoteEntry.giftedToSelf.map { LocalBonus(it, remoteEntry.recordedOn, LocalBonus.GiftType.KEPT, bonusIndex).apply { ++bonusIndex } })

		}

		return dao.getInsertEntriesCompletable(localEntries, localEntriesActivities, localActivities.toList(), localBonuses).subscribeOn(Schedulers.io())
	}
}
