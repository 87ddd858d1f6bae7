package unnamed;

/** Audio recording settings: bitrate, sample rate and channel count. */
public final class RecordingConfig {
    public final int bitrate;
    public final int sampleRate;
    public final int channelCount;

    public RecordingConfig(int bitrate, int sampleRate, int channelCount) {
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    /**
     * Copies the config; a set bit in {@code keep} keeps the config's own value (bit 2 the
     * bitrate, 3 the sample rate, 4 the channel count) instead of the one given.
     */
    public static RecordingConfig copy(RecordingConfig config, int bitrate, int sampleRate, int channelCount, Object unused, int keep) {
        return new RecordingConfig((keep & 4) != 0 ? config.bitrate : bitrate, (keep & 8) != 0 ? config.sampleRate : sampleRate, (keep & 16) != 0 ? config.channelCount : channelCount);
    }
}
