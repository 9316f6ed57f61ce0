// Stand-in for the ad service: why an ad did not load.
package k2;

public class LoadAdError {
}
