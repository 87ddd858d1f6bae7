/*
 * Adjusts an audio MediaFormat so a codec will accept it, and copies the final format values into
 * a RecordingConfig. If the codec already supports the format, it is left unchanged. Otherwise the
 * bitrate and channel count are clamped to the codec's ranges and the sample rate is replaced from
 * the supported list. The format is then checked again.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Range;

public abstract class CodecFormatUtils {
    public static boolean adjustFormatForCodec(MediaCodecInfo.CodecCapabilities codecCapabilities, MediaFormat mediaFormat) {
        if (codecCapabilities.isFormatSupported(mediaFormat)) {
            return true;
        }
        MediaCodecInfo.AudioCapabilities audioCapabilities = codecCapabilities.getAudioCapabilities();
        if (audioCapabilities == null) {
            // Without audio capabilities nothing is adjusted, so this check repeats the first one
            // and gives the same result.
            return codecCapabilities.isFormatSupported(mediaFormat);
        }
        Range<Integer> bitrateRange = audioCapabilities.getBitrateRange();
        bitrateRange.getClass();
        // The bitrate key is read unguarded, so the format must already contain it.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, clampToRange(bitrateRange, mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE)));
        if (audioCapabilities.getSupportedSampleRates() != null) {
            int[] supportedSampleRates = audioCapabilities.getSupportedSampleRates();
            supportedSampleRates.getClass();
            // Only codecs that report a discrete list of sample rates get this step;
            // NearestValue.find picks the replacement from that list.
            mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, NearestValue.find(supportedSampleRates, mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)));
        }
        // The channel count is clamped to 1 through the codec's maximum input channels; for
        // example, 6 channels with a maximum of 2 becomes 2.
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, clampToRange(new Range<>(1, audioCapabilities.getMaxInputChannelCount()), mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)));
        return codecCapabilities.isFormatSupported(mediaFormat);
    }

    /**
     * Clamps {@code value} into the inclusive bounds of {@code range}.
     */
    public static int clampToRange(Range<Integer> range, int value) {
        // Both bounds are inclusive; for example, with range [8000, 320000], 500000 gives 320000,
        // 4000 gives 8000 and 128000 is returned as it is.
        if (range.getLower() > value) {
            return range.getLower();
        } else if (range.getUpper() < value) {
            return range.getUpper();
        } else {
            return value;
        }
    }

    /**
     * Copies the config with bitrate, sample rate and channel count taken from the format.
     */
    public static RecordingConfig withFormatConfig(RecordingConfig config, MediaFormat mediaFormat) {
        // Only the bitrate falls back to the config's value when the format lacks it; sample rate
        // and channel count are read unconditionally.
        return RecordingConfig.copy(config, mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE) ? mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE) : config.bitrate, mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT), null, 1048547);
    }
}
