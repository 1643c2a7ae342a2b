// Stand-in for stetho-okhttp3's StethoInterceptor (not served here): with no browser to report to,
// it passes every request on unchanged.
package com.facebook.stetho.okhttp3

import okhttp3.Interceptor
import okhttp3.Response

class StethoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
