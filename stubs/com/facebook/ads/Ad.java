// Stand-in for the Audience Network ad service.
package com.facebook.ads;

public interface Ad {
}
