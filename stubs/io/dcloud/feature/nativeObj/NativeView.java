// Stand-in for the app runtime (a host program, not rebuilt): a native view that the page places,
// kept by its manager under mUUID.
package io.dcloud.feature.nativeObj;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {
    public String mUUID;

    public NativeView(Context context, String uuid) {
        super(context);
        mUUID = uuid;
    }
}
