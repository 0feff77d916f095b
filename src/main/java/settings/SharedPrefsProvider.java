package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldavia.buildmeup.main.App;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SharedPrefsProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final SharedPrefsProvider instance;

    @Override
    public final SharedPreferences invoke() {
        Context context = App.Companion.getInstance();
        // The file name is the package name plus ".AppSettings".
        // Renaming AppSettings changes the file and leaves saved values behind.
        return context.getSharedPreferences(context.getPackageName() + "." + AppSettings.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public SharedPrefsProvider() {
        super(0);
    }

    static {
        instance = new SharedPrefsProvider();
    }
}
