/*
 * Checks how IabResponses reads RESPONSE_CODE from a Bundle and maps codes to texts, and how
 * IabResult reports failure and prints itself.
 */
package com.cloud.vip.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IabResponsesTest {

    @Test
    public void responseCodesAndMessages() {
        // A null bundle gives IAB_BAD_RESPONSE; a code stored as a long is read back as the int 5.
        assertEquals(IabResponses.IAB_BAD_RESPONSE, IabResponses.getResponseCodeFromBundle(null));
        Bundle bundle = new Bundle();
        bundle.putLong("RESPONSE_CODE", 5L);
        assertEquals(5, IabResponses.getResponseCodeFromBundle(bundle));
        assertEquals("Item already owned", IabResponses.getResponseMessage(7));
        assertEquals("Unknown Error -1015", IabResponses.getResponseDebugMessage(-1015));
        assertTrue(new IabResult(7).isFailure());
        // With a blank message, toString shows the text for the cancel code.
        assertEquals("IabResult: Cancelled", new IabResult(IabResponses.IAB_USER_CANCELLED, " ").toString());
    }
}
