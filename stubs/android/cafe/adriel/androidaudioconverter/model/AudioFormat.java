// Replacement for AndroidAudioConverter (not served): the target formats the app asks for.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    /**
     * Only MP3 is listed, while the public enum offers several more formats.
     */
    MP3;

    public String getFormat() {
        return name().toLowerCase();
    }
}
