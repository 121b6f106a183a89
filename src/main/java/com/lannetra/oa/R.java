package com.lannetra.oa;

public final class R {

    public static final class attr {
        public static final int zxing_framing_rect_height = 2130771970;
        public static final int zxing_framing_rect_width = 2130771969;
        public static final int zxing_possible_result_points = 2130771973;
        public static final int zxing_preview_scaling_strategy = 2130771972;
        public static final int zxing_result_view = 2130771974;
        public static final int zxing_scanner_layout = 2130771968;
        public static final int zxing_use_texture_view = 2130771971;
        public static final int zxing_viewfinder_laser = 2130771975;
        public static final int zxing_viewfinder_mask = 2130771976;
    }

    public static final class color {
        public static final int zxing_custom_possible_result_points = 2131165190;
        public static final int zxing_custom_result_view = 2131165191;
        public static final int zxing_custom_viewfinder_laser = 2131165192;
        public static final int zxing_custom_viewfinder_mask = 2131165193;
        public static final int zxing_possible_result_points = 2131165184;
        public static final int zxing_result_view = 2131165185;
        public static final int zxing_status_text = 2131165186;
        public static final int zxing_transparent = 2131165187;
        public static final int zxing_viewfinder_laser = 2131165188;
        public static final int zxing_viewfinder_mask = 2131165189;
    }

    public static final class drawable {
        public static final int ic_action_next_item = 2130837504;
        public static final int ic_action_previous_item = 2130837505;
        public static final int ic_action_remove = 2130837506;
        public static final int icon = 2130837507;
        public static final int screen = 2130837508;
    }

    public static final class id {
        public static final int centerCrop = 2131230729;
        public static final int fitCenter = 2131230730;
        public static final int fitXY = 2131230731;
        public static final int tutorialView = 2131230732;
        public static final int zxing_back_button = 2131230725;
        public static final int zxing_barcode_scanner = 2131230736;
        public static final int zxing_barcode_surface = 2131230733;
        public static final int zxing_camera_closed = 2131230728;
        public static final int zxing_camera_error = 2131230727;
        public static final int zxing_decode = 2131230720;
        public static final int zxing_decode_failed = 2131230722;
        public static final int zxing_decode_succeeded = 2131230723;
        public static final int zxing_possible_result_points = 2131230724;
        public static final int zxing_preview_failed = 2131230721;
        public static final int zxing_prewiew_size_ready = 2131230726;
        public static final int zxing_status_view = 2131230735;
        public static final int zxing_viewfinder_view = 2131230734;
    }

    public static final class layout {
        public static final int main = 2130903040;
        public static final int zxing_barcode_scanner = 2130903041;
        public static final int zxing_capture = 2130903042;
    }

    public static final class raw {
        public static final int zxing_beep = 2131034112;
    }

    public static final class string {
        public static final int activity_name = 2131099650;
        public static final int app_name = 2131099648;
        public static final int launcher_name = 2131099649;
        public static final int zxing_app_name = 2131099651;
        public static final int zxing_button_ok = 2131099652;
        public static final int zxing_msg_camera_framework_bug = 2131099653;
        public static final int zxing_msg_default_status = 2131099654;
    }

    public static final class style {
        public static final int zxing_CaptureTheme = 2131296256;
    }

    public static final class styleable {
        public static final int zxing_camera_preview_zxing_framing_rect_height = 1;
        public static final int zxing_camera_preview_zxing_framing_rect_width = 0;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 3;
        public static final int zxing_camera_preview_zxing_use_texture_view = 2;
        public static final int zxing_finder_zxing_possible_result_points = 0;
        public static final int zxing_finder_zxing_result_view = 1;
        public static final int zxing_finder_zxing_viewfinder_laser = 2;
        public static final int zxing_finder_zxing_viewfinder_mask = 3;
        public static final int zxing_view_zxing_scanner_layout = 0;
        public static final int[] zxing_camera_preview = {R.attr.zxing_framing_rect_width, R.attr.zxing_framing_rect_height, R.attr.zxing_use_texture_view, R.attr.zxing_preview_scaling_strategy};
        public static final int[] zxing_finder = {R.attr.zxing_possible_result_points, R.attr.zxing_result_view, R.attr.zxing_viewfinder_laser, R.attr.zxing_viewfinder_mask};
        public static final int[] zxing_view = {R.attr.zxing_scanner_layout};
    }

    public static final class xml {
        public static final int config = 2130968576;
    }
}
