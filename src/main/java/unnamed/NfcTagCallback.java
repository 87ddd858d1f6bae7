package unnamed;

import android.nfc.NfcAdapter;

import com.velsatix.agribantu_field.MainActivity;

/**
 * Runs when an ignored tag leaves the field. A stop that came while the tag was ignored
 * (liveOcrActive) turns NFC dispatch and reader mode off now.
 */
public final class NfcTagCallback implements NfcAdapter.OnTagRemovedListener {
    public final MainActivity activity;

    public NfcTagCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagRemoved() {
        activity.nfcTagIgnored = false;
        if (!activity.liveOcrActive) {
            return;
        }
        activity.liveOcrActive = false;
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            try {
                adapter.disableForegroundDispatch(activity);
            } catch (Exception e) {
            }
            adapter.disableReaderMode(activity);
        }
    }
}
