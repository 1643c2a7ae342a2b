package com.selvovia.woa.data.repository

import android.content.Context

import com.selvovia.woa.data.api.ApiService
import com.selvovia.woa.data.db.AppDatabase
import com.selvovia.woa.data.db.QADatabase

/**
 * Both databases open lazily, so the context is first used on the first access of either one, not
 * at construction.
 */
abstract class Repository(val context: Context) {
    /**
     * The authenticated api is looked up again on every access instead of cached, unlike
     * unauthenticatedApi.
     */
    protected val database: AppDatabase by lazy { AppDatabase.getInstance(context) }
    protected val qaDatabase: QADatabase by lazy { QADatabase.getInstance(context) }

    /**
     * Retrieves the API interface used for making authenticated requests.
     */
    val api: ApiService
        get() = ApiService.getAuthenticatedInstance()

    /**
     * Retrieves the API interface used for making unauthenticated requests.
     */
    protected val unauthenticatedApi: ApiService by lazy { ApiService.getUnauthenticatedInstance() }

    enum class Mode {
        CACHE,

        REFRESH,

        FIRST_AVAILABLE
    }
}
