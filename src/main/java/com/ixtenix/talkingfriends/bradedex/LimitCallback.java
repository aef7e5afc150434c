/*
 * Marker interface with no methods; LimitVerifier casts the instance it receives to
 * LimitUtils.TimeLimitListener.
 */
package com.ixtenix.talkingfriends.bradedex;

public interface LimitCallback {
}
