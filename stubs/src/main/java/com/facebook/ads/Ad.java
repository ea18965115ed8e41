// Stand-in for the Facebook Audience Network SDK (not the real library): any ad.
package com.facebook.ads;

public interface Ad {
}
