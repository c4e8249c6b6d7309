/*
 * Declares the Retrofit call to the YouTube search endpoint, which returns at most ten results
 * trimmed to video ids, titles and thumbnails.
 */
package com.evriro.thumbnialdownloader.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("/youtube/v3/search?part=snippet&fields=items(id%2FvideoId%2Csnippet(thumbnails%2Ctitle))&maxResults=10")
    Call<VideosResponse> searchVideos(@Query("q") String search, @Query("key") String key);
}
