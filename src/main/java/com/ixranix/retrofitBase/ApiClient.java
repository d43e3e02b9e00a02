package com.ixranix.retrofitBase;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 * ApiClient
 * This Class is for setting up the retrofit and
 * Helping to get the values from the APIInterface
 * */
public class ApiClient {

    private static ApiClient instance = null;

    private ApiInterface myApi;
    private int timeout = 1000 * 7;

    // singleton pattern
    private ApiClient() {

        // Every call made through myApi shares these limits: connecting may take up to one minute,
        // reading 30 seconds and writing 15 seconds.
        OkHttpClient client = new OkHttpClient.Builder().
                connectTimeout(1, TimeUnit.MINUTES).
                readTimeout(30, TimeUnit.SECONDS).
                writeTimeout(15, TimeUnit.SECONDS).build();
        // Relative paths such as "actions_v1.php" resolve against BASE_URL. Gson turns each
        // response body into the list types that ApiInterface declares.
        // Answers come on the main thread, as Retrofit does by itself only where it sees Dalvik.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("ixranix.base_url", ApiInterface.BASE_URL)).addConverterFactory(GsonConverterFactory.create()).client(client)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post).build();
        myApi = retrofit.create(ApiInterface.class);
    }

    // If we already have instance, we don't need to create another instance
    public static synchronized ApiClient getInstance() {
        // Because the method is synchronized, threads calling at the same time still build only
        // one OkHttp client and one Retrofit instance.
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiInterface getMyApi() {
        return myApi;
    }
}
