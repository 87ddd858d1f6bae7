package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.PriorityQueue;

public final class PointerPacketWriter {
    public final EventTracker eventTracker;
    public int cachedListItemHeight;
    // Gesture start positions, keyed by packed pointer id.
    public final HashMap<Integer, float[]> pointerOrigins;
    public final io.flutter.embedding.engine.renderer.e renderer;
    public final boolean trackEvents;

    public PointerPacketWriter(io.flutter.embedding.engine.renderer.e renderer, boolean trackEvents) {
        this.renderer = renderer;
        this.pointerOrigins = new HashMap<>();
        if (EventTracker.instance == null) {
            EventTracker.instance = new EventTracker(0);
        }
        this.eventTracker = EventTracker.instance;
        this.trackEvents = trackEvents;
    }

    public static int mapPointerKind(int motionEventAction) {
        if (motionEventAction == 0 || motionEventAction == 5) {
            return 4;
        }
        if (motionEventAction == 1 || motionEventAction == 6) {
            return 6;
        }
        if (motionEventAction == 2) {
            return 5;
        }
        if (motionEventAction == 7 || motionEventAction == 8) {
            return 3;
        }
        return motionEventAction == 3 ? 0 : -1;
    }

    // Writes one 288-byte pointer record (36 eight-byte fields).
    public final void packPointer(MotionEvent event, int pointerIndex, int eventTypeOverride, int
            flags, Matrix matrix, ByteBuffer buffer, Context context) {
        if (eventTypeOverride != -1) {
            int actualPointerId = event.getPointerId(pointerIndex);
            // Pointer id in the upper bits, 3-bit tool type in the lower bits
            int maskedPointerId = (event.getToolType(pointerIndex) & 7) | (actualPointerId << 3);
            int toolType = event.getToolType(pointerIndex);

            int pointerKind;
            if (toolType == 1) pointerKind = 0;
            else if (toolType == 2) pointerKind = 2;
            else if (toolType == 3) pointerKind = 1;
            else if (toolType == 4) pointerKind = 3;
            else pointerKind = 5;

            float[] pointerPoint = new float[]{event.getX(pointerIndex), event.getY(pointerIndex)};
            matrix.mapPoints(pointerPoint);

            long buttons = 0;
            if (pointerKind == 1) {
                buttons = event.getButtonState() & 31;
                if (buttons == 0 && event.getSource() == 8194 && eventTypeOverride == 4) {
                    this.pointerOrigins.put(maskedPointerId, pointerPoint);
                }
            } else if (pointerKind == 2) {
                buttons = (event.getButtonState() >> 4) & 15;
            }

            boolean shouldRecyclePointerId = false;
            int overrideType = -1;
            if (this.pointerOrigins.containsKey(maskedPointerId)) {
                shouldRecyclePointerId = true;
                if (eventTypeOverride == 4) {
                    overrideType = 7;
                } else if (eventTypeOverride == 5) {
                    overrideType = 8;
                } else if (eventTypeOverride == 6 || eventTypeOverride == 0) {
                    overrideType = 9;
                }
                if (overrideType == -1) return;
            }

            long timeToken = 0;
            if (this.trackEvents) {
                EventTracker tracker = this.eventTracker;
                timeToken = MotionEventIds.counter.incrementAndGet();
                MotionEvent eventCopy = MotionEvent.obtain(event);
                ((LongSparseArray) tracker.eventsById).put(timeToken, eventCopy);
                ((PriorityQueue) tracker.pendingIds).add(timeToken);
            }

            boolean isScrollOrZoom = event.getActionMasked() == 8;
            long nanoTimestamp = event.getEventTime() * 1000;

            buffer.putLong(timeToken);
            buffer.putLong(nanoTimestamp);
            if (shouldRecyclePointerId) {
                buffer.putLong(overrideType);
                buffer.putLong(4);
            } else {
                buffer.putLong(eventTypeOverride);
                buffer.putLong(pointerKind);
            }
            buffer.putLong(isScrollOrZoom ? 1L : 0L);
            buffer.putLong(maskedPointerId);
            buffer.putLong(0);

            if (shouldRecyclePointerId) {
                float[] origin = this.pointerOrigins.get(maskedPointerId);
                buffer.putDouble(origin[0]);
                buffer.putDouble(origin[1]);
            } else {
                buffer.putDouble(pointerPoint[0]);
                buffer.putDouble(pointerPoint[1]);
            }

            buffer.putDouble(0.0);
            buffer.putDouble(0.0);
            buffer.putLong(buttons);
            buffer.putLong(0);
            buffer.putLong(0);

            buffer.putDouble(event.getPressure(pointerIndex));
            double pressureMin = 0.0;
            double pressureMax = 1.0;
            if (event.getDevice() != null) {
                InputDevice.MotionRange range = event.getDevice().getMotionRange(2);
                if (range != null) {
                    pressureMin = range.getMin();
                    pressureMax = range.getMax();
                }
            }
            buffer.putDouble(pressureMin);
            buffer.putDouble(pressureMax);

            if (pointerKind == 2) {
                buffer.putDouble(event.getAxisValue(24, pointerIndex));
                buffer.putDouble(0.0);
            } else {
                buffer.putDouble(0.0);
                buffer.putDouble(0.0);
            }

            buffer.putDouble(event.getSize(pointerIndex));
            buffer.putDouble(event.getToolMajor(pointerIndex));
            buffer.putDouble(event.getToolMinor(pointerIndex));
            buffer.putDouble(0);
            buffer.putDouble(0);
            buffer.putDouble(event.getAxisValue(8, pointerIndex));

            if (pointerKind == 2) {
                buffer.putDouble(event.getAxisValue(25, pointerIndex));
            } else {
                buffer.putDouble(0.0);
            }

            buffer.putLong(flags);

            if (isScrollOrZoom) {
                double horizontalScrollFactor;
                double verticalScrollFactor;
                if (context != null) {
                    horizontalScrollFactor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? ViewConfiguration.get(context).getScaledHorizontalScrollFactor()
                            : getListItemHeight(context);
                    verticalScrollFactor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? ViewConfiguration.get(context).getScaledVerticalScrollFactor()
                            : getListItemHeight(context);
                } else {
                    horizontalScrollFactor = 48.0;
                    verticalScrollFactor = 48.0;
                }

                buffer.putDouble(-event.getAxisValue(10, pointerIndex) * horizontalScrollFactor);
                buffer.putDouble(-event.getAxisValue(9, pointerIndex) * verticalScrollFactor);
            } else {
                buffer.putDouble(0.0);
                buffer.putDouble(0.0);
            }

            if (shouldRecyclePointerId) {
                float[] origin = this.pointerOrigins.get(maskedPointerId);
                buffer.putDouble(pointerPoint[0] - origin[0]);
                buffer.putDouble(pointerPoint[1] - origin[1]);
            } else {
                buffer.putDouble(0.0);
                buffer.putDouble(0.0);
            }

            buffer.putDouble(0);
            buffer.putDouble(0);
            buffer.putDouble(1.0);
            buffer.putDouble(0);
            buffer.putLong(0);

            if (shouldRecyclePointerId && overrideType == 9) {
                this.pointerOrigins.remove(maskedPointerId);
            }
        }
    }

