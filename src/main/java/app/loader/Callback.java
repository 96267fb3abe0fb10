/*
 * Listener interface whose one method is handed a MapEvent.
 */
package app.loader;

public interface Callback {
    void onEvent(MapEvent mapEvent);
}
