/*
 * Holds fixed int constants under dimension names. They are written as literal values rather than
 * taken from the generated R class, as ViewIds does, so the same values are kept whatever
 * resources are built.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.ids;

/**
 * It holds only static constants, so it is used by name and never needs an instance.
 */
public final class DimenIds {
    /**
     * The seven compat constants hold consecutive values, one apart, in the order listed.
     */
    public static final int compat_button_inset_horizontal_material = 2131165264;
    public static final int compat_button_inset_vertical_material = 2131165265;
    public static final int compat_button_padding_horizontal_material = 2131165266;
    public static final int compat_button_padding_vertical_material = 2131165267;
    public static final int compat_control_corner_material = 2131165268;
    public static final int compat_notification_large_icon_max_height = 2131165269;
    public static final int compat_notification_large_icon_max_width = 2131165270;
    /**
     * The fifteen notification constants form a second consecutive run, separate from the compat
     * run.
     */
    public static final int notification_action_icon_size = 2131165386;
    public static final int notification_action_text_size = 2131165387;
    public static final int notification_big_circle_margin = 2131165388;
    public static final int notification_content_margin_start = 2131165389;
    public static final int notification_large_icon_height = 2131165390;
    public static final int notification_large_icon_width = 2131165391;
    public static final int notification_main_column_padding_top = 2131165392;
    public static final int notification_media_narrow_margin = 2131165393;
    public static final int notification_right_icon_size = 2131165394;
    public static final int notification_right_side_padding_top = 2131165395;
    public static final int notification_small_icon_background_padding = 2131165396;
    public static final int notification_small_icon_size_as_large = 2131165397;
    public static final int notification_subtext_size = 2131165398;
    public static final int notification_top_pad = 2131165399;
    public static final int notification_top_pad_large_text = 2131165400;
}
