/*
 * Holds one subscription URL, built either by Gson from a JSON string or from an already parsed
 * map whose "url" entry is a string.
 */
package com.cloud.vip.billing.data;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class SubscriptionLink {
    public final String url;
    private static final String URL_KEY = "url";

    public SubscriptionLink(String url) {
        this.url = url;
    }

    /**
     * Parses a link from JSON; returns null when the JSON is malformed.
     */
    @Nullable
    public static SubscriptionLink fromJson(String jsonString) {
        Gson gson = new Gson();
        SubscriptionLink link = null;
        try {
            // Gson fills the final url field by reflection from the JSON key "url"; if the key is
            // absent, url stays null and no exception is thrown.
            link = gson.fromJson(jsonString, SubscriptionLink.class);
        } catch (JsonSyntaxException e) {
            link = null;
        }
        return link;
    }

    @Nullable
    public static SubscriptionLink fromMap(Map<String, Object> json) {
        SubscriptionLink link = null;
        // A missing key or a value that is not a String leaves the result null.
        Object obj = json.get(URL_KEY);
        if (obj instanceof  String) {
            link = new SubscriptionLink((String)obj);
        }
        return link;
    }
}
