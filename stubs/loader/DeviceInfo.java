// Stand-in for the ad SDK's device id, the id that names a test device: here the device's ANDROID_ID.
package loader;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
