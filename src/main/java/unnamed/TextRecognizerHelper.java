package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;
import com.velsatix.agribantu_field.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TextRecognizerHelper {
    public final MainActivity activity;
    public final ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextRecognizer recognizer;
    public TextRecognizer fallbackRecognizer;
    public long lastTimestampMs = 0;

    public volatile int sessionGeneration = 0;
    public volatile int attemptGeneration = 0;
    public int frameCounter = 0;
    public ExecutorService recognizerExecutor;
    public boolean shutdownPending = false;
    public final Object lock = new Object();
    public final java.util.LinkedHashMap<ExecutorService, Integer> usageCounts = new java.util.LinkedHashMap<>();
    public final java.util.LinkedHashSet<ExecutorService> pendingShutdown = new java.util.LinkedHashSet<>();

    public CameraSession cameraSession;
    public LineWriterAction callback;
    public PreviewHolder previewHolder;
    public volatile ImageTransform imageProxy;
    public Observer streamListener;

    public TextRecognizerHelper(MainActivity activity) {
        this.activity = activity;
    }

    public final void reportFrame(Text text, ImageFrame frame, int frameGeneration) {
        if (frameGeneration != sessionGeneration) return;

        if (this.previewHolder == null) return;

        ImageTransform currentImage = imageProxy;
        ImageTransform exportedImage = null;
        try {
            exportedImage = FrameTransforms.fromFrame(frame);
        } catch (Exception ignored) {}

        TransformMapping mapping = null;
        if (exportedImage != null && currentImage != null) {
            mapping = new TransformMapping(exportedImage, currentImage);
        }

        int width = this.previewHolder.getWidth();
        int height = this.previewHolder.getHeight();
        ArrayList<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        ArrayList<Text.Line> allLines = new ArrayList<>();

        for (Text.TextBlock textBlock : text.getTextBlocks()) {
            CollectionAppends.addAll(textBlock.getLines(), allLines);
        }

        for (Text.Line line : allLines) {
            Map<String, Object> boundingBox = (Map) MapUtil.mapOf(
                    new JsonField(
                            "left",
                            0.0
                            ),
                    new JsonField(
                            "top",
                            0.0
                            ),
                    new JsonField(
                            "width",
                            0.0
                            ),
                    new JsonField(
                            "height",
                            0.0
                            )
            );
            if (line.getBoundingBox() != null && mapping != null && width > 0 && height > 0) {
                RectF rectF;
                rectF = new RectF(line.getBoundingBox());
                ((Matrix) mapping.matrix).mapRect(rectF);
                Double left = Range.clamp(rectF.left / (float) width);
                Double top = Range.clamp(rectF.top / (float) height);
                Double boxWidth = Range.clamp(rectF.width() / (float) width);
                Double boxHeight = Range.clamp(rectF.height() / (float) height);
                boundingBox = (Map) MapUtil.mapOf(
                        new JsonField(
                                "left",
                                left
                        ),
                        new JsonField(
                                "top",
                                top
                        ),
                        new JsonField(
                                "width",
                                boxWidth
                        ),
                        new JsonField(
                                "height",
                                boxHeight
                        )
                );
            }
            Map<String, Object> lineMap = (Map) MapUtil.mapOf(
                    new JsonField(
                            "text",
                            line.getText()
                    ),
                    new JsonField(
                            "confidence",
                            Float.isNaN(line.getConfidence()) ? null : Double.valueOf(line.getConfidence())
                    ),
                    new JsonField(
                            "boundingBox",
                            boundingBox
                    )
            );
            lines.add(lineMap);
        }

        Map<String, Object> payload = (Map) MapUtil.mapOf(
                new JsonField(
                        "type",
                        "frame"
                ),
                new JsonField(
                        "fullText",
                        text.getText()
                ),
                new JsonField(
                        "lines",
                        lines
                ),
                new JsonField(
                        "imageWidth",
                        width
                ),
                new JsonField(
                        "imageHeight",
                        height
                ),
                new JsonField(
                        "sessionGeneration",
                        sessionGeneration
                ),
                new JsonField(
                        "attemptGeneration",
                        attemptGeneration
                ),
                new JsonField(
                        "frameSequence",
                        frameCounter++
                ),
                new JsonField(
                        "capturedAtMs",
                        System.currentTimeMillis()
                )
        );

        if (callback != null) callback.emit(payload);
    }

    public final void reportError(int generation, String message) {
        if (generation != sessionGeneration) return;
        Map<String, Object> payload = (Map) MapUtil.mapOf(
                new JsonField(
                        "type",
                        "error"
                ),
                new JsonField(
                        "code",
                        "recognize_failed"
                ),
                new JsonField(
                        "message",
                        message
                ),
                new JsonField(
                        "sessionGeneration",
                        sessionGeneration
                ),
                new JsonField(
                        "attemptGeneration",
                        attemptGeneration
                ),
                new JsonField(
                        "capturedAtMs",
                        System.currentTimeMillis()
                )
        );
        if (callback != null) callback.emit(payload);
    }

    public static Bitmap loadOrientedBitmap(String path) throws IOException {
        int orientation = (new ExifInterface(path)).getAttributeInt("Orientation", 1);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Preconditions.reportFailure("Could not decode image at ".concat(path));
            return null;
        }

        android.graphics.Matrix matrix = new android.graphics.Matrix();
        switch (orientation) {
            case 2: matrix.postScale(-1.0f, 1.0f); break;
            case 3: matrix.postRotate(180.0f); break;
            case 4: matrix.postScale(1.0f, -1.0f); break;
            case 5: matrix.postRotate(90.0f); matrix.postScale(-1.0f, 1.0f); break;
            case 6: matrix.postRotate(90.0f); break;
            case 7: matrix.postRotate(270.0f); matrix.postScale(-1.0f, 1.0f); break;
            case 8: matrix.postRotate(270.0f); break;
            default: return bitmap;
        }

        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (out != bitmap) bitmap.recycle();
        return out;
    }

    public static Map<String, Object> normalizeBox(Rect rect, int w, int h) {
        if (rect == null || w <= 0 || h <= 0) {
            return (Map)MapUtil.mapOf(new JsonField("left", 0.0D), new JsonField("top", 0.0D), new JsonField("width", 0.0D), new JsonField("height", 0.0D));
        }
        return (Map)MapUtil.mapOf(new JsonField("left", rect.left / (double)w), new JsonField("top", rect.top / (double)h), new JsonField("width", rect.width() / (double)w), new JsonField("height", rect.height() / (double)h));
    }

    public static Map<String, Object> buildResultMap(Text text, int imageWidth, int imageHeight) {
        Iterable textBlocks = text.getTextBlocks();
        Collection out = new ArrayList(CollectionUtils.sizeOrDefault(textBlocks, 10));
        for (Object block : textBlocks) {
        Map regionMap = MapUtil.mapOf(
                new JsonField("text", ((Text.TextBlock)block).getText()),
                new JsonField("confidence", null),
                new JsonField("boundingBox", normalizeBox(((Text.TextBlock)block).getBoundingBox(), imageWidth, imageHeight)),
                new JsonField("lines", map(((Text.TextBlock)block).getLines(), imageWidth, imageHeight))
            );
            out.add(regionMap);
        }
        return MapUtil.mapOf(
                new JsonField("fullText", text.getText()),
                new JsonField("imageWidth", imageWidth),
                new JsonField("imageHeight", imageHeight),
                new JsonField("regions", out)
        );
    }

    private static List<Map<String, Object>> map(List<Text.Line> lines, int w, int h) {
        List<Map<String, Object>> out = new ArrayList(CollectionUtils.sizeOrDefault(lines, 10));
        for (Object line : lines) {
            out.add(
                    MapUtil.mapOf(
                        new JsonField("text", ((Text.Line)line).getText()),
                        new JsonField("confidence", Float.isNaN(((Text.Line)line).getConfidence()) ? null : Double.valueOf(((Text.Line)line).getConfidence())),
                        new JsonField("boundingBox", normalizeBox(((Text.Line)line).getBoundingBox(), w, h))
                    )
            );
        }
        return out;
    }

    public final void releaseExecutor(ExecutorService executor) {
        ExecutorService toShutdown = null;
        TextRecognizer toClose = null;

        synchronized (lock) {
            Integer count = usageCounts.get(executor);
            int usage = count != null ? count : 1;
            usage -= 1;

            if (usage <= 0) {
                usageCounts.remove(executor);

                if (pendingShutdown.remove(executor)) {
                    toShutdown = executor;
                }
            } else {
                usageCounts.put(executor, usage);
            }

            if (shutdownPending && usageCounts.isEmpty()) {
                toClose = fallbackRecognizer;
                fallbackRecognizer = null;
                shutdownPending = false;
            }
        }

        if (toShutdown != null) {
            toShutdown.shutdown();
        }

        if (toClose != null) {
            toClose.close();
        }
    }

    public final void reset() {
        if (cameraSession != null) {
            try {
                cameraSession.release();
            } catch (Exception ignored) {
                // Ignore cleanup failures.
            }
        }
        if (streamListener != null && previewHolder != null) {
            LiveData previewState = previewHolder.getPreviewStreamState();
            if (previewState != null) {
                previewState.removeObserver(streamListener);
            }
        }
        streamListener = null;
        imageProxy = null;
        cameraSession = null;
        previewHolder = null;
        callback = null;

        ExecutorService executorToShutdown = recognizerExecutor;
        if (executorToShutdown != null) {
            boolean canShutdownNow = false;
            synchronized (lock) {
                Integer count = usageCounts.get(executorToShutdown);
                int usage = count != null ? count : 0;
                if (usage == 0) {
                    canShutdownNow = true;
                } else {
                    pendingShutdown.add(executorToShutdown);
                }
            }
            if (canShutdownNow) executorToShutdown.shutdown();
        }

        recognizerExecutor = null;
    }
}
