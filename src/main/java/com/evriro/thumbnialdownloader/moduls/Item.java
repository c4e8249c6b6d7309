/*
 * Gson fills one element of a search reply's items array into these nested objects, with
 * snippet.title and snippet.thumbnails.medium.url mapped by field name. Any object missing from
 * the JSON stays null, so reaching the medium URL walks four getters that may each return null.
 */
package com.evriro.thumbnialdownloader.moduls;

import com.google.gson.annotations.SerializedName;

/**
 * One search result: the video id and the snippet with its title and thumbnails.
 */
public class Item {
    private Id id;
    private Snippet snippet;

    public Id getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public static class Id {
        /**
         * The JSON key is videoId while the field is videoID, so only this annotation binds them.
         */
        @SerializedName("videoId")
        private String videoID;

        public String getVideoID() {
            return videoID;
        }
    }

    public static class Snippet {
        private String title;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
