/*
 * Groups integer resource ids into four nested holder classes by kind: strings, layouts, views and
 * drawables. The holders declare only static final int fields, with no methods, and callers read
 * them directly, as in Resources2.StringIds.loading. Most fields get their value inline and are
 * compile-time constants that javac copies into calling classes. A few are blank finals assigned
 * in a static initializer, which makes them ordinary fields read at runtime once the holder class
 * is initialized. A change to an inline value therefore reaches callers only after they are
 * recompiled.
 */
package app.radio;

/**
 * Resource ids of the ad SDK's strings, layouts, views and drawables.
 */
public final class Resources2 {

    /**
     * In declaration order the report_ad_reason ids run from 2131361892 to 2131361898,
     * report_ad_title_reason follows at 2131361899, and s1 to s7 take 2131361900 to 2131361906.
     */
    public static final class StringIds {
        public static final int common_google_play_services_unknown_issue = 2131361832;
        /**
         * Left blank here and set in the static block, so this is not a constant variable: it
         * cannot be used as a switch case label, and callers read it through the field.
         */
        public static final int loading;
        public static final int no;
        public static final int report_ad_message;
        public static final int report_ad_reason_imagery = 2131361892;
        public static final int report_ad_reason_inappropriate = 2131361893;
        public static final int report_ad_reason_misleading = 2131361894;
        /**
         * Assigned 2131361895 below, which fills the gap between report_ad_reason_misleading at
         * 2131361894 and report_ad_reason_playAudio at 2131361896.
         */
        public static final int report_ad_reason_not_specified;
        public static final int report_ad_reason_playAudio = 2131361896;
        public static final int report_ad_reason_shaky = 2131361897;
        public static final int report_ad_reason_unwantedBehavior = 2131361898;
        public static final int report_ad_title_reason;
        public static final int s1 = 2131361900;
        public static final int s2 = 2131361901;
        public static final int s3 = 2131361902;
        public static final int s4 = 2131361903;
        public static final int s5 = 2131361904;
        public static final int s6 = 2131361905;
        public static final int s7 = 2131361906;
        public static final int status_bar_notification_info_overflow = 2131361955;
        public static final int yes;

        static {
            // Each blank final must be assigned exactly once in this block or compilation fails;
            // the block runs on the first read of any of these six fields.
            loading = 2131361888;
            no = 2131361890;
            report_ad_message = 2131361891;
            report_ad_reason_not_specified = 2131361895;
            report_ad_title_reason = 2131361899;
            yes = 2131361991;
        }
    }

    /**
     * Only expanded_banner_activity and report_ad_radios are set in the static block; the
     * notification layouts are inline constants from 2131230731 to 2131230745.
     */
    public static final class LayoutIds {
        public static final int expanded_banner_activity;
        public static final int notification_action = 2131230731;
        public static final int notification_action_tombstone = 2131230732;
        public static final int notification_media_action = 2131230733;
        public static final int notification_media_cancel_action = 2131230734;
        public static final int notification_template_big_media = 2131230735;
        public static final int notification_template_big_media_custom = 2131230736;
        public static final int notification_template_big_media_narrow = 2131230737;
        public static final int notification_template_big_media_narrow_custom = 2131230738;
        public static final int notification_template_custom_big = 2131230739;
        public static final int notification_template_icon_group = 2131230740;
        public static final int notification_template_lines_media = 2131230741;
        public static final int notification_template_media = 2131230742;
        public static final int notification_template_media_custom = 2131230743;
        public static final int notification_template_part_chronometer = 2131230744;
        public static final int notification_template_part_time = 2131230745;
        /**
         * Assigned 2131230746 below, one past the last notification layout id.
         */
        public static final int report_ad_radios;

        static {
            expanded_banner_activity = 2131230723;
            report_ad_radios = 2131230746;
        }
    }

    /**
     * Seven fields here, from closeButton to webViewContainer, are assigned in the static block
     * and read at runtime; every other view id is an inline constant.
     */
    public static final class ViewIds {

