package app.common.settings;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.security.crypto.cipher.CryptoProvider;

/**
 * Each call fetches the CryptoProvider instance for the given context and passes the text and seed
 * through.
 */
public class CipherHelper {
    @Nullable
    public static String encryptText(@NonNull Context context, @NonNull String text, @NonNull String seed) {
        return CryptoProvider.getInstance(context).encrypt(text, seed);
    }

    @Nullable
    public static String encryptBase64(@NonNull Context context, @NonNull String text, @NonNull String seed) {
        // NO_WRAP keeps the Base64 output on a single line, with no line breaks inserted. A failed
        // encryption gives null, as encryptBytes does.
        byte[] bytes = encryptBytes(context, text, seed);
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @Nullable
    public static byte[] encryptBytes(@NonNull Context context, @NonNull String text, @NonNull String seed) {
        return CryptoProvider.getInstance(context).encryptToBytes(text, seed);
    }
}
