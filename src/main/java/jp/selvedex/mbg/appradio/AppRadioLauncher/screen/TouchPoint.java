/*
 * Float coordinates for one pointer, which PinchZoomDetector uses to measure the distance between
 * two fingers.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

class TouchPoint
{
    final PinchZoomDetector detector;

    public float x;

    public float y;

    public TouchPoint(PinchZoomDetector pinchzoomdetector, float f, float f1)
    {
        super();
        detector = pinchzoomdetector;
        x = f;
        y = f1;
    }
}
