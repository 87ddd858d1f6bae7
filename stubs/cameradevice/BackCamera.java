/*
 * Stand-in for the device's back camera, which CameraX drives through Camera2 on a device and which
 * this machine lacks. It keeps the use cases bound to it and the analyzer each frame analysis
 * set, and capture sends one YUV frame of the given size to the analyzers of the bound analyses,
 * on their executors. The tests' ShadowProcessCameraProvider and ShadowImageAnalysis (named in
 * robolectric.properties) route CameraX's binding and analyzers to it.
 */
package cameradevice;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.TagBundle;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * Frames arrive only when capture() is called, never on their own as from a running camera, and
 * unbindAll() and reset() only clear these collections, since no camera is opened or closed.
 */
public final class BackCamera {
    public static final BackCamera INSTANCE = new BackCamera();

    public final List<UseCase> bound = new ArrayList<>();
    private final Map<ImageAnalysis, Object[]> analyzers = new WeakHashMap<>();

    public synchronized void bind(UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
    }

    public synchronized void unbindAll() {
        bound.clear();
    }

    public synchronized void setAnalyzer(ImageAnalysis analysis, Executor executor, ImageAnalysis.Analyzer analyzer) {
        analyzers.put(analysis, new Object[]{executor, analyzer});
    }

    public synchronized void reset() {
        bound.clear();
        analyzers.clear();
    }

    /** Sends a frame to each bound analysis; gives how many received it. */
    public synchronized int capture(int width, int height, long timestampNs) {
        int sent = 0;
        // Each call hands every analysis a new frame even while earlier frames are still open,
        // whereas CameraX's default keep-only-latest backpressure holds back new frames while the
        // analyzer has one.
        for (UseCase useCase : bound) {
            Object[] target = analyzers.get(useCase);
            if (target != null) {
                ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) target[1];
                Frame frame = new Frame(new YuvImage(width, height, timestampNs));
                ((Executor) target[0]).execute(() -> analyzer.analyze(frame));
                sent++;
            }
        }
        return sent;
    }

    /** A mid-grey YUV_420_888 image. */
    static final class YuvImage extends Image {
        private final int width;
        private final int height;
        private final long timestamp;
        private final Plane[] planes;

        YuvImage(int width, int height, long timestamp) {
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
            this.planes = new Plane[]{plane(width, height, 1), plane(width / 2, height / 2, 1), plane(width / 2, height / 2, 1)};
        }

        private static Plane plane(int rowStride, int rows, int pixelStride) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(rowStride * rows);
            while (buffer.hasRemaining()) {
                buffer.put((byte) 128);
            }
            buffer.rewind();
            return new Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return pixelStride;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }

    /** The analysis frame that wraps an image, upright, its crop the whole image. */
    public static final class Frame implements ImageProxy {
        private final Image image;
        private final ImageInfo info;
        private Rect cropRect;
        public boolean closed;

        Frame(Image image) {
            this.image = image;
            this.info = ImmutableImageInfo.create(TagBundle.emptyBundle(), image.getTimestamp(), 0, new Matrix());
            this.cropRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        }

        @Override
        public void close() {
            closed = true;
            image.close();
        }

        @Override
        public Rect getCropRect() {
            return cropRect;
        }

        @Override
        public void setCropRect(Rect rect) {
            // A rect reaching past the frame is stored as given and not copied, whereas
            // android.media.Image copies the rect and clips it to the image bounds.
            cropRect = rect != null ? rect : new Rect(0, 0, getWidth(), getHeight());
        }

        @Override
        public int getFormat() {
            return image.getFormat();
        }

        @Override
        public int getHeight() {
            return image.getHeight();
        }

        @Override
        public int getWidth() {
            return image.getWidth();
        }

        @Override
        public PlaneProxy[] getPlanes() {
            PlaneProxy[] proxies = new PlaneProxy[image.getPlanes().length];
            for (int i = 0; i < proxies.length; i++) {
                Image.Plane plane = image.getPlanes()[i];
                proxies[i] = new PlaneProxy() {
                    @Override
                    public int getRowStride() {
                        return plane.getRowStride();
                    }

                    @Override
                    public int getPixelStride() {
                        return plane.getPixelStride();
                    }

                    @Override
                    public ByteBuffer getBuffer() {
                        return plane.getBuffer();
                    }
                };
            }
            return proxies;
        }

        @Override
        public ImageInfo getImageInfo() {
            return info;
        }

        @Override
        public Image getImage() {
            return image;
        }
    }
}
