// Stand-in for the ad SDK's legacy AdSize, holding its width and height.
package com.google.ads;

import loader.AdDimensions;

public final class AdSize {
    public final AdDimensions ˊ;

    public AdSize(int width, int height) {
        this.ˊ = new AdDimensions(width, height);
    }
}
