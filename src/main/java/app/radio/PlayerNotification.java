/*
 * Builds and posts the player notification: a custom RemoteViews layout showing the station and
 * current song, with play, stop, record, previous and next buttons. It also posts a separate
 * notice for messages. The constructor creates both notification channels and registers a state
 * listener. That listener starts RadioSvc on starting, running and stopping events and stops it on
 * idle. buildNotification reads the player state, the station, the recorder state and the
 * RadioSvc.metaProvider snapshot on every call, and both show and getNotification go through it.
 */
package app.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.widget.RemoteViews;

import com.tellenix.australiaradio.R;
import com.tellenix.bestradios.MainActivity;
import com.tellenix.bestradios.NotificationNext;
import com.tellenix.bestradios.NotificationPrev;
import com.tellenix.bestradios.NotificationRecord;
import com.tellenix.bestradios.NotificationStop;
import com.tellenix.bestradios.NotificationToggle;
import com.belmerix.radio.mgr.RadioSvc;

import java.util.TimeZone;

public class PlayerNotification  {

    private static final String LOG_TAG = PlayerNotification.class.getSimpleName();
    /**
     * Fixed IDs mean each post under the same ID replaces the earlier notification of that kind
     * instead of adding another.
     */
    public static int PLAYER_NOTIFICATION_ID = 123456;
    public static int ERROR_NOTIFICATION_ID = 234567;

    PlayerApi player;
    MediaSource recorder;

    public PlayerNotification(PlayerApi p, MediaSource r)  {
        player = p;
        recorder = r;
        Resources res = RadioSvc.getAppContext().getResources();
        String playNoticeChannelId = res.getString(R.string.s_player_buttons);
        String errNoticeChannelId = res.getString(R.string.s_error_msg);
        // createChannel takes the name first and the ID second. These calls therefore register
        // channels whose IDs are the literal "Player Notification" and "Ganeral Notification", the
        // same strings the builders below pass as their second argument. The resource strings
        // become the names shown to the user.
        createChannel (playNoticeChannelId, "Player Notification", NotificationManager.IMPORTANCE_LOW);
        createChannel (errNoticeChannelId, "Ganeral Notification", NotificationManager.IMPORTANCE_DEFAULT);
        // RadioSvc runs in the foreground while a station plays; each start posts the notification
        // again with the new state.
        player.addStateListener(new MetaListenerAdapter() {
            @Override
            public void onStarting() {
                // On API 26 and above, a service started with startForegroundService is required
                // by Android to call startForeground shortly afterwards.
                startService();
            }

            @Override
            public void onRunning() {
                startService();
            }

            @Override
            public void onStopping() {
                startService();
            }

            @Override
            public void onIdle() {
                // The null check skips the stop when no service instance is set.
                if (RadioSvc.instance != null) {
                    RadioSvc.instance.stopService();
                }
            }
        });
    }

    private void startService() {
        Context ctx = RadioSvc.getAppContext();
        Intent intent = new Intent(ctx, RadioSvc.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.startForegroundService(intent);
        } else {
            ctx.startService(intent);
        }
    }

    public void showNotice (String title, String body) {
        Context ctx = RadioSvc.getAppContext();
        // The notice goes out under ERROR_NOTIFICATION_ID, so a new notice replaces any earlier
        // one still showing.
        NoticeCompat.Builder noticeBuilder = new NoticeCompat.Builder(ctx, "Ganeral Notification");

        noticeBuilder.setTitle(title)
                     .setStyle(new NoticeCompat.TextStyle ().setText(body))
                     .setIcon(R.drawable.ic_launcher)
                     .setPriority(2)
                     .setVisibility(1)
                     ;

        NoticeManager mgr = NoticeManager.from(ctx);
        mgr.show(ERROR_NOTIFICATION_ID, noticeBuilder.build());
    }

    public Notification getNotification (Context ctx) {
        return buildNotification (ctx);
    }

    /**
     * Posts under PLAYER_NOTIFICATION_ID, replacing the current player notification with one
     * rebuilt from the present state.
     */
    public void show ()
    {
        Context ctx = RadioSvc.getAppContext ();
        Notification notice = buildNotification(ctx);

        NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.notify(PLAYER_NOTIFICATION_ID, notice);
    }

