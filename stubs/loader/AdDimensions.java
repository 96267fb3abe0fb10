// Stand-in for the ad SDK's ad size (width and height in dp).
package loader;

public final class AdDimensions {
    public final int ʼ;
    public final int ʽ;

    public AdDimensions(int width, int height) {
        this.ʼ = width;
        this.ʽ = height;
    }
}
