/*
 * Gson fills this from a search reply, turning its JSON "items" array into the list of Item
 * results; with no such key the list stays null.
 */
package com.evriro.thumbnialdownloader.data;

import com.evriro.thumbnialdownloader.moduls.Item;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideosResponse {
    @SerializedName("items")
    private List<Item> videos;

    public List<Item> getVideos() {
        return videos;
    }
}
