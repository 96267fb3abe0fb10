// Stand-in for the ad SDK's network extras marker.
package loader;

public interface AdExtras {
}
