package unnamed;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import com.velsatix.agribantu_field.MainActivity;

/**
 * Reader-mode tags, read like an NDEF intent: one text record gives a shift action; a tag
 * without NDEF gives tagTechnologyUnsupported, any other content payloadUnsupported.
 */
public final class NfcReaderCallback implements NfcAdapter.ReaderCallback {
    public final MainActivity activity;
    public final int kind;

    public NfcReaderCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        activity.ignoreNfcTag(tag);
        Ndef ndef = Ndef.get(tag);
        if (ndef == null) {
            activity.sendNfcError("tagTechnologyUnsupported");
            return;
        }
        NdefMessage message = ndef.getCachedNdefMessage();
        String text = message == null ? null : MainActivity.decodeNdefText(message);
        if (text == null) {
            activity.sendNfcError("payloadUnsupported");
        } else {
            activity.sendShiftAction(text);
        }
    }
}
