package unnamed;

import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.media.AudioRecord;
import android.media.CamcorderProfile;
import android.media.EncoderProfiles;

import androidx.camera.core.impl.EncoderProfilesProxy.AudioProfileProxy;
import androidx.camera.core.impl.EncoderProfilesProxy.ImmutableEncoderProfilesProxy;
import androidx.camera.core.impl.EncoderProfilesProxy.VideoProfileProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileMapper {

    public static ImmutableEncoderProfilesProxy buildMediaProfiles(EncoderProfiles profiles) {
        int durationSeconds = profiles.getDefaultDurationSeconds();
        int fileFormat = profiles.getRecommendedFileFormat();
        List<EncoderProfiles.AudioProfile> audioProfiles = profiles.getAudioProfiles();
        ArrayList<AudioProfileProxy> audioNativeList = new ArrayList<>();
        for (EncoderProfiles.AudioProfile audioProfile : audioProfiles) {
            int codec = audioProfile.getCodec();
            String mediaType = audioProfile.getMediaType();
            int bitrate = audioProfile.getBitrate();
            int sampleRate = audioProfile.getSampleRate();
            int channels = audioProfile.getChannels();
            int profile = audioProfile.getProfile();
            audioNativeList.add(AudioProfileProxy.create(codec, mediaType, bitrate, sampleRate, channels, profile));
        }
        List<EncoderProfiles.VideoProfile> videoProfileList = profiles.getVideoProfiles();

        ArrayList<VideoProfileProxy> videoNativeList = new ArrayList<>();
        for (EncoderProfiles.VideoProfile videoProfile : videoProfileList) {
            int codec = videoProfile.getCodec();
            String mediaType = videoProfile.getMediaType();
            int bitrate = videoProfile.getBitrate();
            int frameRate = videoProfile.getFrameRate();
            int width = videoProfile.getWidth();
            int height = videoProfile.getHeight();
            int profile = videoProfile.getProfile();
            videoNativeList.add(VideoProfileProxy.create(codec, mediaType, bitrate, frameRate, width, height, profile, 8, 0, 0));
        }
        return ImmutableEncoderProfilesProxy.create(durationSeconds, fileFormat, audioNativeList, videoNativeList);
    }

    public static EncoderProfiles getEncoderProfiles(int quality, String cameraId) {
        return CamcorderProfile.getAll(cameraId, quality);
    }

    public static boolean isLocationMock(Location location) {
        return location.isMock();
    }

    public static void disableActionAuthentication(Notification.Action.Builder b) {
        b.setAuthenticationRequired(false);
    }

    public static void setRecordContext(AudioRecord.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static void setForegroundBehavior(Notification.Builder notificationBuilder, int
            foregroundServiceBehavior) {
        notificationBuilder.setForegroundServiceBehavior(foregroundServiceBehavior);
    }
}
