package com.ixsato.youxuanvip.http

import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpConfig {
    /** The API's base URL: the system property youxuanvip.server where it is set, else Constants.URL.SERVER. */
    val server: String = System.getProperty("youxuanvip.server") ?: Constants.URL.SERVER

    /** Every request carries the signed-in user's uid (0 when nobody is signed in). */
    private val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                        .header("uid", CommonDataManager.uid.toString())
                        .build())
            }
            .build()

    val apiFace: HttpApiFace = Retrofit.Builder()
            .baseUrl(server)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(HttpApiFace::class.java)
}