    public final int getListItemHeight(Context context) {
        if (this.cachedListItemHeight == 0) {
            TypedValue typedValue = new TypedValue();
            if (!context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true)) {
                return 48;
            }
            this.cachedListItemHeight = (int) typedValue.getDimension(context.getResources().getDisplayMetrics());
        }
        return this.cachedListItemHeight;
    }

    public final void dispatchMotionEvent(MotionEvent event, Matrix matrix) {
        int maskedAction = event.getActionMasked();
        int eventType = mapPointerKind(event.getActionMasked());
        boolean isPointerDown = maskedAction == 0 || maskedAction == 5;
        boolean isPointerUp = !isPointerDown && (maskedAction == 1 || maskedAction == 6);
        int tempToolType = event.getToolType(event.getActionIndex());
        int primaryToolType = (tempToolType == 1) ? 0
                : (tempToolType == 2) ? 2
                : (tempToolType == 3) ? 1
                : (tempToolType == 4) ? 3
                : 5;
        boolean removeHoverOnPointerUp = isPointerUp && primaryToolType == 0;
        int pointerCount = event.getPointerCount();
        int extraPointerCount = removeHoverOnPointerUp ? 1 : 0;
        int totalPacketCount = pointerCount + extraPointerCount;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(totalPacketCount * 288);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        if (isPointerDown) {
            packPointer(event, event.getActionIndex(), eventType, 0, matrix, byteBuffer, null);
        } else if (isPointerUp) {
            for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
                if (pointerIndex != event.getActionIndex()) {
                    if (event.getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_FINGER) {
                        packPointer(event, pointerIndex, 5, 1, matrix, byteBuffer, null);
                    }
                }
            }
            packPointer(event, event.getActionIndex(), eventType, 0, matrix, byteBuffer, null);
            if (removeHoverOnPointerUp) {
                packPointer(event, event.getActionIndex(), 2, 0, matrix, byteBuffer, null);
            }
        } else {
            for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
                int packedFlags = (pointerCount << 8) | 2;
                packPointer(event, pointerIndex, eventType, packedFlags, matrix, byteBuffer, null);
            }
        }
        int offset = byteBuffer.position();
        if (offset % 288 == 0) {
            renderer.a.dispatchPointerDataPacket(byteBuffer, byteBuffer.position());
        } else {
            Preconditions.rejectPacket("Packet position is not on field boundary");
        }
    }

    public static final Matrix IDENTITY_MATRIX = new Matrix();
}
