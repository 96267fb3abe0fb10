// Stand-in for the ad SDK's network extras carried in a Bundle.
package loader;

import android.os.Bundle;

public class ExtrasBundle implements AdExtras {
    public final Bundle bundle;

    public ExtrasBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
