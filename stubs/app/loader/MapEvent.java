// Stand-in for the maps library's event passed to a Callback.
package app.loader;

public class MapEvent {
}
