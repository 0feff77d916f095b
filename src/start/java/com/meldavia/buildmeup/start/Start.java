package com.meldavia.buildmeup.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.appyvet.materialrangebar.RangeBar;
import com.google.firebase.database.FirebaseDatabase;
import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.main.App;
import com.meldavia.buildmeup.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import settings.AppSettings;

/**
 * The app's start on the JVM: launches MainActivity under Robolectric as a user would (the
 * launcher intent, or a VIEW intent for a model file), lets the GL stand-in run the renderer,
 * prints what the screen shows and saves a PNG of the window (target/start.png).
 * Arguments: [model file] [path=value ...], each path=value written to the realtime database
 * before the app starts, as its service would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    public static void main(String[] args) {
        // The test runs inside its own runner, so the arguments cross over as one space-joined
        // property. An argument that itself contains spaces is split apart again in start().
        System.setProperty("start.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        // Rajawali's render timer does not stop by itself
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no arguments the property is "", which splits to one empty string and is skipped.
        // When several file arguments are given, the last one decides the intent.
        for (String arg : System.getProperty("start.args", "").trim().split("\\s+")) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                String value = arg.substring(eq + 1);
                FirebaseDatabase.getInstance().getReference(arg.substring(0, eq))
                        .setValue(value.matches("-?[0-9.]+") ? (Object) Double.valueOf(value) : value);
            } else if (!arg.isEmpty()) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(arg).getAbsoluteFile()));
                // Gives the VIEW intent the component that the package manager resolves for it, so
                // the launch goes to whichever activity handles a file URI.
                intent.setComponent(intent.resolveActivity(context.getPackageManager()));
            }
        }
        GlStandIn.answerCapabilityCheck();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        GlStandIn.start(activity);
        // Each round draws one frame and then drains the main looper, so work the renderer posts
        // to the UI thread is handled before the next frame.
        for (int i = 0; i < 10; i++) {
            GlStandIn.frames(activity, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RangeBar rangeBar = activity.findViewById(R.id.rb);
        TextView error = activity.findViewById(R.id.tvErrorMsg);
        System.out.println("title:          " + activity.getSupportActionBar().getTitle());
        System.out.println("header:         " + ((TextView) activity.findViewById(R.id.tvHeader)).getText());
        // Tick values are cast to int for display; pin values print as the range bar returns them.
        System.out.println("range bar:      " + (rangeBar.getVisibility() == View.VISIBLE
                ? "shown, ticks " + (int) rangeBar.getTickStart() + ".." + (int) rangeBar.getTickEnd()
                + ", pins " + rangeBar.getLeftPinValue() + "-" + rangeBar.getRightPinValue() : "hidden"));
        System.out.println("loading:        " + shown(activity.findViewById(R.id.clLoading)));
        System.out.println("error:          " + (error.getVisibility() == View.VISIBLE ? error.getText() : "none"));
        System.out.println("budget button:  " + shown(activity.findViewById(R.id.ibBudget)));
        System.out.println("blocks loaded:  " + (App.getInstance().getData() == null ? 0 : App.getInstance().getData().size()));
        System.out.println("main budget/m²: " + AppSettings.getInstance().getMainBudget());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which comes from the screen qualifier
        // on the class; native graphics mode lets draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot:     " + png);
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
