/*
 * Checks the three encryption outputs of CipherHelper (raw bytes, Base64 and lowercase hex)
 * against one expected length, and checks that the output changes on every call. Each form is
 * checked for the IV-plus-blocks size, for not containing the plain text and for its own alphabet
 * or line rules.
 */
package app.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CipherHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void threeFormsGiveEncryptedOutput() {
        String text = "hello booster";
        // A random 16-byte IV, then one 16-byte AES block for a text this short.
        byte[] bytes = CipherHelper.encryptBytes(ctx, text, "seed-1");
        // 16 IV bytes plus one 16-byte block gives 32.
        assertEquals(32, bytes.length);
        // The plain text must not show up anywhere in the bytes when they are read as a string.
        assertFalse(new String(bytes).contains(text));

        String b64 = CipherHelper.encryptBase64(ctx, text, "seed-1");
        // NO_WRAP is used for decoding because the encoded string must be a single line, as the
        // next assertion requires.
        assertEquals(32, Base64.decode(b64, Base64.NO_WRAP).length);
        assertFalse(b64.contains("\n"));

        String hex = CipherHelper.encryptText(ctx, text, "seed-1");
        // Two lowercase hex digits per byte, so the 32 bytes become exactly 64 characters.
        assertTrue(hex.matches("[0-9a-f]{64}"));
    }

    @Test
    public void sameTextAndSeedEncryptDifferentlyEachTime() {
        // The random IV makes two encryptions of the same text and seed give different results.
        assertNotEquals(CipherHelper.encryptText(ctx, "same", "seed"), CipherHelper.encryptText(ctx, "same", "seed"));
        // The 28-character text is padded to two blocks, so 16 IV bytes plus 32 block bytes gives
        // 48.
        assertEquals(48, CipherHelper.encryptBytes(ctx, "a text longer than one block", "seed").length);
    }
}
