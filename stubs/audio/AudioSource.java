// Stand-in for the device's microphone: only what the recorder calls.
package audio;

/** Stand-in for the microphone's audio source: it records until stopped. */
public final class AudioSource {
    public boolean recording = true;

    public void stop() {
        recording = false;
    }
}
