/*
 * Resolves the launcher intent from the package manager, checks that it names the language screen,
 * starts that activity through Robolectric, and renders its window to target/start.png with native
 * graphics. The only check on the PNG is that it is not empty.
 */
package otg.explorer.usb.file.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import otg.explorer.usb.file.transfer.Activity.LangugeActivity;

/**
 * Starts the app the way the launcher does and writes its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensLanguageScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws unless the launcher class is an Activity, and a null launch intent
        // fails at getComponent.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(LangugeActivity.class, screen);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        android.view.View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels. The decor view's size comes from
        // the layout that setup ran, and a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
