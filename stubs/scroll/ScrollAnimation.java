package scroll;

/** Small stand-in for the support library's internal ramped scroll speed, which TaskRunnable (case 4) reads: 0 to 0.5 while ramping up, then on to 1 after stopTime. */
public final class ScrollAnimation {
    public long startTime, stopTime = -1, deltaTime, rampUpDuration = 500, rampDownDuration = 500;
    public float stopValue, velocity;

    public float valueAt(long time) {
        if (time < startTime) return 0f;
        if (stopTime < 0 || time < stopTime) return 0.5f * Math.min(1f, (time - startTime) / (float) rampUpDuration);
        return 1f - stopValue + stopValue * Math.min(1f, (time - stopTime) / (float) rampDownDuration);
    }
}
