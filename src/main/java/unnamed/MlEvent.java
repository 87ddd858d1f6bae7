package unnamed;

import java.util.List;

/** An ML stats log event; a download event travels in downloadEvent. */
public final class MlEvent {
    public final int kind;
    public String appPackageName;
    public String appVersion;
    public List deviceLanguageTags;
    public Boolean isInThinModule;
    public String eventName;
    public String modelName;
    public String sdkInstanceId;
    public Integer eventCode;
    public Integer moduleVersion;
    public ModelDownloadEvent downloadEvent;

    public MlEvent(int kind) {
        this.kind = kind;
    }
}
