package com.selvovia.woa.util.extensions

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response

/**
 * Will trigger the `onSucess` downstream only if the source is not an empty collection
 */
fun <T : Collection<*>> Single<T>.maybeElements(): Maybe<T> = flatMapMaybe {
    if (it.isEmpty()) Maybe.empty() else Maybe.just(it)
}

fun <T : Response<*>> Single<T>.requireSuccess(): Single<T> = flatMap {
    // A non-2xx response becomes an HttpException error, so getHttpErrorMessage can read its body
    // downstream.
    if (it.isSuccessful) Single.just(it) else Single.error(HttpException(it))
}

/**
 * The response body is dropped; only success or failure is passed on.
 */
fun <T : Response<*>> Single<T>.requireSuccessCompletable(): Completable = flatMapCompletable {
    if (it.isSuccessful) Completable.complete() else Completable.error(HttpException(it))
}
