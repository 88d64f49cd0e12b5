package app.vip.error;

import core.sdk.config.BaseResultCodes;

/**
 *  error code for success, warning and fail.
 */
public class ResultCodes extends BaseResultCodes {

    /**
     * ReceiptVerifier reports this when the reply's nonce differs from the one sent.
     */
    public static final int RESULT_RETRY = 2;

    public static final int RESULT_FAIL = -301;
}
