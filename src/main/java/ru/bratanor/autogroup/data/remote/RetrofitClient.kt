package ru.bratanor.autogroup.data.remote

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// A Retrofit client of one API; set baseUrl before the first call (tests, start command), a changed value rebuilds it.
class RetrofitClient<T>(private val service: Class<T>, @Volatile var baseUrl: String) {
    private var api: T? = null
    private var apiUrl: String? = null

    @Synchronized
    fun get(): T {
        val url = baseUrl
        if (api == null || apiUrl != url) {
            api = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service)
            apiUrl = url
        }
        return api!!
    }
}
