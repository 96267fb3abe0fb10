// Stand-in for the SDK's holder of the application context.
package loader;

import android.content.Context;

public final class AppContext {
    private static Context context;

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }
}
