/*
 * Pairs a billing response code with a readable message, taking the message from
 * IabResponses.getResponseMessage when no usable one is given. Only code 0 counts as success.
 */
package com.cloud.vip.iab;

public class IabResult {
    String message;
    int responseCode;

    public IabResult(int responseCode) {
        this.responseCode = responseCode;
        this.message = IabResponses.getResponseMessage(responseCode);
    }

    /**
     * A null, empty or whitespace-only message falls back to the table, so IabResult(1, "  ")
     * carries "Cancelled".
     */
    public IabResult(int responseCode, String message) {
        this.responseCode = responseCode;
        if (message == null || message.trim().length() == 0) {
            this.message = IabResponses.getResponseMessage(responseCode);
        } else {
            this.message = message;
        }
    }

    public String getMessage() {
        return this.message;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        return this.responseCode == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
