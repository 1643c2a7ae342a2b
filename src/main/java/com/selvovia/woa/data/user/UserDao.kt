/*
 * Declares storage for authentication data and users as RxJava streams. Both inserts return a
 * Long, and getUserWithUpdates returns an Observable, so it can emit more than once.
 */
package com.selvovia.woa.data.user

import io.reactivex.Observable
import io.reactivex.Single

interface UserDao {

    fun insertAuthData(authData: AuthenticationData): Single<Long>

    fun insertUser(user: User): Single<Long>

    fun getAuthData(): Single<AuthenticationData>

    fun getUser(id: Long): Single<User>

    fun getUserWithUpdates(id: Long): Observable<User>
}