        public static final int action0 = 2131099648;
        public static final int action_container = 2131099656;
        public static final int action_divider = 2131099659;
        public static final int action_image = 2131099664;
        public static final int action_text = 2131099685;
        public static final int actions = 2131099689;
        public static final int async = 2131099690;
        public static final int blocking = 2131099691;
        public static final int bottomBar = 2131099692;
        public static final int cancel_action = 2131099710;
        public static final int chronometer = 2131099713;
        public static final int closeButton;
        public static final int end_padder = 2131099716;
        public static final int forever = 2131099717;
        public static final int goBackwardButton;
        public static final int goForwardButton;
        public static final int icon = 2131099722;
        public static final int icon_group = 2131099723;
        public static final int image = 2131099724;
        public static final int info = 2131099732;
        public static final int italic = 2131099733;
        public static final int line1 = 2131099736;
        public static final int line3 = 2131099737;
        public static final int media_actions = 2131099742;
        public static final int native_ad_sponsored_view_id = 2131099743;
        public static final int normal = 2131099744;
        public static final int notification_background = 2131099745;
        public static final int notification_main_column = 2131099746;
        public static final int notification_main_column_container = 2131099747;
        public static final int openButton;
        /**
         * Six consecutive ids from 2131099756 to 2131099761; their suffixes match the
         * report_ad_reason string ids, except not_specified, which has no radio field.
         */
        public static final int radio_imagery = 2131099756;
        public static final int radio_inappropriate = 2131099757;
        public static final int radio_misleading = 2131099758;
        public static final int radio_playAudio = 2131099759;
        public static final int radio_shaky = 2131099760;
        public static final int radio_unwantedBehavior = 2131099761;
        public static final int reloadButton;
        public static final int right_icon = 2131099766;
        public static final int right_side = 2131099767;
        public static final int status_bar_latest_event_content = 2131099774;
        public static final int text = 2131099782;
        public static final int text2 = 2131099783;
        public static final int time = 2131099786;
        public static final int title = 2131099789;
        public static final int titleView;
        public static final int topBar = 2131099798;
        public static final int webViewContainer;

        static {
            // These seven values are not constant expressions, so code that compares against them
            // cannot use them as switch case labels and must use if/else.
            closeButton = 2131099714;
            goBackwardButton = 2131099719;
            goForwardButton = 2131099720;
            openButton = 2131099748;
            reloadButton = 2131099765;
            titleView = 2131099790;
            webViewContainer = 2131099815;
        }
    }

    /**
     * ic_browser_close_40dp and ic_report_ad_20dp are the only drawable ids set in the static
     * block; the rest are inline constants.
     */
    public static final class DrawableIds {
        public static final int ic_backward_40dp = 2131034119;
        public static final int ic_browser_close_40dp;
        public static final int ic_forward_40dp = 2131034124;
        public static final int ic_open_in_browser_40dp = 2131034133;
        public static final int ic_reload_40dp = 2131034134;
        public static final int ic_report_ad_20dp;
        public static final int notification_action_background = 2131034161;
        public static final int notification_bg = 2131034162;
        public static final int notification_bg_low = 2131034163;
        public static final int notification_bg_low_normal = 2131034164;
        public static final int notification_bg_low_pressed = 2131034165;
        public static final int notification_bg_normal = 2131034166;
        public static final int notification_bg_normal_pressed = 2131034167;
        public static final int notification_icon_background = 2131034168;
        public static final int notification_template_icon_bg = 2131034169;
        public static final int notification_template_icon_low_bg = 2131034170;
        public static final int notification_tile_bg = 2131034171;
        public static final int notify_panel_notification_icon_bg = 2131034172;
        public static final int skip_ad = 2131034190;

        static {
            // ic_browser_close_40dp takes 2131034120, right after ic_backward_40dp at 2131034119,
            // and ic_report_ad_20dp takes 2131034135, right after ic_reload_40dp at 2131034134.
            ic_browser_close_40dp = 2131034120;
            ic_report_ad_20dp = 2131034135;
        }
    }
}
