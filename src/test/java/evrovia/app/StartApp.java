/*
 * Launches the app as a launcher would and reports its first screen, printing the visible texts to
 * stdout and drawing the window into a PNG.
 */
package evrovia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import evrovia.server.BackendServer;

/**
 * The app's start: `mvn test -Dtest=StartApp`. Starts the backend replacement on a free port, points
 * evrovia.server at it, lets Robolectric create MyApplication and the launcher activity from the
 * manifest, prints the texts on screen and writes target/start/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        AppTest.server();
    }

    @Test
    public void start() throws Exception {
        BackendServer server = AppTest.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity is taken from the manifest's launch intent rather than named, so the test
        // follows whichever activity the manifest declares as launcher.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Lets 3000 ms pass through settle before the screen is read, so views filled by work
        // begun at startup are included.
        AppTest.settle(3000);
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + main.getSimpleName() + " (server " + server.getUrl() + ")");
        print(decor);
        // Drawing into the bitmap relies on the NATIVE graphics mode set on the class. A decor
        // view with zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips a hidden view together with its whole subtree and prints each
     * non-empty TextView in child order.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
