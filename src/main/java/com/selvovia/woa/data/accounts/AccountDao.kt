/*
 * Storage contract for reading every account and inserting one.
 */
package com.selvovia.woa.data.accounts

import io.reactivex.Single

interface AccountDao {

    fun getAccounts(): Single<List<Account>>

    fun insertAccount(account: Account)
}
