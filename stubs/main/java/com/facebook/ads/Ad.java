// Stand-in for the ad service's client (com.facebook.ads): no ad network can be reached here.
package com.facebook.ads;

public interface Ad {
}
