// Stand-in for the ad SDK's ad size (width and height in dp).
package loader;

public final class AdDimensions {
    public final int width;
    public final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