    private void createChannel(CharSequence name, String channelId, int importance) {
        // Notification channels exist only from API 26, so below that this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = RadioSvc.getAppContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private Notification buildNotification (Context ctx) {

        RemoteViews rv = new RemoteViews(ctx.getPackageName(), R.layout.notification);
        NoticeCompat.Builder notice = new NoticeCompat.Builder(ctx, "Player Notification")
                .setIcon(R.drawable.ic_launcher_tspr)
                .setContent(rv)
                ;

        int state = player.getState();

        // getStation must return non-null here, because s.name is read unconditionally.
        Station s = player.getStation ();

        String sChanName = s.name;

        // A recorded file station "Jazz" shows "Jazz (rec)". A live station "Jazz" whose snapshot
        // source equals its id, with artist "A" and title "B", shows "Jazz : A | B". Comparing the
        // snapshot source with the station id keeps another station's song info off this
        // notification.
        if (s.isFile()) {
            sChanName += " (rec)";
        }
        else {
            MetaProvider.Snapshot snapshot = RadioSvc.metaProvider.getSnapshot();
            if (snapshot != null && s.id.equals(snapshot.source)) {
                String[] titleBits = splitArtistTitle(snapshot);
                sChanName += " : " + titleBits[0] + " | " + titleBits[1];
            }
        }

        rv.setTextViewText(R.id.txDesc, sChanName);
        rv.setTextColor(R.id.txDesc, -8947849 );

        // The intent to launch when the user clicks the expanded notification
        Intent main = new Intent(RadioSvc.getBestContext(), MainActivity.class);
        main.setAction(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 111 is reused for the play button's broadcast. Activity and broadcast
        // PendingIntents are kept apart, so the two do not replace each other. Android 12 and
        // later require a mutability flag, hence FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(RadioSvc.getBestContext(), 111, main, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.imgIcon, pendingIntent);
        rv.setOnClickPendingIntent(R.id.pnMain, pendingIntent);

        /*****************************************
         * Play Button
         *****************************************/

        int resId = R.drawable.notice_play_enabled;
        // State 2 shows the preparing icon, 3 the pause icon and 4 the active icon. Any other
        // state, including idle (1), keeps the enabled play icon.
        if (state == 2)
            resId = R.drawable.notice_play_preparing;
        else if (state == 3)
            resId = R.drawable.notice_pause;
        else if (state == 4)
            resId = R.drawable.notice_play_active;

        rv.setImageViewResource(R.id.imgPlay, resId);

        Intent playIntent = new Intent (RadioSvc.getBestContext(), NotificationToggle.class);
        pendingIntent = PendingIntent.getBroadcast(RadioSvc.getBestContext(), 111, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.imgPlay, pendingIntent);

        /*****************************************
         *  Stop Button
         * ***************************************/

        resId = R.drawable.notice_stop_enabled;
        // Stop is drawn disabled only when the player is idle (state 1).
        if (state == 1)
            resId = R.drawable.notice_stop_disabled;

        rv.setImageViewResource(R.id.imgStop, resId);

        Intent stopIntent = new Intent (RadioSvc.getBestContext(), NotificationStop.class);
        pendingIntent = PendingIntent.getBroadcast(RadioSvc.getBestContext(), 112, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.imgStop, pendingIntent);

        /*****************************************
         * Record Button
         *****************************************/
        int recState = recorder.getRecordState();
        Logger2.debug(LOG_TAG, "recState=" + recState);
        resId = R.drawable.notice_record_disabled;
        // The record state picks the icon: 2 for active, 1 for preparing. Recording is enabled
        // only for a live stream that is neither idle nor preparing.
        if (recState == 2)
            resId = R.drawable.notice_record_active;
        else if (recState == 1)
            resId = R.drawable.notice_record_preparing;
        else if (state != 1
                && state != 2
                && !player.getStation().isFile() )
            resId = R.drawable.notice_record_enabled;

        rv.setImageViewResource(R.id.imgRecord, resId);
        Intent recIntent = new Intent (RadioSvc.getBestContext(), NotificationRecord.class);
        // Record shares request code 112 with stop, and prev and next below share 115. The intents
        // target different receiver classes, which is enough for PendingIntent to keep them apart.
        pendingIntent = PendingIntent.getBroadcast(RadioSvc.getBestContext(), 112, recIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.imgRecord, pendingIntent);

        /*****************************************
         *  Prev and Next buttons
         * ***************************************/
        Intent prevIntent = new Intent (RadioSvc.getBestContext(), NotificationPrev.class);
        pendingIntent = PendingIntent.getBroadcast(RadioSvc.getBestContext(), 115, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.imgPrev, pendingIntent);

        Intent nextIntent = new Intent (RadioSvc.getBestContext(), NotificationNext.class);
        pendingIntent = PendingIntent.getBroadcast(RadioSvc.getBestContext(), 115, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.imgNext, pendingIntent);

        return notice.build();
    }

    /**
     * Split artist and title for notification.
     * Return [artist, title]
     */
    private String[] splitArtistTitle (MetaProvider.Snapshot snapshot) {
        // With an artist, the result is [artist, title or "-"]. Without an artist, it is [title or
        // "-", "-"]. With no track but a show, the show text is split. With neither, the result is
        // ["", ""], which the caller renders as "Name :  | ".
        String s1 = "";
        String s2 = "-";

        if (snapshot.track != null) {
            if (snapshot.track.artist != null) {
                s1 = snapshot.track.artist;
                if (snapshot.track.title != null) {
                    s2 = snapshot.track.title;
                }
            }
            else {
                if (snapshot.track.title != null) {
                    s1 = snapshot.track.title;
                }
                else {
                    s1 = "-";
                }
            }
        }
        else if (snapshot.show != null) {
            // formatIn returns "HH:MM - HH:MM\ntitle" shifted into the device zone. The first line
            // becomes s1, and any further lines are joined with spaces into s2. A show spanning
            // minutes 480 to 540, titled "Morning", in the device's own zone gives ["08:00 -
            // 09:00", "Morning"].
            String[] segs = snapshot.show.formatIn(TimeZone.getDefault()).split("\n");
            if (segs.length >= 1) {
                s1 = segs[0];
            }
            if (segs.length >= 2) {
                s2 = segs[1];
                for (int i=2; i<segs.length; i++) {
                    s2 += " " + segs[i];
                }
            }
            else {
                s2 = "";
            }
        }
        else {
            s2 = "";
        }

        return new String[]{s1, s2};
    }

}
