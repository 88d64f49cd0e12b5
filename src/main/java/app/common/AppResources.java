/*
 * Re-exports selected R ids under nested classes named like R's own (color, drawable, string,
 * layout, id, array), so callers can write AppResources.string.app_name where they would write
 * R.string.app_name. Each field copies its R value, so the ids follow every build of the
 * resources, and a resource that is renamed or removed breaks compilation here rather than failing
 * at run time. A caller that needs an id not listed here must add it first.
 */
package app.common;

import com.belnedex.gamebooster.R;

/**
 * Alias of the app's R for the resource ids used through this holder; each nested class holds
 * just the ids its callers use, added as those files join the build.
 */
public final class AppResources {
    /**
     * Text, accent, check-mark and theme background colors, read as color resource ids that still
     * need resolving against a context.
     */
    public static final class color {
        public static final int black = R.color.black;
        public static final int white = R.color.white;
        public static final int gray = R.color.gray;
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int colorPrimaryDark = R.color.colorPrimaryDark;
        public static final int textColorPrimary = R.color.textColorPrimary;
        public static final int textColorSecondary = R.color.textColorSecondary;
        public static final int check_mark_color = R.color.check_mark_color;
        public static final int theme_background = R.color.theme_background;
        public static final int theme_list_background = R.color.theme_list_background;
        public static final int theme_content_background = R.color.theme_content_background;
        public static final int colorAccent = R.color.colorAccent;
    }

    /**
     * Region, notification and switch-off icons.
     */
    public static final class drawable {
        public static final int ic_region = R.drawable.ic_region;
        public static final int ic_notify = R.drawable.ic_notify;
        public static final int ic_switch_off = R.drawable.ic_switch_off;
    }

    /**
     * String resource ids: the FAQ entries, the app name, the persistent and time-left
     * notification texts, and the core service's state and traffic labels.
     */
    public static final class string {
        public static final int warning_tips_title = R.string.warning_tips_title;
        public static final int no_email_app_tips = R.string.no_email_app_tips;
        public static final int faq_str = R.string.faq_str;
        /**
         * Each question_id_n pairs with the answer_id_n of the same number, giving four FAQ
         * entries.
         */
        public static final int question_id_1 = R.string.question_id_1;
        public static final int question_id_2 = R.string.question_id_2;
        public static final int question_id_3 = R.string.question_id_3;
        public static final int question_id_4 = R.string.question_id_4;
        public static final int answer_id_1 = R.string.answer_id_1;
        public static final int answer_id_2 = R.string.answer_id_2;
        public static final int answer_id_3 = R.string.answer_id_3;
        public static final int answer_id_4 = R.string.answer_id_4;
        public static final int app_name = R.string.app_name;
        public static final int resident_notification_str = R.string.resident_notification_str;
        /**
         * One label per service state: disconnected, testing, connecting, connected and
         * disconnecting.
         */
        public static final int core_service_state_disconnected_1 = R.string.core_service_state_disconnected_1;
        public static final int core_service_state_testing_1 = R.string.core_service_state_testing_1;
        public static final int core_service_state_connecting_1 = R.string.core_service_state_connecting_1;
        public static final int core_service_state_connected_1 = R.string.core_service_state_connected_1;
        public static final int core_service_state_disconnecting_1 = R.string.core_service_state_disconnecting_1;
        public static final int core_service_notification_traffic = R.string.core_service_notification_traffic;
        public static final int core_service_notification_speed = R.string.core_service_notification_speed;
        public static final int time_left_notification_title = R.string.time_left_notification_title;
        public static final int time_left_notification_msg = R.string.time_left_notification_msg;
    }

    /**
     * The FAQ screen, its row layout and a grid item.
     */
    public static final class layout {
        public static final int faq_activity = R.layout.faq_activity;
        public static final int faq_list_item = R.layout.faq_list_item;
        public static final int v_grid_item = R.layout.v_grid_item;
    }

    /**
     * View ids inside those layouts; recyler_fqa_list is spelled as in the layout and must stay
     * that way to resolve.
     */
    public static final class id {
        public static final int wl_loading = R.id.wl_loading;
        public static final int recyler_fqa_list = R.id.recyler_fqa_list;
        public static final int img_faq = R.id.img_faq;
        public static final int tv_faq_question = R.id.tv_faq_question;
        public static final int tv_faq_answer = R.id.tv_faq_answer;
        public static final int iv_content = R.id.iv_content;
    }

    /**
     * An array resource id, to be read with the matching array getter on Resources.
     */
    public static final class array {
        public static final int local_app_info_ids = R.array.local_app_info_ids;
    }
}
