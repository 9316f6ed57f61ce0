// Stand-in for the ad service: why a full-screen ad could not be shown.
package k2;

public class FullScreenAdError {
}
