/*
 * Builds the app's settings and message dialogs with AlertDialog. Most option dialogs read the
 * current value from a shared service or the config and preselect the matching single-choice item.
 * They write the new value back as soon as an item is tapped, so their OK buttons only close the
 * dialog. The save-folder dialogs instead keep the pending pick in a one-element array and store
 * it only on OK. Messages are posted to the main looper and fall back to a notification when no
 * activity can show them. Writable storage roots are found through environment variables.
 */
package app.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.australiaradio.R;
import com.tellenix.bestradios.MainActivity;
import com.belmerix.radio.mgr.RadioSvc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kom.aacx.YPlayer;

public class RadioDialogs {
    private static final String TAG = RadioDialogs.class.getSimpleName();
    private static final Pattern SLASH_PATTERN = Pattern.compile("/");

    /**
     * Item 0 shows the channel cache dump in an alert. Item 1 resets the cache at once, without
     * asking for confirmation.
     */
    public static void showBufferMenu(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String[] items = {"Show status", "Reset"};
        builder.setTitle(res.getString(R.string.action_bufSetup))
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            String ls = AppServices.getInstance().getChannelCache().dumpMemoryCache();
                            Dialogs.showAlert("Loaded Channel Data", ls);
                        } else if (which == 1) {
                            AppServices.getInstance().getChannelCache().reset();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Same menu as showBufferMenu but with the status item only, so the cache cannot be reset from
     * here.
     */
    public static void showStatusMenu(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String[] items = {"Show status"};
        builder.setTitle(res.getString(R.string.action_bufSetup))
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            String ls = AppServices.getInstance().getChannelCache().dumpMemoryCache();
                            Dialogs.showAlert("Loaded Channel Data", ls);
                        }
                    }
                });
        builder.show();
    }

    /**
     * Reads the title through the application context, so no activity is needed to call this; the
     * dialog itself is built later on the main thread.
     */
    public static void showErrorMessage(String message) {
        Resources res = RadioSvc.getAppContext().getResources();
        String title = res.getString(R.string.s_error_msg);
        postDialog(title, message);
    }

    /**
     * Posting to the main looper lets callers on any thread request a dialog, since Android UI
     * work has to run on the main thread.
     */
    public static void postDialog(final String title, final String message) {
        Runnable runnable = new Runnable() {
            public void run() {
                showMessageDialog(title, message);
            }
        };
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Shows an OK-only dialog on RadioSvc.mainActivity. If that field is null or showing the
     * dialog throws, success stays false. In that case the message goes to a notification under
     * the error title, which replaces the title that was passed in.
     */
    public static void showMessageDialog(String title, String message) {
        boolean success = false;

        try {
            Context context = RadioSvc.mainActivity;
            if (context != null) {
                Resources res = context.getResources();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                success = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // No activity to show the dialog on: report through the service instead
        if (!success) {
            Context ctx = RadioSvc.getAppContext();
            Resources res = ctx.getResources();
            title = res.getString(R.string.s_error_msg);
            RadioSvc.notificationFactory.showNotice(title, message);
        }
    }

    /**
     * mb is shown exactly as given, followed by "MB". The dialog only informs the user and changes
     * no settings.
     */
    public static void showLowSpaceWarning(Context context, int mb) {
        String title, message;
        Resources res = context.getResources();
        title = res.getString(R.string.s_warning_msg);
        message = res.getString(R.string.s_freeSpace) + ": " + mb + "MB";

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public static void showCountryDialog(final Context context) {
        final StationRepository playlistMgr = RadioSvc.stationRepository;
        // The list returned by the channel cache is edited with remove and add below, so it must
        // be a modifiable list.
        final List<String> countries = AppServices.getInstance().getChannelCache().getChannelGroupIds();
        String initialCountry = playlistMgr.getInitialCountry();

        // Moves the initial country to the front: it is removed from its old place if present and
        // reinserted at index 0, so it appears exactly once.
        for (int i = 0; i < countries.size(); ++i) {
            if (countries.get(i).equals(initialCountry)) {
                countries.remove(i);
                break;
            }
        }
        countries.add(0, initialCountry);

        // Preselects the current country. If it is not in the list, item 0 (the initial country)
        // stays highlighted.
        int catPos = 0;
        String currentCategory = playlistMgr.getCountry();
        for (int i = 0; i < countries.size(); ++i) {
            if (countries.get(i).equals(currentCategory)) {
                catPos = i;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String[] items = new String[countries.size()];
        for (int i = 0; i < items.length; ++i) {
            // Each label comes from a string resource named "cty_" plus the id; for example, id
            // "abc" looks up cty_abc. An id with no such resource is shown raw.
            int strId = res.getIdentifier("cty_" + countries.get(i), "string", context.getPackageName());
            if (strId != 0) items[i] = res.getString(strId);
            else items[i] = countries.get(i);
        }

        builder.setTitle(res.getString(R.string.action_country));
        builder.setSingleChoiceItems(items, catPos, new DialogInterface.OnClickListener() {
            // Applies on every tap rather than on OK, switching the main activity to page 0 first
            // when one is present.
            public void onClick(DialogInterface dialog, int idx) {
                if (RadioSvc.mainActivity != null) {
                    RadioSvc.mainActivity.selectPage(0);
                }
                playlistMgr.setCountry(countries.get(idx));
            }
        });

        builder.setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.show();
    }

    public static void showBufferSizeDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String[] items = new String[4];
        items[0] = res.getString(R.string.buffer_small);
        items[1] = res.getString(R.string.buffer_medium);
        items[2] = res.getString(R.string.buffer_large);
        items[3] = res.getString(R.string.buffer_xlarge);
        // The buffer level is used directly as the item index, so it is expected to be 0 to 3 to
        // match the four labels. A tap stores the tapped index as the new level.
        int playbackPos = RadioSvc.playbackHelper.getBufferLevel();

        builder.setTitle(res.getString(R.string.action_bufSetup));
        builder.setSingleChoiceItems(items, playbackPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int idx) {
                RadioSvc.playbackHelper.setBufferLevel(idx);
            }
        });

        builder.setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    public static void showColorSchemeDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();

        // Each key is both the string resource name for its label and the value stored in config.
        // An unknown stored scheme leaves the first item highlighted.
        final String[] schemes = {"clrScheme_day", "clrScheme_night"};
        int selection = 0;
        ConfigApi cfgMgr = AppServices.getInstance().getConfigMgr();
        String colorScheme = ((ConfigReader) cfgMgr.getConfig().getValue()).getClrScheme();
        for (int i = 0; i < schemes.length; ++i) {
            if (schemes[i].equals(colorScheme)) {
                selection = i;
                break;
            }
        }

        String[] items = new String[schemes.length];
        for (int i = 0; i < items.length; ++i) {
            int strId = res.getIdentifier(schemes[i], "string", context.getPackageName());
            if (strId != 0) items[i] = res.getString(strId);
            else items[i] = schemes[i];
        }

        builder.setTitle(res.getString(R.string.s_color));
        builder.setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int idx) {

                Logger2.debug(TAG, "showClrSchemeDialog " + schemes[idx]);
                // Saved as soon as an item is tapped; OK only dismisses the dialog.
                AppServices.getInstance().getConfigMgr().setClrScheme(schemes[idx]);
            }
        });
        builder.setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    public static void showButtonStyleDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();

        // Follows the same pattern as the color dialog with three button styles and the same
        // s_color title. An unknown stored style highlights the first entry.
        final String[] schemes = {"btStyle_icon_text", "btStyle_icon", "btStyle_text"};
        int selection = 0;
        ConfigApi cfgMgr = AppServices.getInstance().getConfigMgr();
        String btnStyle = ((ConfigReader) cfgMgr.getConfig().getValue()).getBtStyle();
        for (int i = 0; i < schemes.length; ++i) {
            if (schemes[i].equals(btnStyle)) {
                selection = i;
                break;
            }
        }

        String[] items = new String[schemes.length];
        for (int i = 0; i < items.length; ++i) {
            int strId = res.getIdentifier(schemes[i], "string", context.getPackageName());
            if (strId != 0) items[i] = res.getString(strId);
            else items[i] = schemes[i];
        }

        builder.setTitle(res.getString(R.string.s_color));
        builder.setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int idx) {
                AppServices.getInstance().getConfigMgr().setBtStyle(schemes[idx]);
            }
        });
        builder.setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * Picks the folder flow by API level. Level 21 and up uses the document tree picker; levels 19
     * and 20 only show where recordings are saved; lower levels list the writable directories.
     */
    public static void showSaveFolderDialog(MainActivity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            showSafFolderDialog(activity);
        } else if (Build.VERSION.SDK_INT >= 19) {
            showKitKatSaveMessage(activity);
        } else {
            showFolderListDialog(activity);
        }
    }

    private static void showFolderListDialog(MainActivity activity) {
        // A one-element array lets the listeners update the pending choice. It stays null until an
        // item is tapped, so pressing OK without a tap changes nothing.
        String[] itm = {null};
        ChannelItem defaultFolder = RadioSvc.mediaSource.getDefaultSaveFolder();
        ChannelItem customFolder = RadioSvc.mediaSource.getCustomSaveFolder();
        List<String> dirs = getWritableStorageDirs();

        // Walks backwards so that removals do not shift entries still to be visited. Roots the
        // default folder lies under are dropped, and the rest get the default subpath appended.
        // Example: with default /x/rec, subpath rec and dirs [/x, /y], the result is [/y/rec]. The
        // default is then inserted first, giving [/x/rec, /y/rec].
        for (int i = dirs.size() - 1; i >= 0; --i) {
            String dir = dirs.get(i);
            if (defaultFolder.title.startsWith(dir)) {
                dirs.remove(i);
            } else {
                dirs.set(i, dirs.get(i) + File.separator + RadioSvc.mediaSource.getDefaultSaveSubpath());
            }
        }
        dirs.add(0, defaultFolder.title);

        // Highlights the custom folder when it matches an entry; otherwise item 0, the default, is
        // highlighted.
        int sel = 0;
        if (customFolder != null) {
            for (int i = 0; i < dirs.size(); ++i) {
                String s = dirs.get(i);
                if (s.equals(customFolder.title)) {
                    sel = i;
                    break;
                }
            }
        }

        Resources res = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(res.getString(R.string.s_recording) + " : " + res.getString(R.string.s_saveFolder));
        String[] items = dirs.toArray(new String[0]);

        builder.setSingleChoiceItems(items, sel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0 && which < items.length) {
                    itm[0] = items[which];
                }
            }
        });
        builder.setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (itm[0] != null) {
                    Toast.makeText(activity, displayPath(itm[0]), Toast.LENGTH_LONG).show();
                    RadioSvc.mediaSource.setSaveFolder(itm[0]);
                }
            }
        });
        builder.setNegativeButton(res.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                System.out.println("Cancel");
            }
        });
        builder.show();
    }

    /**
     * Only shows the default folder path with an explanatory note below it; nothing can be chosen
     * here.
     */
    private static void showKitKatSaveMessage(MainActivity activity) {
        Resources res = activity.getResources();
        ChannelItem defaultFolder = RadioSvc.mediaSource.getDefaultSaveFolder();
        String message = res.getString(R.string.msg_kitkat_cant_save);
        String msg = defaultFolder.title;
        msg = msg + "\n\n(" + message + ")";
        Dialogs.showAlert(res.getString(R.string.action_recSaveFolder), msg);
    }

    /**
     * Uses a custom view that shows the current folder (custom, or the default when none is set).
     * The Default button is disabled while the choice already is the default, and the pending
     * choice is stored only on OK.
     */
    private static void showSafFolderDialog(MainActivity activity) {
        Resources res = activity.getResources();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_save, null);
        final TextView txDisplay = (TextView) v.findViewById(R.id.txDir1);
        final Button btSelect = (Button) v.findViewById(R.id.btSelect);
        final Button btDefault = (Button) v.findViewById(R.id.btDefault);
        String[] itm = {null};
        final ChannelItem defaultFolder = RadioSvc.mediaSource.getDefaultSaveFolder();
        ChannelItem customFolder = RadioSvc.mediaSource.getCustomSaveFolder();
        if (customFolder == null) customFolder = defaultFolder;
        itm[0] = customFolder.title;
        if (customFolder.title.equals(defaultFolder.title)) btDefault.setEnabled(false);
        txDisplay.setText(displayPath(customFolder.title));

        btSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Opens the system document tree picker; the flags ask for read, write,
                // persistable and prefix grants.
                Intent pickerInitialUri = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                pickerInitialUri.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                activity.launchPicker(pickerInitialUri, new MainActivity.FolderPickCallback() {
                    @Override
                    public void onResult(Intent resultIntent, int resultCode) {
                        if (resultCode == Activity.RESULT_OK) {
                            Uri uri = resultIntent.getData();
                            // Only the read and write bits the result actually grants are
                            // persisted, keeping access to the tree across restarts. The tree URI
                            // string becomes the pending choice.
                            int flags = resultIntent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.getContentResolver().takePersistableUriPermission(uri, flags);
                            itm[0] = uri.toString();
                            txDisplay.setText(displayPath(itm[0]));
                            btDefault.setEnabled(true);
                        } else {
                            Logger2.info(TAG, "canceled");
                        }
                    }
                });
            }
        });

        btDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the pending choice to the default path and shows that plain path without
                // passing it through displayPath.
                ChannelItem def = defaultFolder;
                itm[0] = def.title;
                txDisplay.setText(def.title);
                btDefault.setEnabled(false);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(res.getString(R.string.s_recording) + " : " + res.getString(R.string.s_saveFolder));
        builder.setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (itm[0] != null) {
                    Toast.makeText(activity, displayPath(itm[0]), Toast.LENGTH_LONG).show();
                    RadioSvc.mediaSource.setSaveFolder(itm[0]);
                }
            }
        });
        builder.setNegativeButton(res.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                System.out.println("Cancel");
            }
        });
        builder.setView(v);
        builder.show();
    }

    // Turns a content tree URI into a readable "[volume]/path" form; plain paths pass through
    private static String displayPath(String path) {
        String result = path;

        if (path.startsWith("content:")) {
            result = Uri.parse(path).getPath();
            // A tree URI path has the form /tree/volume:relative. The text after the first colon
            // is the relative path, and the last segment before the colon names the volume.
            // Example: /tree/primary:Music/Rec gives [primary]/Music/Rec.
            int idx = result.indexOf(':');
            // If there is no colon, or it is the last character, the decoded path is returned
            // without brackets.
            if (idx != -1 && idx < result.length() - 1) {
                String file = result.substring(idx + 1);
                String tree = result.substring(0, idx);
                idx = tree.lastIndexOf('/');
                if (idx != -1 && idx < tree.length() - 1) {
                    tree = tree.substring(idx + 1);
                } else {
                    // Shown as "/" when the part before the colon has no usable last segment, such
                    // as when it ends in '/'.
                    tree = "/";
                }
                result = "[" + tree + "]/" + file;
            }
        }
        return result;
    }

    public static void showFormatDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String[] items = new String[3];
        // codes holds, at each index, the YPlayer constant for the label at the same index. The
        // stored format selects the highlighted item, with the first item as fallback, and a tap
        // stores codes[idx].
        int[] codes = { YPlayer.CONFIG_ALPHA, YPlayer.CONFIG_BETA, YPlayer.CONFIG_GAMMA };
        items[0] = "MKA : Matroska-Opus" + "\n" + res.getString(R.string.s_bestQuality);
        items[1] = "MP2 : MPEG-1 Layer II" + "\n" + res.getString(R.string.s_mostPowerSave);
        items[2] = "MP3 : MPEG-1 Layer III" + "\n" + res.getString(R.string.s_mostCommon);

        int selPos = 0;
        ConfigApi configMgr = AppServices.getInstance().getConfigMgr();
        int codec = ((ConfigReader) configMgr.getConfig().getValue()).getRecordFormat();
        for (int i = 0; i < items.length; ++i) {
            if (codes[i] == codec) {
                selPos = i;
                break;
            }
        }

        builder.setTitle(res.getString(R.string.s_recording) + " : " + res.getString(R.string.s_fileFormat));
        builder.setSingleChoiceItems(items, selPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int idx) {
                AppServices.getInstance().getConfigMgr().setRecordFormat(codes[idx]);
            }
        });
        builder.setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    public static void showBitrateDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        // Offers fixed bitrates. A stored value not in this list leaves 160 kbps highlighted, but
        // config is unchanged until an item is tapped.
        int[] bitrates = new int[]{160, 128, 96, 64};
        String[] items = new String[bitrates.length];

        for (int i = 0; i < items.length; ++i) {
            items[i] = bitrates[i] + " kbps";
        }

        int selPos = 0;
        ConfigApi configMgr = AppServices.getInstance().getConfigMgr();
        int bitrate = ((ConfigReader) configMgr.getConfig().getValue()).getRecordBitrateKbps();
        for (int i = 0; i < items.length; ++i) {
            if (bitrates[i] == bitrate) {
                selPos = i;
                break;
            }
        }

        builder.setTitle(res.getString(R.string.s_recording) + " : " + res.getString(R.string.s_quality));
        builder.setSingleChoiceItems(items, selPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int idx) {
                AppServices.getInstance().getConfigMgr().setRecordBitrateKbps(bitrates[idx]);
            }
        });
        builder.setPositiveButton(res.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * Collects external storage roots from environment variables and keeps only those that
     * File.canWrite reports as writable, so the result may be empty. When EMULATED_STORAGE_TARGET
     * is set, it is used (plus any user id) in place of EXTERNAL_STORAGE.
     */
    public static List<String> getWritableStorageDirs() {
        String rawExt1 = System.getenv("EXTERNAL_STORAGE");
        String rawSec = System.getenv("SECONDARY_STORAGE");
        String rawEmuExt = System.getenv("EMULATED_STORAGE_TARGET");
        File file;
        final List<String> result = new ArrayList<String>();

        if (TextUtils.isEmpty(rawEmuExt)) {
            if (TextUtils.isEmpty(rawExt1)) {
                // With neither variable set, a fixed fallback path is tried.
                String s = "/storage/sdcard0";
                file = new File(s);
                boolean writable = file.canWrite();
                Logger2.debug(TAG, "rawExt1: " + s + " write:" + writable);
                if (writable) result.add(s);
            } else {
                file = new File(rawExt1);
                boolean writable = file.canWrite();
                Logger2.debug(TAG, "rawExt2 " + rawExt1 + " writable:" + writable);
                if (writable) result.add(rawExt1);
            }
        } else {
            // On multi-user devices the last path segment of external storage is the user id
            String userId = "";
            if (Build.VERSION.SDK_INT >= 17) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Example: /storage/emulated/0 splits into segments ending in "0", which parses as
                // an integer, so emuPath becomes the target plus /0. A non-numeric last segment
                // leaves the target unchanged.
                final String[] folders = SLASH_PATTERN.split(path);
                final String lastSegment = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastSegment);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                if (isDigit) userId = lastSegment;
            }

            String emuPath;
            if (TextUtils.isEmpty(userId)) emuPath = rawEmuExt;
            else emuPath = rawEmuExt + File.separator + userId;

            file = new File(emuPath);
            boolean writable = file.canWrite();
            Logger2.debug(TAG, "emuExt: " + rawEmuExt + " writa: " + writable);
            if (writable) result.add(emuPath);
        }

        if (!TextUtils.isEmpty(rawSec)) {
            // SECONDARY_STORAGE may hold several roots joined by the path separator; each one is
            // checked on its own.
            String[] paths = rawSec.split(File.pathSeparator);
            for (int i = 0, len = paths.length; i < len; i++) {
                String sp = paths[i];
                file = new File(sp);
                boolean writable = file.canWrite();
                Logger2.debug(TAG, "sec: " + sp + " writeable=" + writable);

                if (writable) result.add(sp);
            }
        }
        return result;
    }

}
