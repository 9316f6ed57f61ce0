// Stand-in for the ad service: why a full-screen ad could not be shown.
package k2;

public class FullScreenAdError {
    private final String message;

    public FullScreenAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "FullScreenAdError: " + message;
    }
}
