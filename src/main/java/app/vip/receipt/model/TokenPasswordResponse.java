/*
 * Gson model for a reply that carries a token password in the token_pwd field, plus the error from
 * BaseBean.
 */
package app.vip.receipt.model;

import com.google.gson.annotations.SerializedName;

import core.sdk.net.model.BaseBean;

public class TokenPasswordResponse extends BaseBean {

    /**
     * Null until Gson fills it from token_pwd.
     */
    @SerializedName("token_pwd")
    private String tokenPassword = null;

    public String getTokenPassword() {
        return tokenPassword;
    }

    public void setTokenPassword(String tokenPassword) {
        this.tokenPassword = tokenPassword;
    }

    @Override
    public String toString() {
        return "{" +
                "error = " + getError() +
                "token_pwd = " + getTokenPassword() +
                '}';
    }
}
