// Stand-in for Facebook Audience Network's Ad: what an ad listener is told about.
package com.facebook.ads;

/**
 * An ad of any format.
 */
public interface Ad {
}
