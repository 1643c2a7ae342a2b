/*
 * Loads the stored accounts through the database provided by the Repository base class and returns
 * them as an RxJava Single.
 */
package com.selvovia.woa.data.accounts

import android.content.Context

import com.selvovia.woa.data.repository.Repository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class AccountsRepository @Inject constructor(context: Context) : Repository(context) {

    fun loadAllAccounts(): Single<List<Account>> {
        return qaDatabase
            .accountDao()
            .getAccounts()
            .subscribeOn(Schedulers.single())
    }
}
