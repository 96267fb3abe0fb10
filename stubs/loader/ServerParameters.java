// Stand-in for the ad SDK's mediation server parameters base.
package loader;

public class ServerParameters {
}
