// Stand-in for the ad SDK's AdRequest, which is not served: it carries nothing.
package com.google.ads;

public class AdRequest {
}
