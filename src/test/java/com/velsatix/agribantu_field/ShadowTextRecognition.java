/*
 * Robolectric shadow in which TextRecognition.getClient returns SceneTextRecognizer.INSTANCE
 * whatever the options, so tests set the recognized result through its scene field, as StartApp's
 * "ocr scene" line does.
 */
package com.velsatix.agribantu_field;

import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import mlkitdevice.SceneTextRecognizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Routes the app's text recognizer to the on-device stand-in. */
@Implements(TextRecognition.class)
public class ShadowTextRecognition {
    @Implementation
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return SceneTextRecognizer.INSTANCE;
    }
}
