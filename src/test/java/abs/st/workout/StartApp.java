/*
 * Drives one real start of the app under Robolectric and prints what each screen shows.
 * startServer publishes the server's base URL in a system property. The test resolves and opens
 * the launcher activity and taps the enter button when it is visible. It then advances the main
 * looper one second at a time until the splash starts another activity, which it opens too. open
 * lays out each screen at a fixed size, print walks its views, and describe turns each view into
 * at most one line. The test ends by reporting how many A/B requests and statistics events the
 * server received.
 */
package abs.st.workout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The README's start command (mvn -B -o test -Dtest=StartApp): starts the stand-in server, points
 * the app at it, starts the manifest's launcher under Robolectric with the real Application, goes
 * from the splash to home (ticked privacy prompt: Enter; else the splash animation) and prints
 * what each screen shows. The name matches none of surefire's test patterns, so only -Dtest runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static StandInServer server;

    /** Before the test's Application starts, so MainApp's start-up already talks to the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new File(StandInServer.DEFAULT_AB_CONFIG));
        server.start(0);
        System.setProperty(StandInServer.BASE_URL_PROPERTY, server.getBaseUrl());
        System.out.println("stand-in server: " + server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Asks the package manager for the activity that answers the launcher intent in this
        // package, so the test follows whatever class that is instead of naming one.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // setClassName makes the launch intent explicit, which open needs because it loads the
        // screen class from the intent's component.
        Activity splash = open(launch.setClassName(app, launcher.activityInfo.name));

        View enter = find(splash, "splash_enter_btn");
        // The button counts only when shown: an unknown id gives null, and a hidden button falls
        // back to waiting.
        if (enter != null && enter.isShown()) {
            System.out.println("-> tapping " + ((TextView) enter).getText());
            enter.performClick();
        } else {
            System.out.println("-> waiting for the splash animation");
        }
        Intent next = null;
        // Advances the main looper's clock by up to ten seconds, one second at a time, so delayed
        // splash work runs; it stops as soon as the splash has started a screen.
        for (int i = 0; i < 10 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash started no screen");
        }
        open(next);
        System.out.println("stand-in server: " + server.getAbRequests().size() + " A/B request(s), "
                + server.getStatsEvents().size() + " statistics event(s) received");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume and makes it visible; idle then
        // runs what those steps posted to the main thread.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at a fixed 1080 by 4000 px, tall so long screens are not cut off,
        // giving the same sizes on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        System.out.println("=== " + screen.getSimpleName());
        print(activity.findViewById(android.R.id.content), "  ");
        return activity;
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    /** Each shown view that carries something to see: texts, images, progress, day circles. */
    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children indent one step further only under a view that printed a line, so
                // silent containers add no depth.
                print(group.getChildAt(i), line != null ? indent + "  " : indent);
            }
        }
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        // A view without an id reports View.NO_ID, which is -1, so only a positive id counts as
        // named.
        boolean hasId = view.getId() > 0;
        String id = hasId ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String state = (view.isEnabled() ? "" : " disabled") + (view.isSelected() ? " selected" : "");
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // A text view with neither id nor text is skipped; one with an id prints even when its
            // text is empty.
            return !hasId && text.length() == 0 ? null : name + id + " \"" + text + "\"" + state;
        }
        if (view instanceof ProgressBar) {
            return name + id + " " + ((ProgressBar) view).getProgress() + "%";
        }
        if (view instanceof ImageView) {
            CharSequence label = view.getContentDescription();
            return !hasId && label == null ? null : name + id + (label != null ? " \"" + label + "\"" : "") + state;
        }
        Object day = view.getTag();
        // Matched by simple class name and read by reflection, so the test needs no compile-time
        // access to that class; a tag of any class named ItemData counts.
        if (day != null && day.getClass().getSimpleName().equals("ItemData")) {
            boolean rest = (Boolean) field(day, "isNoAdItem");
            // A day view with more than one child is reported as the current day.
            boolean current = ((ViewGroup) view).getChildCount() > 1;
            return (rest ? "rest day" : "day " + field(day, "label") + " " + field(day, "percent") + "%") + (current ? " (current)" : "");
        }
        if (!hasId) {
            return null;
        }
        // a row of images such as the difficulty stars: how many are selected
        int selected = 0;
        // For a named ViewGroup, counts its selected children; for example, 3 selected out of 5
        // prints "3 of 5 selected", and none selected prints just name and id.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                selected += ((ViewGroup) view).getChildAt(i).isSelected() ? 1 : 0;
            }
        }
        return name + id + (selected > 0 ? " " + selected + " of " + ((ViewGroup) view).getChildCount() + " selected" : "");
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField finds only fields declared on the object's own class, not inherited
            // ones. Any reflection failure becomes an IllegalStateException, which ends the run.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
