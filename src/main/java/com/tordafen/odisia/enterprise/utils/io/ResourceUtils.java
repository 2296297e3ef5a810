package com.tordafen.odisia.enterprise.utils.io;

import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The Class ResourceUtils.
 */
public final class ResourceUtils {

    private ResourceUtils() {
        // utility class
    }

    /**
     * Gets the resource as stream.
     *
     * @param resourceName the resource name
     * @return the resource as stream
     */
    public static InputStream getResourceAsStream(String resourceName) {
        // Names are resolved under resources/ from the classpath root; a missing resource gives
        // null.
        return ResourceUtils.class.getClassLoader().getResourceAsStream("resources/" + resourceName);
    }

    /**
     * Gets the image.
     *
     * @param imageName the image name
     * @return the image
     */
    public static ImageIcon getImage(String imageName) {
        // Images are looked up under resources/images/.
        return new ImageIcon(getResource("images/" + imageName));
    }

    /**
     * Gets the resource.
     *
     * @param resourcePath the resource path
     * @return the resource
     */
    public static URL getResource(String resourcePath) {

        return ResourceUtils.class.getClassLoader().getResource("resources/" + resourcePath);
    }

}
