// Stand-in for the Meta Audience Network SDK: what every ad of the stand-in is.
package com.facebook.ads;

/**
 * Declares no methods; the SDK's Ad declares destroy().
 */
public interface Ad {
}
