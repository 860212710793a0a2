/*
 * Builds Retrofit service proxies and reuses one Retrofit instance per base URL, held in a shared
 * map. Each instance has its own OkHttp client, with Gson conversion and RxJava2 call adapters.
 */
package com.renreno.kpopidoltv.util

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// 리트로핏을 생성 관리하는 클래스
class RetrofitCreator {
    companion object {
        private var cachedRetrofit: MutableMap<String, Retrofit> = mutableMapOf()

        private fun defaultRetrofit(baseURL: String): Retrofit {
            lateinit var retrofit: Retrofit
            // Keys are the exact URL strings, so two URLs that differ only by a trailing slash get
            // separate instances.
            if(cachedRetrofit.containsKey(baseURL)) {
                retrofit = cachedRetrofit[baseURL]!!
            } else {
                retrofit = retrofitBuilder(baseURL)
                cachedRetrofit[baseURL] = retrofit
                Util.Log.d("new Retrofit: ${cachedRetrofit[baseURL]}")
            }
            return retrofit
        }

        private fun retrofitBuilder(baseURL: String): Retrofit {
            return Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createOkHttpClient())
                .build()
        }

        private fun createOkHttpClient(): OkHttpClient {
            return OkHttpClient.Builder()
                .addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .build()
        }

        fun <T> create(baseURL: String, service: Class<T>) : T {
            return defaultRetrofit(baseURL).create(service)
        }
    }
}
