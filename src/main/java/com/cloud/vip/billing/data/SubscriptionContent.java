/*
 * Immutable record of a subscription's product id, title and period that can travel through an
 * Android Parcel. writeToParcel and the parcel constructor handle the three strings in the same
 * order: productId, title, period. Changing one order without the other would swap fields when the
 * parcel is read. Instances come either from a parcel via CREATOR or from the inner Builder, whose
 * unset fields stay null.
 */
package com.cloud.vip.billing.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Definition of the current subscription
 */
public class SubscriptionContent implements Parcelable {

    @Nullable
    public final String productId;
    @Nullable
    public final String title;
    @Nullable
    public final String period;

    public static final Creator<SubscriptionContent> CREATOR = new Creator<SubscriptionContent>() {
        @Override
        public SubscriptionContent createFromParcel(Parcel source) {
            return new SubscriptionContent(source);
        }

        @Override
        public SubscriptionContent[] newArray(int size) {
            return new SubscriptionContent[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(title);
        dest.writeString(period);
    }

    private SubscriptionContent(Parcel parcel) {
        productId = parcel.readString();
        title = parcel.readString();
        period = parcel.readString();
    }

    private SubscriptionContent(@Nullable String in_productId, @Nullable String in_title, @Nullable String in_period) {
        productId = in_productId;
        title = in_title;
        period = in_period;
    }

    /**
     * Builder is a non-static inner class, so creating one needs an enclosing SubscriptionContent
     * instance; its setters are package-private and return the builder for chaining.
     */
    class Builder {
        private String productId = null;
        private String title = null;
        private String period = null;

        public SubscriptionContent build() {
            return new SubscriptionContent(productId, title, period);
        }

        Builder setPeriod(String value) {
            period = value;
            return this;
        }

        Builder setTitle(String value) {
            title = value;
            return this;
        }

        Builder setProductId(String value) {
            productId = value;
            return this;
        }

    }
}
