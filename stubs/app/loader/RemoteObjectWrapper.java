// Stand-in for the ad SDK's wrapper of an object handed across its remote interface.
package app.loader;

public final class RemoteObjectWrapper {
    public final Object object;

    public RemoteObjectWrapper(Object object) {
        this.object = object;
    }
}
