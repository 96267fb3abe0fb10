// Stand-in for the ad SDK's unwrapping of a remote object.
package loader;

import app.loader.RemoteObjectWrapper;

public final class ObjectUnwrapper {
    public static Object unwrap(RemoteObjectWrapper wrapper) {
        return wrapper.object;
    }
}
