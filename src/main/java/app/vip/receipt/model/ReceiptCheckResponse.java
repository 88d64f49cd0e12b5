/*
 * Gson model for the receipt check reply: the nonce that ReceiptVerifier compares with its
 * request, and a notification type.
 */
package app.vip.receipt.model;

import com.google.gson.annotations.SerializedName;

import core.sdk.net.model.BaseBean;

/**
 * The response of the receipt check.
 */
public class ReceiptCheckResponse extends BaseBean {

    @SerializedName("nonce")
    private String nonce = null;

    /**
     * Stays -1 when the reply has no notification_type field.
     */
    @SerializedName("notification_type")
    private int notificationType = -1;

    public String getNonce() {
        return nonce;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * Prints the notification type under the label paymentState.
     */
    @Override
    public String toString() {
        return "ReceiptCheckResponse{" +
                "error=" + getError() +
                " nonce='" + nonce + '\'' +
                " paymentState='" + notificationType + '\'' +
                '}';
    }
}
