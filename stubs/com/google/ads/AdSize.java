// Stand-in for the ad SDK's legacy AdSize, holding its width and height.
package com.google.ads;

import loader.AdDimensions;

public final class AdSize {
    public final AdDimensions dimensions;

    public AdSize(int width, int height) {
        this.dimensions = new AdDimensions(width, height);
    }
}
