/*
 * Posts receipt data with a fresh random nonce to the default server's check endpoint. When the
 * request fails or returns no body, it retries on the next backup host until the list runs out. A
 * static verifying flag stops a second verification from starting while one is in flight; the flag
 * is cleared when the response arrives, before any retry. A reply is accepted only if it echoes
 * the nonce of its own request.
 */
package app.vip.receipt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.vip.error.ResultCodes;
import app.vip.receipt.model.ReceiptCheckResponse;

import base.util.log.Logger;
import core.common.util.RandomUtils;
import core.sdk.config.ServerConfig;
import core.sdk.net.Callbacks;
import core.sdk.net.HttpClient;
import core.sdk.net.ResultCallback;
import core.sdk.net.UrlBuilder;
import core.sdk.server.host.ServerHosts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Receipt Verifier will take the raw receipt data and verify it on the server.
 */
public class ReceiptVerifier {

    /**
     * flag for do receipt verification.
     */
    public static volatile boolean verifying = false;

    @NonNull
    private static String createNonce() {
        // Makes 16 random characters per request; each retry calls verifyWithRetry again and so
        // gets a new nonce.
        return RandomUtils.randomString(16);
    }

    private static void verifyWithRetry(final Context context,
                                        final Map<String, String> data, Pair<String, Integer> pair,
                                        final List<String> apiEndpoints, final ResultCallback callback) {
        // An overlapping call fails at once with -200 and leaves the flag alone, so the running
        // request still owns it.
        if(verifying) {
            // a verification is already running
            Callbacks.notifyFail(callback, -200);
            return;
        }
        if( pair == null || TextUtils.isEmpty(pair.first)) {
            Logger.e("fail");
            verifying = false;
            Callbacks.notifyNoServer(callback);
            return;
        }

        verifying = true;

        // Copies the caller's data so that adding the nonce never changes the map reused on
        // retries.
        final Map<String, String> postParams = new HashMap<>(data);
        final String nonce = createNonce();
        postParams.put("nonce", nonce);
        Logger.e("do receipt check v2");
        HttpClient.getInstance(context).post(UrlBuilder.build(pair, getCheckPath()),
                (success, code, response, body, message) -> {
                    verifying = false;

                    if(!success || TextUtils.isEmpty(body)) {
                        if(apiEndpoints!=null && apiEndpoints.size() > 0) {
                            Logger.e("do receipt check, request retry");
                            Callbacks.notifyRetry(callback);

                            // Takes the first remaining backup host and removes it from the list,
                            // so the list shrinks with each retry and the recursion ends when it
                            // is empty.
                            String path = apiEndpoints.get(0);
                            apiEndpoints.remove(0);
                            verifyWithRetry(context, data, HttpClient.parseServer(path),
                                    apiEndpoints, callback);
                            return;
                        }

                        Logger.e("do receipt check, request fail");
                        Callbacks.reportFail(getCheckPath(), code);
                        Callbacks.notifyFail(callback, code);
                        return;
                    }

                    // the server has to send back the nonce of this request; a body that does
                    // not parse gives no response and counts as a mismatch
                    if(response != null && nonce.equals(response.getNonce())) {
                        Callbacks.notifySuccess(callback, response);
                    } else {
                        // A parsed body with a missing or different nonce is reported as
                        // RESULT_RETRY (2) rather than a network failure, and no further host is
                        // tried.
                        Callbacks.notifyFail(callback, ResultCodes.RESULT_RETRY);
                    }
                },
                ReceiptCheckResponse.class, postParams);
    }

    public static void verify(final Context context, final Map<String, String> data,
                              final ResultCallback callback) {

        verifyWithRetry(context, data, ServerConfig.DEFAULT_SERVER,
                ServerHosts.getBackupHosts(context), callback);
    }

    private static String getCheckPath() {
        return "api/check";
    }
}
