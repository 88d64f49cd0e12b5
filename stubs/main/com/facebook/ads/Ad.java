/* Stand-in for Facebook Audience Network (com.facebook.ads): Ad (the type only). */
package com.facebook.ads;

public interface Ad {
}
