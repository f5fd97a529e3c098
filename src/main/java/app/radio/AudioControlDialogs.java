/*
 * Builds the audio control dialogs: a blocking warning that playback is waiting to resume, and an
 * editable settings dialog for four focus actions. The warning is not shown directly; a
 * ResumeWarningDialog is registered with RadioSvc.uiController as a DialogProvider, and its
 * createDialog builds the dialog. The settings dialog wraps an AudioControlView in a ScrollView
 * and starts from a copy of the stored focus actions. It writes the edited array back through the
 * config manager only when OK is pressed. Each spinner's options come from a six-letter y/n mask
 * whose positions stand for continue, lower volume, mute, pause, stop and xrStop.
 */
package app.radio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AudioControlDialogs {
    private static final String TAG = AudioControlDialogs.class.getSimpleName();

    /**
     * Holds only the latest provider: calling showResumeWarning again overwrites it, and dismiss
     * then unregisters that latest one.
     */
    static PlayerUiController.DialogProvider dialogListener;

    /**
     * sourceType picks the heading (0, 1 or 2), and choice picks the action named in the message
     * (0 to 4).
     */
    public static void showResumeWarning(int sourceType, int choice) {
        dialogListener = new AudioControlDialogs.ResumeWarningDialog(sourceType, choice);
        RadioSvc.uiController.setDialogProvider(dialogListener);
    }

    /**
     * If nothing has been shown, this passes null to removeDialogProvider.
     */
    public static void dismiss() {
        RadioSvc.uiController.removeDialogProvider(dialogListener);
        dialogListener = null;
    }

    /**
     * Builds a fresh view and dialog on each call, so edits from an earlier unsaved dialog are not
     * carried over.
     */
    public static void showSettings(Context context) {
        new AudioControlDialogs.SettingsDialog(context).show();
    }

    static class ResumeWarningDialog implements PlayerUiController.DialogProvider {
        private int sourceType;
        private int choice;

        ResumeWarningDialog(int sourceType, int choice) {
            this.sourceType = sourceType;
            this.choice = choice;
        }

        @Override
        public Dialog createDialog() {
            // The builder uses getBestContext, while buildMessage reads its strings through the
            // app context.
            Context context = RadioSvc.getBestContext();
            Resources res = context.getResources();
            String message = this.buildMessage(sourceType, choice);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so the dialog closes only through the resume or cancel button, and
            // each button reports to RadioSvc.audioControl.
            builder.setTitle(res.getString(R.string.action_audioCtrl)).setMessage(message).setCancelable(false);
            builder.setPositiveButton(res.getString(R.string.s_ac_resumeNow), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    RadioSvc.audioControl.onUserResume();
                }
            });
            builder.setNegativeButton(res.getString(R.string.s_ac_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    RadioSvc.audioControl.onUserCancel();
                }
            });
            return builder.create();
        }

        /**
         * A value outside the listed ranges leaves that part empty. For example, sourceType 1 and
         * choice 3 give the short heading, a blank line, then the wait text with the lowercased
         * pause label in parentheses followed by an ellipsis.
         */
        private String buildMessage(int sourceType, int choice) {
            Context context = RadioSvc.getAppContext();
            Resources res = context.getResources();
            String rv = "";
            String source = "";
            if (sourceType == 0) {
                source = res.getString(R.string.s_ac_tmp1);
            } else if (sourceType == 1) {
                source = res.getString(R.string.s_ac_short1);
            } else if (sourceType == 2) {
                source = res.getString(R.string.s_ac_long1);
            }

            String action = "";
            if (choice == 0) {
                action = res.getString(R.string.s_ac_continue);
            } else if (choice == 1) {
                action = res.getString(R.string.s_ac_lowerVol);
            } else if (choice == 2) {
                action = res.getString(R.string.s_ac_mute);
            } else if (choice == 3) {
                action = res.getString(R.string.s_ac_pause);
            } else if (choice == 4) {
                action = res.getString(R.string.s_ac_stop);
            }

            // The action label is lowercased with the default locale.
            rv = source + "\n\n" + res.getString(R.string.s_ac_waitResume) + " (" + action.toLowerCase(Locale.getDefault()) + ")...\n";
            return rv;
        }
    }

    static class SettingsDialog {
        Context context;
        AudioControlView view;

        public SettingsDialog(Context context) {
            this.context = context;
            this.view = new AudioControlView(context);
        }

        /**
         * Back and outside touches do not close it. Cancel drops the edits by doing nothing, and
         * OK saves them.
         */
        public void show() {
            Resources res = this.context.getResources();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            // The ScrollView lets the content scroll when it is taller than the dialog.
            ScrollView scroller = new ScrollView(this.context);
            scroller.addView(this.view);
            builder.setView(scroller);
            builder.setCancelable(false);
            builder.setTitle(res.getString(R.string.action_audioCtrl));
            builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SettingsDialog.this.saveSelections();
                }
            });
            builder.create().show();
        }

        /**
         * Passes the view's own selections array rather than a copy.
         */
        private void saveSelections() {
            AppServices.getInstance().getConfigMgr().setFocusActions(this.view.getSelections());
        }
    }

    /**
     * Vertical list of four groups, each made of a label, a hint in its own text color and a
     * spinner.
     */
    static class AudioControlView extends LinearLayout {
        private TextView tempLabel;
        private TextView tempHint;
        private TextView shortLabel;
        private TextView shortHint;
        private TextView longLabel;
        private TextView longHint;
        private TextView noisyLabel;
        private TextView noisyHint;
        private Spinner continueSpinner;
        private Spinner lowerVolSpinner;
        private Spinner muteSpinner;
        private Spinner pauseSpinner;
        /**
         * Replaced in the constructor by a copy of the stored actions, so edits do not touch the
         * config until saved.
         */
        private int[] selections = new int[4];

        public AudioControlView(Context context) {
            super(context);
            // The stored focus actions must have at least four entries, because s[0] to s[3] are
            // read below.
            ConfigReader config = (ConfigReader)AppServices.getInstance().getConfigMgr().getConfig().getValue();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Padding scales with screen density; for example, density 2.0 gives 30 px on the
            // sides and 20 px top and bottom.
            int padding = (int)(15.0F * displayMetrics.density);
            int topPadding = (int)(10.0F * displayMetrics.density);
            this.setOrientation(1);
            this.setPadding(padding, topPadding, padding, topPadding);
            // Only the first label gets no extra top padding. Later labels get topPadding to
            // separate the groups, and hints get half the side padding on their left.
            Rect r_topLabel = new Rect(0, 0, 0, 0);
            Rect r_topLabel_topHint = new Rect(0, topPadding, 0, 0);
            Rect r_rightHint = new Rect(padding / 2, 0, 0, 0);
            Resources res = context.getResources();
            this.tempLabel = this.createLabel(context, res.getString(R.string.s_ac_tmp1), r_topLabel);
            this.tempHint = this.createHint(context, res.getString(R.string.s_ac_tmp2), r_rightHint);
            this.shortLabel = this.createLabel(context, res.getString(R.string.s_ac_short1), r_topLabel_topHint);
            this.shortHint = this.createHint(context, res.getString(R.string.s_ac_short2), r_rightHint);
            this.longLabel = this.createLabel(context, res.getString(R.string.s_ac_long1), r_topLabel_topHint);
            this.longHint = this.createHint(context, res.getString(R.string.s_ac_long2), r_rightHint);
            this.noisyLabel = this.createLabel(context, res.getString(R.string.s_ac_noisy1), r_topLabel_topHint);
            this.noisyHint = this.createHint(context, res.getString(R.string.s_ac_noisy2), r_rightHint);
            int[] s = config.getFocusActions();
            // The spinners below are positioned from s, not from this copy.
            this.selections = Arrays.copyOf(s, s.length);
            // Mask yyynnn offers continue, lower volume and mute, and the listener stores
            // positionOfChoice of the picked position at index 0.
            this.continueSpinner = this.createSpinner(context, "yyynnn", s[0], new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    AudioControlView.this.selections[0] = AudioControlView.this.positionOfChoice("yyynnn", position);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // yyyyyn offers every option except xrStop.
            this.lowerVolSpinner = this.createSpinner(context, "yyyyyn", s[1], new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    AudioControlView.this.selections[1] = AudioControlView.this.positionOfChoice("yyyyyn", position);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // yyyyyy offers all six options.
            this.muteSpinner = this.createSpinner(context, "yyyyyy", s[2], new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    AudioControlView.this.selections[2] = AudioControlView.this.positionOfChoice("yyyyyy", position);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            this.pauseSpinner = this.createSpinner(context, "yyyyyn", s[3], new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    AudioControlView.this.selections[3] = AudioControlView.this.positionOfChoice("yyyyyn", position);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Children are added in display order, so each spinner sits under its label and hint.
            this.addView(this.tempLabel);
            this.addView(this.tempHint);
            this.addView(this.continueSpinner);
            this.addView(this.shortLabel);
            this.addView(this.shortHint);
            this.addView(this.lowerVolSpinner);
            this.addView(this.longLabel);
            this.addView(this.longHint);
            this.addView(this.muteSpinner);
            this.addView(this.noisyLabel);
            this.addView(this.noisyHint);
            this.addView(this.pauseSpinner);
        }

        /**
         * Returns the live array, so later spinner changes show through any reference already
         * handed out.
         */
        public int[] getSelections() {
            return this.selections;
        }

        /**
         * The sides of f are added to the TextView's default padding rather than replacing it.
         */
        private TextView createLabel(Context context, String text, Rect f) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(2, 18.0F);
            tv.setPadding(tv.getPaddingLeft() + f.left, tv.getPaddingTop() + f.top, tv.getPaddingRight() + f.right, tv.getPaddingBottom() + f.bottom);
            return tv;
        }

        private TextView createHint(Context context, String text, Rect f) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(2, 18.0F);
            tv.setTextColor(-7829368);
            tv.setPadding(tv.getPaddingLeft() + f.left, tv.getPaddingTop() + f.top, tv.getPaddingRight() + f.right, tv.getPaddingBottom() + f.bottom);
            return tv;
        }

        /**
         * Counts the 'y' letters from left to right and stops once the count equals choiceIdx. It
         * therefore returns choiceIdx when the mask has more y's than that, and -1 otherwise. For
         * example, yyynnn with choiceIdx 1 reaches a count of 1 at i=1 and returns 1, while
         * choiceIdx 3 never matches and gives -1.
         */
        private int positionOfChoice(String possibles, int choiceIdx) {
            int rv = -1;
            int targetIndex = -1;

            for (int i = 0; i < possibles.length(); ++i) {
                if (possibles.charAt(i) == 'y') {
                    ++rv;
                }

                if (rv == choiceIdx) {
                    targetIndex = rv;
                    break;
                }
            }

            return targetIndex;
        }

        /**
         * Maps a stored action index to a spinner position. A mask letter of n gives -1; otherwise
         * the result is the count of y's up to and including that index, minus one. For example,
         * yyyyyn gives 4 at index 4 and -1 at index 5. positionIdx must be 0 to 5, or charAt
         * throws.
         */
        private int choiceIndexAt(String possibles, int positionIdx) {
            int rv = -1;
            char choiceChar = possibles.charAt(positionIdx);
            if (choiceChar == 'n') {
                rv = -1;
            } else {
                for (int i = 0; i <= positionIdx; ++i) {
                    if (possibles.charAt(i) == 'y') {
                        ++rv;
                    }
                }
            }

            return rv;
        }

        /**
         * The options are added in mask order, so spinner position k holds the k-th y option.
         */
        private Spinner createSpinner(Context context, String choices, int selectedIdx, AdapterView.OnItemSelectedListener listener) {
            Logger2.debug(TAG, "createSpinner choice=" + choices + " selectedIdx=" + selectedIdx);
            Resources res = context.getResources();
            ArrayList<String> list = new ArrayList();
            if (choices.charAt(0) == 'y') {
                list.add(res.getString(R.string.s_ac_continue));
            }

            if (choices.charAt(1) == 'y') {
                list.add(res.getString(R.string.s_ac_lowerVol));
            }

            if (choices.charAt(2) == 'y') {
                list.add(res.getString(R.string.s_ac_mute));
            }

            if (choices.charAt(3) == 'y') {
                list.add(res.getString(R.string.s_ac_pause));
            }

            if (choices.charAt(4) == 'y') {
                list.add(res.getString(R.string.s_ac_stop));
            }

            if (choices.charAt(5) == 'y') {
                list.add(res.getString(R.string.s_ac_xrStop));
            }

            // The adapter uses this view's context and the spinner uses the passed one, but the
            // constructor passes the same context to both.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner sp = new Spinner(context);
            sp.setAdapter(dataAdapter);
            sp.setOnItemSelectedListener(listener);
            int choiceIdx = this.choiceIndexAt(choices, selectedIdx);
            // A stored action that the mask excludes falls back to the first option; for example,
            // a stored 4 under yyynnn gives -1, so continue is shown.
            if (choiceIdx < 0) {
                choiceIdx = 0;
            }

            sp.setSelection(choiceIdx);
            return sp;
        }
    }
}
