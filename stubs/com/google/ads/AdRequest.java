// Stand-in for the ad SDK's legacy AdRequest: its gender and error code enums.
package com.google.ads;

public final class AdRequest {
    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }
}
