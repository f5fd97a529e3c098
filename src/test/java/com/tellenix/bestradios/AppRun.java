/*
 * Runs the app end to end under Robolectric and drives it from a step script, printing what
 * happens. run starts a local StationServer, aims the icon mirror at it, makes audio writes take
 * real time and optionally restores saved data. start then brings up SplashActivity and the
 * MainActivity it opens. Each script line goes through step, which idles the main looper
 * afterwards, and then report. The fields hold the screen and what report last saw, so only
 * changes print. At the end the saved state is copied back and the server stopped.
 */
package com.tellenix.bestradios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belmerix.radio.mgr.RadioSvc;

import app.radio.ChannelEntry;
import app.radio.ChannelSelection;
import app.radio.IntRect;
import app.radio.ItemGridView;
import app.radio.PageScroller;
import app.radio.StreamRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * Starts the app as Android does, under Robolectric: SplashActivity, RadioSvc.init, the
 * MainActivity the splash opens, and the stand-in station server. Then it plays the step file
 * named by -Dsteps (one step a line, # starts a comment):
 *
 *   click ID | tap X Y | menu ID | item N | button positive|negative|neutral | set ID VALUE |
 *   broadcast RECEIVER | wait MS | show | shot FILE.png | pick [FOLDER]
 *
 * Run: mvn -q test -Dtest=AppRun -Dsteps=FILE [-Dstate=DIR]. Its name keeps it out of the normal
 * test run. With -Dstate, DIR is the app's kept state: copied into its data folder before the
 * start, and back after the last step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AppRun {

    /**
     * The main screen returned by start; every step, show and report works on it.
     */
    private Activity activity;
    /**
     * Text of the toast report saw last, so a toast prints once however many steps it stays the
     * latest.
     */
    private String lastToast;
    /**
     * Together with dialogShowing, what report saw last: a different dialog, or the same one shown
     * again, counts as opened.
     */
    private Dialog lastDialog;
    private boolean dialogShowing;
    /**
     * The request already granted. getLastRequestedPermission keeps returning it, so comparing by
     * identity answers each request once.
     */
    private ShadowActivity.PermissionsRequest lastPermissionRequest;

    @Test
    public void run() throws Exception {
        // Started before the app so it is already listening; it is stopped in the finally block
        // whatever happens.
        StationServer server = new StationServer();
        // the setting that points the icon cache's downloads at the stand-in server
        System.setProperty("icon.mirror", "http://127.0.0.1:" + StationServer.port());
        // A device's audio output takes data at its own pace: a write lasts as long as it plays.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            try {
                // Sleep time is bytes divided by bytes per second, counting two bytes a sample.
                // For example, 17,640 bytes at 44,100 Hz stereo gives 17,640*1000/176,400 = 100
                // ms.
                Thread.sleep(data.length * 1000L / (format.getSampleRate() * format.getChannelCount() * 2));
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            }
        });
        StorageProvider.register();
        String state = System.getProperty("state");
        // The parent of the files folder is the app's data folder, holding files, shared_prefs and
        // the caches.
        File data = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();
        try {
            // Copied before the start so the app reads the saved files and preferences from its
            // first screen on.
            if (state != null)
                copyState(new File(state), data);
            activity = start(60000);
            String steps = System.getProperty("steps");
            if (steps == null) {
                System.out.println("no -Dsteps=FILE given: showing the screen once");
                show();
                return;
            }
            // The whole script is read at once, and steps run in file order.
            List<String> lines = Files.readAllLines(new File(steps).toPath());
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                System.out.println("> " + line);
                // A step that throws is printed with at most eight stack frames, and the script
                // goes on with the next line.
                try {
                    step(line.split("\\s+"));
                } catch (Exception e) {
                    System.out.println("  failed: " + e);
                    StackTraceElement[] st = e.getStackTrace();
                    for (int i = 0; i < st.length && i < 8; i++)
                        System.out.println("      at " + st[i]);
                }
                // Runs after failed steps too, so a dialog or permission request they caused is
                // still handled.
                report();
            }
        } finally {
            // Skipped when start failed, since there is then no screen to pause.
            if (state != null && activity != null) {
                // the app is closed as a person leaves it: its screen pauses (and saves) and stops
                new Instrumentation().callActivityOnPause(activity);
                new Instrumentation().callActivityOnStop(activity);
                // Gives work posted by onPause and onStop time to finish writing before the copy.
                idle(200);
                copyState(data, new File(state));
                System.out.println("state kept in " + state);
            }
            server.stop();
        }
    }

    /** Replaces the app's kept folders in to (files, shared_prefs, app_*: all but its caches) with those of from. */
    private static void copyState(File from, File to) throws IOException {
        // Takes names from both folders, so one found only in to is deleted and to ends up
        // matching from.
        Set<String> names = new TreeSet<>();
        for (File dir : new File[]{from, to})
            if (dir.list() != null)
                names.addAll(Arrays.asList(dir.list()));
        for (String name : names) {
            // Skips cache, code_cache and any other name ending in cache.
            if (name.endsWith("cache"))
                continue;
            Path src = new File(from, name).toPath(), dst = new File(to, name).toPath();
            if (Files.exists(dst))
                try (Stream<Path> old = Files.walk(dst)) {
                    // Reverse order visits children before their folder, so each folder is already
                    // empty when deleted.
                    for (Path p : (Iterable<Path>) old.sorted(Comparator.reverseOrder())::iterator)
                        Files.delete(p);
                }
            if (Files.exists(src))
                try (Stream<Path> all = Files.walk(src)) {
                    // Files.walk yields a folder before its contents, so Files.copy creates each
                    // folder empty before the files go into it, e.g. shared_prefs before
                    // shared_prefs/a.xml.
                    for (Path p : (Iterable<Path>) all::iterator)
                        Files.copy(p, dst.resolve(src.relativize(p).toString()));
                }
        }
    }

    /**
     * Answers the folder picker (ACTION_OPEN_DOCUMENT_TREE) the screen started, as the system
     * does when a folder is chosen: RESULT_OK with its tree URI on the stand-in storage provider.
     */
    private void pick(String folder) {
        // Takes the latest activity started for a result; anything other than the folder picker
        // throws.
        ShadowActivity.IntentForResult req = shadowOf(activity).getNextStartedActivityForResult();
        if (req == null || !Intent.ACTION_OPEN_DOCUMENT_TREE.equals(req.intent.getAction()))
            throw new IllegalStateException("no folder picker open");
        // The tree URI names the folder under StorageProvider's root. The grant flags include the
        // persistable one, so the app can take a lasting permission on the URI.
        Intent result = new Intent().setData(StorageProvider.treeUri(folder))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        System.out.println("  picked " + result.getData() + " (" + new File(StorageProvider.ROOT, folder) + ")");
        // Delivers the result as if the picker had returned, using the request's own intent so its
        // request code matches.
        shadowOf(activity).receiveResult(req.intent, Activity.RESULT_OK, result);
    }

    /**
     * Builds the splash screen, runs the main looper until the splash has started MainActivity
     * (after RadioSvc.init), then builds that activity from the splash's intent.
     */
    public static MainActivity start(long timeoutMs) {
        long t0 = System.currentTimeMillis();
        // setup runs create, start and resume, so the splash begins its work at once.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("splash shown");
        Intent next = null;
        // Polls in 50 ms slices of looper time until the splash starts an activity. It gives up
        // after timeoutMs, putting RadioSvc's readiness in the message.
        while (next == null) {
            if (System.currentTimeMillis() - t0 > timeoutMs)
                throw new AssertionError("the splash did not open the main screen within " + timeoutMs
                        + " ms (RadioSvc ready: " + RadioSvc.isReady() + ")");
            idle(50);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        System.out.println("RadioSvc ready: " + RadioSvc.isReady() + ", splash opened "
                + next.getComponent().getShortClassName() + " after " + (System.currentTimeMillis() - t0) + " ms");
        // Prints the station count for the chosen country, or that no list was loaded.
        String country = RadioSvc.stationRepository.getCountry();
        List<?> stations = RadioSvc.stationRepository.getStationList(country);
        System.out.println("country " + country + ": " + (stations == null ? "no station list" : stations.size() + " stations"));
        // Takes the splash down through pause, stop and destroy before the main screen is built.
        splash.pause().stop().destroy();
        // Built from the splash's own intent, so any extras it carries reach MainActivity; the 200
        // ms idle then lets its first posted work run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(200);
        System.out.println("main screen shown");
        return main;
    }

    /** Runs the main looper for about ms of real time, its clock keeping pace. */
    public static void idle(long ms) {
        // The end is measured in real time. Each pass moves the looper clock 10 ms and sleeps 10
        // ms so worker threads keep pace; idle(100) takes about ten passes.
        long end = System.currentTimeMillis() + ms;
        // do-while, so even idle(0) runs one pass.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without rethrowing.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private void step(String[] a) throws Exception {
        // a[0] is the verb and the rest are its arguments. A missing argument throws
        // ArrayIndexOutOfBoundsException, which run prints as a failed step.
        switch (a[0]) {
            case "click": {
                View v = find(a[1]);
                // performClick reports whether a click listener took the click.
                System.out.println("  click " + a[1] + ": " + (v.performClick() ? "handled" : "not handled"));
                break;
            }
            case "tap":
                tap(activity, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                System.out.println("  tapped at " + a[1] + "," + a[2]);
                break;
            case "menu": {
                int id = idOf(a[1]);
                boolean done = shadowOf(activity).clickMenuItem(id);
                System.out.println("  menu " + a[1] + ": " + (done ? "handled" : "not handled"));
                break;
            }
            case "item":
                item(Integer.parseInt(a[1]));
                break;
            case "button": {
                AlertDialog d = openAlert();
                // positive and negative are matched exactly; any other word chooses the neutral
                // button.
                int which = a[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
                        : a[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                // Throws when no alert is open or it lacks that button, since getButton then gives
                // null.
                if (d == null || d.getButton(which) == null)
                    throw new IllegalStateException("no dialog with a " + a[1] + " button");
                System.out.println("  button " + a[1] + " \"" + d.getButton(which).getText() + "\"");
                d.getButton(which).performClick();
                break;
            }
            case "set":
                set(find(a[1]), a.length > 2 ? a[2] : "");
                break;
            case "broadcast": {
                // A bare name is taken from the app package, e.g. NotificationStop becomes
                // com.tellenix.bestradios.NotificationStop.
                String name = a[1].contains(".") ? a[1] : "com.tellenix.bestradios." + a[1];
                Application app = RuntimeEnvironment.getApplication();
                Class<?> cls = Class.forName(name);
                BroadcastReceiver r = (BroadcastReceiver) cls.getDeclaredConstructor().newInstance();
                // onReceive is called directly with an explicit intent naming the class; no action
                // or extras are set.
                r.onReceive(app, new Intent(app, cls));
                System.out.println("  " + cls.getSimpleName() + " received the broadcast");
                break;
            }
            case "wait":
                idle(Long.parseLong(a[1]));
                break;
            case "show":
                show();
                break;
            case "pick":
                // Without a folder name the picker answers with Radio.
                pick(a.length > 1 ? a[1] : "Radio");
                break;
            case "shot":
                shot(a[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + a[0]);
        }
        // Every step ends with 100 ms of looper time, so posted work settles before report looks.
        idle(100);
    }

    /** Sends a tap (down, then up) at window coordinates x, y. */
    public static void tap(Activity act, int x, int y) {
        // Dispatching to the decor view lets the window's own hit testing find the target, so x
        // and y are window coordinates as show prints them.
        View root = act.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        // 60 ms between down and up keeps the press well short of a long press and lets posted
        // work run.
        idle(60);
        // The up event shares the down's downTime and carries the later eventTime, making one
        // gesture.
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private int idOf(String name) {
        // A plain number is taken as the id itself.
        if (name.matches("\\d+"))
            return Integer.parseInt(name);
        Context c = RuntimeEnvironment.getApplication();
        int id = c.getResources().getIdentifier(name, "id", c.getPackageName());
        // 0 means not found, so the framework's android ids are tried next, e.g. button1 of an
        // AlertDialog.
        if (id == 0)
            id = c.getResources().getIdentifier(name, "id", "android");
        if (id == 0)
            throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** The view of that id (or the first of that class, e.g. EditText) in the open dialog, else in the activity. */
    private View find(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A name starting with a capital is a class simple name, matched exactly, so EditText does
        // not match a subclass named otherwise.
        if (Character.isUpperCase(name.charAt(0))) {
            // An open dialog is searched before the activity, for class names and ids alike.
            View v = d != null && d.isShowing() ? ofClass(d.getWindow().getDecorView(), name) : null;
            if (v == null)
                v = ofClass(root(), name);
            if (v == null)
                throw new IllegalArgumentException("no " + name + " on screen");
            return v;
        }
        int id = idOf(name);
        View v = null;
        if (d != null && d.isShowing())
            v = d.findViewById(id);
        if (v == null)
            v = activity.findViewById(id);
        if (v == null)
            throw new IllegalArgumentException("no view " + name + " on screen");
        return v;
    }

    private static View ofClass(View v, String name) {
        // An invisible or gone view hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v.getClass().getSimpleName().equals(name))
            return v;
        // Searches depth-first in child order, and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = ofClass(((ViewGroup) v).getChildAt(i), name);
            if (found != null)
                return found;
        }
        return null;
    }

    private static AlertDialog openAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts; any other latest dialog gives null.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Chooses entry n of the open dialog's list, else of the open popup menu. */
    private void item(int n) {
        AlertDialog d = openAlert();
        // A list dialog takes precedence over a popup menu that may also be showing.
        if (d != null && d.getListView() != null) {
            ListView list = d.getListView();
            System.out.println("  item " + n + " \"" + list.getItemAtPosition(n) + "\"");
            shadowOf(list).performItemClick(n);
            return;
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            MenuItem mi = popup.getMenu().getItem(n);
            System.out.println("  item " + n + " \"" + mi.getTitle() + "\" (" + (mi.isEnabled() ? "enabled" : "disabled") + ")");
            // The popup is dismissed first, as choosing an item closes it. A disabled item only
            // closes it, and its listener is not called.
            popup.dismiss();
            if (mi.isEnabled())
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(mi);
            return;
        }
        throw new IllegalStateException("no list dialog or popup menu open");
    }

    private static void set(View v, String value) {
        // CompoundButton is tested before TextView because it is one. Its value is parsed with
        // Boolean.parseBoolean, so anything but true (in any case) unchecks it.
        if (v instanceof CompoundButton) {
            ((CompoundButton) v).setChecked(Boolean.parseBoolean(value));
        } else if (v instanceof TextView) {
            ((TextView) v).setText(value);
        } else if (v instanceof ProgressBar) {
            ((ProgressBar) v).setProgress(Integer.parseInt(value));
        } else if (v instanceof Spinner) {
            ((Spinner) v).setSelection(Integer.parseInt(value));
        } else if (v instanceof TimePicker) {
            // The value is H:M in 24-hour form, e.g. 7:30 sets hour 7 and minute 30.
            String[] hm = value.split(":");
            ((TimePicker) v).setHour(Integer.parseInt(hm[0]));
            ((TimePicker) v).setMinute(Integer.parseInt(hm[1]));
        } else {
            // Any other view type cannot be set, and the step fails.
            throw new IllegalArgumentException("cannot set a " + v.getClass().getSimpleName());
        }
        System.out.println("  " + v.getClass().getSimpleName() + " set to " + value);
    }

    /**
     * Prints a toast that appeared or a dialog that opened or closed during the last step. A
     * permission the app asked for is allowed, as a person would in the system's prompt.
     */
    private void report() {
        // The last request Robolectric recorded stays until another is made, hence the identity
        // check against lastPermissionRequest.
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        if (req != null && req != lastPermissionRequest) {
            lastPermissionRequest = req;
            System.out.println("  permission request " + Arrays.toString(req.requestedPermissions) + ": allowed");
            // Grants every requested permission, then calls back with an array of zeros, which is
            // PERMISSION_GRANTED for each.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
            int[] results = new int[req.requestedPermissions.length];
            activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
            // Gives the app time to act on the grant before the rest of the report.
            idle(300);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // Printed only when the text changes, so a repeated identical text prints once.
        if (toast != null && !toast.equals(lastToast))
            System.out.println("  toast: " + toast);
        lastToast = toast;
        Dialog d = ShadowDialog.getLatestDialog();
        boolean showing = d != null && d.isShowing();
        // Opened means a showing dialog that differs from the last one, or the last one shown
        // again after it closed.
        if (showing && (d != lastDialog || !dialogShowing))
            System.out.println("  a dialog opened (show prints it)");
        else if (!showing && dialogShowing)
            System.out.println("  the dialog closed");
        lastDialog = d;
        dialogShowing = showing;
    }

    /** Prints the visible views with their ids and texts, the open dialog and the notifications. */
    public void show() {
        System.out.println("  screen " + activity.getClass().getSimpleName() + ":");
        print(root(), "    ");
        // Only the main screen has its grid cells printed.
        if (activity instanceof MainActivity)
            printGrid((MainActivity) activity);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("  dialog:");
            print(d.getWindow().getDecorView(), "    ");
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            System.out.println("  popup menu:");
            for (int i = 0; i < popup.getMenu().size(); i++)
                System.out.println("    item " + i + " \"" + popup.getMenu().getItem(i).getTitle() + "\"");
        }
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each posted notification prints its title and text extras, and its custom content view
        // when it has one.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            System.out.println("  notification" + (title != null ? " \"" + title + "\"" : "")
                    + (text != null ? " \"" + text + "\"" : ""));
            if (n.contentView != null) {
                // The RemoteViews are inflated and laid out at the screen width with an
                // unspecified height, so the content takes its natural height and its views print
                // with sizes.
                View content = n.contentView.apply(app, null);
                content.measure(View.MeasureSpec.makeMeasureSpec(root().getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
                print(content, "    ");
            }
        }
    }

    /** Prints the cells of the grid on screen, where to tap them, and their items. */
    private static void printGrid(MainActivity main) {
        ItemGridView grid = main.grids[main.page];
        PageScroller cells = grid.getSelector();
        ChannelSelection selection = StreamRegistry.getInstance().getController().getState().selection;
        // Page 1 shows favourites, page 2 recordings, and any other page the channel list.
        ChannelEntry[] items = main.page == 1 ? selection.getFavoriteItems()
                : main.page == 2 ? selection.getRecordItems() : selection.getChannelItems();
        int[] at = new int[2];
        // The grid view's window position is added to each cell's bounds, so the printed corner
        // can be used in a tap step. A cell at 10,30 in a grid at 0,120 prints as 10,150.
        main.gridView.getLocationInWindow(at);
        System.out.println("  grid " + grid.getClass().getSimpleName() + ": " + cells.getPageCount() + " cells");
        // Stops at the shorter of the cell count and the item list; cells with no scrolled bounds
        // are skipped.
        for (int i = 0; i < cells.getPageCount() && i < items.length; i++) {
            IntRect r = cells.getScrolledPageBounds(i, null);
            if (r == null)
                continue;
            System.out.println("    cell " + i + " [" + (at[0] + r.left) + "," + (at[1] + r.top) + " "
                    + (r.right - r.left) + "x" + (r.bottom - r.top) + "] \"" + items[i].title + "\"");
        }
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // An id whose top byte is zero has no resource name, so the number is printed. Other ids
        // are looked up by name, falling back to the number when that fails.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0) {
            sb.append(" #").append(v.getId());
        } else if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                sb.append(" #").append(v.getId());
            }
        }
        sb.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof CompoundButton)
            sb.append(((CompoundButton) v).isChecked() ? " checked" : " unchecked");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(" \"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
        if (v instanceof ProgressBar)
            sb.append(" value ").append(((ProgressBar) v).getProgress());
        if (!v.isEnabled())
            sb.append(" disabled");
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
            // The resource the drawable was made from, as Robolectric records it; 0 when it did
            // not come from a resource.
            int res = shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId();
            if (res > 0)
                sb.append(" image ").append(v.getResources().getResourceEntryName(res));
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                print(g.getChildAt(i), indent + "  ");
        }
    }

    private void shot(String file) throws Exception {
        View root = root();
        // At least 1x1, since a bitmap cannot be created with a zero size before layout.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing())
            d.getWindow().getDecorView().draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote " + file + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }
}
