// Stand-in for the ad SDK's AdMob server parameters.
package loader;

public final class AdUnitParameters extends ServerParameters {
    public String adUnitId;
    public String madHac;
    public int childDirectedTag = -1;
}
