// Stand-in for MoPub's ad error codes; no caller names a code, and the stand-in ad server never fails a load.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
