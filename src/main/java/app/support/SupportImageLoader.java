/*
 * UnicornImageLoader type that stores the application context taken from the context it is given.
 */
package app.support;

import android.content.Context;

import com.qiyukf.unicorn.api.UnicornImageLoader;

public class SupportImageLoader implements UnicornImageLoader {

    public final Context context;

    public SupportImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
