/*
 * Loads one default image at construction, scaled to the given size.
 */
package com.telvozo.pos.util;

import javafx.scene.image.Image;

/**
 * Builds thumbnails of width x height; the default image is loaded from the class path.
 */
public class ThumbNailBuilder {

    private final Image defaultImage;

    public ThumbNailBuilder(int width, int height, String defaultImage) {
        // Stretched to exactly width by height with the ratio not kept, smooth scaling on; the
        // path is class-loader relative, without a leading slash.
        this.defaultImage = new Image(getClass().getClassLoader().getResourceAsStream(defaultImage), width, height, false, true);
    }
}
