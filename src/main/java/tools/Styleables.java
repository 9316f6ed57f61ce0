package tools;

/**
 * Attribute arrays passed to obtainStyledAttributes.
 */
public class Styleables {
    /**
     * Index 0: the theme's background for gallery items.
     */
    public static final int[] galleryItem = {android.R.attr.galleryItemBackground};
}
