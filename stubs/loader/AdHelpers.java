// Stand-in for the ad SDK's helpers: error code conversion.
package loader;

import com.google.ads.AdRequest;

public final class AdHelpers {
    public static final class ErrorCodes {
        public static AdRequest.ErrorCode errorFromCode(int code) {
            switch (code) {
                case 1:
                    return AdRequest.ErrorCode.INVALID_REQUEST;
                case 2:
                    return AdRequest.ErrorCode.NETWORK_ERROR;
                case 3:
                    return AdRequest.ErrorCode.NO_FILL;
                default:
                    return AdRequest.ErrorCode.INTERNAL_ERROR;
            }
        }
    }
}
