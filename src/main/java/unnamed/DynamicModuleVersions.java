package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/** The version of an optional module: its remote version when asked, else the bundled one. */
public final class DynamicModuleVersions {
    private DynamicModuleVersions() {}

    public static int getModuleVersion(Context context, String moduleName, boolean remote) {
        return remote ? DynamiteModule.getRemoteVersion(context, moduleName) : DynamiteModule.getLocalVersion(context, moduleName);
    }
}
