package org.zalratra.adappmobile.networkoperations;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.zalratra.adappmobile.ServerConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on the current base URL; the built client is reused until that URL
 * changes. Timeouts are long because uploads are multipart.
 */
public final class ApiClient {
    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    private ApiClient() {
    }

    public static synchronized Retrofit getClient() {
        String baseUrl = ServerConfig.INSTANCE.getBASE_URL();
        if (!baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
