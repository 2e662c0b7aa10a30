/*
 * start finds the launcher activity through the package manager and launches it. For up to five
 * hops it then drains the main looper and follows the next intent started by the current activity
 * or, failing that, by the application. report walks the last activity's decor view for texts and
 * draws it to a bitmap. Each hop replaces the activity, so only the final screen is reported.
 */
package jp.co.symetec.teltaria.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jp.co.symetec.teltaria.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (build-tools/start.sh): starts the app under Robolectric as a user would
 * open it. Robolectric creates App from the manifest; this launches the manifest's launcher activity,
 * follows the activities it starts, then writes the visible texts of the last screen to standard output
 * and target/start/screen.txt, and a PNG of its window to target/start/screen.png.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        // With no launcher entry there is nothing to open, so the run stops here instead of
        // reporting an empty screen.
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        launcher.setClassName(context, found.get(0).activityInfo.name);
        Activity activity = launch(launcher);
        // The cap of five stops activities that keep starting one another. The loop also ends at
        // the first intent without an explicit component.
        for (int hops = 0; hops < 5; hops++) {
            // Idling runs posted work, such as a startActivity that was posted to the looper,
            // before the started intents are read.
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // An activity started from the application context is recorded on the application's
            // shadow, not on the activity's.
            if (next == null) next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            activity = launch(next);
        }
        ShadowLooper.idleMainLooper();
        report(activity);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the component's name, which is why only intents with a component
        // reach here; the cast is unchecked.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // attached and laid out.
        return controller.setup().get();
    }

    private static void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        File dir = new File("target/start");
        dir.mkdirs();
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        for (String t : texts) out.append("  ").append(t).append('\n');
        System.out.print(out);
        try (PrintStream ps = new PrintStream(new File(dir, "screen.txt"), "UTF-8")) {
            ps.print(out);
        }
        // A root that was never measured has zero size; 1080 by 1920 is used instead so that
        // createBitmap gets positive dimensions.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("PNG of the window: " + new File(dir, "screen.png").getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view skips its whole subtree, so hidden texts stay out of the
        // report.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) texts.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
