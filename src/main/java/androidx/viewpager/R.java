package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha = 0x7f03002c;
        public static int font = 0x7f030087;
        public static int fontProviderAuthority = 0x7f030089;
        public static int fontProviderCerts = 0x7f03008a;
        public static int fontProviderFetchStrategy = 0x7f03008c;
        public static int fontProviderFetchTimeout = 0x7f03008d;
        public static int fontProviderPackage = 0x7f03008e;
        public static int fontProviderQuery = 0x7f03008f;
        public static int fontStyle = 0x7f030091;
        public static int fontVariationSettings = 0x7f030092;
        public static int fontWeight = 0x7f030093;
        public static int ttcIndex = 0x7f03011e;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 0x7f05006a;
        public static int notification_icon_bg_color = 0x7f05006b;
        public static int ripple_material_light = 0x7f050078;
        public static int secondary_text_default_material_light = 0x7f05007a;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 0x7f06005b;
        public static int compat_button_inset_vertical_material = 0x7f06005c;
        public static int compat_button_padding_horizontal_material = 0x7f06005d;
        public static int compat_button_padding_vertical_material = 0x7f06005e;
        public static int compat_control_corner_material = 0x7f06005f;
        public static int compat_notification_large_icon_max_height = 0x7f060060;
        public static int compat_notification_large_icon_max_width = 0x7f060061;
        public static int notification_action_icon_size = 0x7f06006c;
        public static int notification_action_text_size = 0x7f06006d;
        public static int notification_big_circle_margin = 0x7f06006e;
        public static int notification_content_margin_start = 0x7f06006f;
        public static int notification_large_icon_height = 0x7f060070;
        public static int notification_large_icon_width = 0x7f060071;
        public static int notification_main_column_padding_top = 0x7f060072;
        public static int notification_media_narrow_margin = 0x7f060073;
        public static int notification_right_icon_size = 0x7f060074;
        public static int notification_right_side_padding_top = 0x7f060075;
        public static int notification_small_icon_background_padding = 0x7f060076;
        public static int notification_small_icon_size_as_large = 0x7f060077;
        public static int notification_subtext_size = 0x7f060078;
        public static int notification_top_pad = 0x7f060079;
        public static int notification_top_pad_large_text = 0x7f06007a;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 0x7f0700bd;
        public static int notification_bg = 0x7f0700be;
        public static int notification_bg_low = 0x7f0700bf;
        public static int notification_bg_low_normal = 0x7f0700c0;
        public static int notification_bg_low_pressed = 0x7f0700c1;
        public static int notification_bg_normal = 0x7f0700c2;
        public static int notification_bg_normal_pressed = 0x7f0700c3;
        public static int notification_icon_background = 0x7f0700c4;
        public static int notification_template_icon_bg = 0x7f0700c6;
        public static int notification_template_icon_low_bg = 0x7f0700c7;
        public static int notification_tile_bg = 0x7f0700c8;
        public static int notify_panel_notification_icon_bg = 0x7f0700ca;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_container = 0x7f08002f;
        public static int action_divider = 0x7f080031;
        public static int action_image = 0x7f080032;
        public static int action_text = 0x7f080039;
        public static int actions = 0x7f08003a;
        public static int async = 0x7f080057;
        public static int blocking = 0x7f08005e;
        public static int chronometer = 0x7f080069;
        public static int forever = 0x7f08007d;
        public static int icon = 0x7f080094;
        public static int icon_group = 0x7f080095;
        public static int info = 0x7f08009b;
        public static int italic = 0x7f08009e;
        public static int line1 = 0x7f0800a1;
        public static int line3 = 0x7f0800a2;
        public static int normal = 0x7f0800b3;
        public static int notification_background = 0x7f0800b4;
        public static int notification_main_column = 0x7f0800b5;
        public static int notification_main_column_container = 0x7f0800b6;
        public static int right_icon = 0x7f0800c7;
        public static int right_side = 0x7f0800c8;
        public static int tag_transition_group = 0x7f0800f4;
        public static int tag_unhandled_key_event_manager = 0x7f0800f5;
        public static int tag_unhandled_key_listeners = 0x7f0800f6;
        public static int text = 0x7f0800f8;
        public static int text2 = 0x7f0800f9;
        public static int time = 0x7f0800fd;
        public static int title = 0x7f0800fe;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 0x7f090005;

        private integer() {
        }
    }

    public static final class layout {
        public static int notification_action = 0x7f0b003e;
        public static int notification_action_tombstone = 0x7f0b003f;
        public static int notification_template_custom_big = 0x7f0b0040;
        public static int notification_template_icon_group = 0x7f0b0041;
        public static int notification_template_part_chronometer = 0x7f0b0042;
        public static int notification_template_part_time = 0x7f0b0043;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 0x7f0f0070;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 0x7f1000ef;
        public static int TextAppearance_Compat_Notification_Info = 0x7f1000f0;
        public static int TextAppearance_Compat_Notification_Line2 = 0x7f1000f1;
        public static int TextAppearance_Compat_Notification_Time = 0x7f1000f2;
        public static int TextAppearance_Compat_Notification_Title = 0x7f1000f3;
        public static int Widget_Compat_NotificationActionContainer = 0x7f100165;
        public static int Widget_Compat_NotificationActionText = 0x7f100166;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 0x00000003;
        public static int ColorStateListItem_android_alpha = 0x00000001;
        public static int ColorStateListItem_android_color = 0x00000000;
        public static int ColorStateListItem_android_lStar = 0x00000002;
        public static int ColorStateListItem_lStar = 0x00000004;
        public static int FontFamilyFont_android_font = 0x00000000;
        public static int FontFamilyFont_android_fontStyle = 0x00000002;
        public static int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static int FontFamilyFont_android_fontWeight = 0x00000001;
        public static int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static int FontFamilyFont_font = 0x00000005;
        public static int FontFamilyFont_fontStyle = 0x00000006;
        public static int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static int FontFamilyFont_fontWeight = 0x00000008;
        public static int FontFamilyFont_ttcIndex = 0x00000009;
        public static int FontFamily_fontProviderAuthority = 0x00000000;
        public static int FontFamily_fontProviderCerts = 0x00000001;
        public static int FontFamily_fontProviderFallbackQuery = 0x00000002;
        public static int FontFamily_fontProviderFetchStrategy = 0x00000003;
        public static int FontFamily_fontProviderFetchTimeout = 0x00000004;
        public static int FontFamily_fontProviderPackage = 0x00000005;
        public static int FontFamily_fontProviderQuery = 0x00000006;
        public static int FontFamily_fontProviderSystemFontFamily = 0x00000007;
        public static int GradientColorItem_android_color = 0x00000000;
        public static int GradientColorItem_android_offset = 0x00000001;
        public static int GradientColor_android_centerColor = 0x00000007;
        public static int GradientColor_android_centerX = 0x00000003;
        public static int GradientColor_android_centerY = 0x00000004;
        public static int GradientColor_android_endColor = 0x00000001;
        public static int GradientColor_android_endX = 0x0000000a;
        public static int GradientColor_android_endY = 0x0000000b;
        public static int GradientColor_android_gradientRadius = 0x00000005;
        public static int GradientColor_android_startColor = 0x00000000;
        public static int GradientColor_android_startX = 0x00000008;
        public static int GradientColor_android_startY = 0x00000009;
        public static int GradientColor_android_tileMode = 0x00000006;
        public static int GradientColor_android_type = 0x00000002;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130903084, 2130903205};
        public static int[] FontFamily = {2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903175, 2130903185, 2130903186, 2130903187, 2130903326};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }

}
