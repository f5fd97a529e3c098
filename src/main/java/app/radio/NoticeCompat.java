package app.radio;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Notification building over android.app.Notification.Builder; the channel id is used from
 * Android O on.
 */
public class NoticeCompat {

    public static class Builder {
        private Notification.Builder builder;

        /**
         * Below Android O the channel id is dropped, since the two-argument Notification.Builder
         * constructor exists only from O on.
         */
        public Builder(Context context, String channelId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        public Builder setTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /**
         * The platform style is taken from the TextStyle, so any text set on it goes into the
         * notification.
         */
        public Builder setStyle(TextStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        public Builder setIcon(int resId) {
            builder.setSmallIcon(resId);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        public Builder setContent(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        /**
         * Each call builds a new Notification from the settings made so far.
         */
        public Notification build() {
            return builder.build();
        }
    }

    /**
     * Wraps Notification.BigTextStyle, so callers set the expanded text without using the platform
     * class.
     */
    public static class TextStyle {
        private Notification.BigTextStyle style = new Notification.BigTextStyle();

        public TextStyle setText(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
