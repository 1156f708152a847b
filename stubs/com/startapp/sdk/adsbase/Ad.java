// Stand-in for the StartApp ad SDK, which no registry serves: an ad handed to AdDisplayListener.
package com.startapp.sdk.adsbase;

public class Ad {
}
