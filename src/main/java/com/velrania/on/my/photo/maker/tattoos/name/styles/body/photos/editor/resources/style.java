/*
 * Holds named int constants for styles. Only one field is set in a static block rather than
 * inline.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.resources;

public final class style {
    public static final int TextAppearance_Compat_Notification = 2131689750;
    public static final int TextAppearance_Compat_Notification_Info = 2131689751;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131689753;
    public static final int TextAppearance_Compat_Notification_Time = 2131689756;
    public static final int TextAppearance_Compat_Notification_Title = 2131689758;
    public static final int Widget_Compat_NotificationActionContainer = 2131689930;
    public static final int Widget_Compat_NotificationActionText = 2131689931;
    /**
     * Blank final, so other classes read this value at runtime instead of inlining it like the
     * constants above.
     */
    public static final int Widget_Support_CoordinatorLayout;

    static {
        Widget_Support_CoordinatorLayout = 2131689978;
    }
}
