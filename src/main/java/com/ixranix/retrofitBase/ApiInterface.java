package com.ixranix.retrofitBase;

import com.ixranix.model.Filtermodel;
import com.ixranix.model.HubSiteList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both calls post form-url-encoded fields to the same script. The "action" field selects what the
 * server does.
 */
public interface ApiInterface {

    /**
     * Retrofit rejects a base URL that does not end in "/". Endpoint paths are appended after this
     * slash.
     */
    String BASE_URL = "https://www.sample-app.example/api/";

    /*
     * Get key value list from the category filters
     * */
    @FormUrlEncoded
    @POST("actions_v1.php")
    Call<List<Filtermodel>> getCategories(@Field("action") String action);

    /*
     * Get Hubsite details via Post method,
     * passing values like location and device info along with params
     * */
    @FormUrlEncoded
    @POST("actions_v1.php")
    Call<List<HubSiteList>> getHubsites(@Field("action") String action,
                                        @Field("userid") String userid,
                                        @Field("version") String version,
                                        @Field("platform") String platform,
                                        @Field("searchkey") String searchkey,
                                        @Field("latitude") String latitude,
                                        @Field("longitude") String longitude);
}
