package unnamed;

import android.os.Bundle;
import android.view.View;

public final class nc {
    public int a;
    public int b;
    public int c;
    public int d;
    public mc e;
    public View f;
    public View g;
    public dz1 h;
    public pq1 i;
    public wb0 j;
    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public Bundle p;
}
