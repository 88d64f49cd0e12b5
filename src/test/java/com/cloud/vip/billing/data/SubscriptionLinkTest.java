/*
 * Checks that SubscriptionLink yields a link only when a url String is present. fromJson gives
 * null for truncated JSON, an empty string or null. fromMap gives null when url is missing or is
 * not a String, such as the Integer 5.
 */
package com.cloud.vip.billing.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Collections;

public class SubscriptionLinkTest {

    @Test
    public void parsesTheUrlFromJsonOrMapAndGivesNullOtherwise() {
        assertEquals("https://127.0.0.1/sub", SubscriptionLink.fromJson("{\"url\":\"https://127.0.0.1/sub\"}").url);
        assertNull(SubscriptionLink.fromJson("{\"url\":"));
        assertNull(SubscriptionLink.fromJson(""));
        assertNull(SubscriptionLink.fromJson(null));

        assertEquals("u", SubscriptionLink.fromMap(Collections.<String, Object>singletonMap("url", "u")).url);
        assertNull(SubscriptionLink.fromMap(Collections.<String, Object>singletonMap("url", 5)));
        assertNull(SubscriptionLink.fromMap(Collections.<String, Object>emptyMap()));
    }
}
