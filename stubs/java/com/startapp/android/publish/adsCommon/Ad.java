/*
 * Stand-in for the StartApp ad SDK's Ad (an ad service, not rebuilt here): an ad that is never
 * available.
 */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
