/* Stand-in for Facebook Audience Network: what a listener is told about. */
package com.facebook.ads;

public interface Ad {
}
