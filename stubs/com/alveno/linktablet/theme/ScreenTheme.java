// Stand-in for the Link Tablet's screen theme: the colours its programs draw with.
package com.alveno.linktablet.theme;

public class ScreenTheme {
    public static final ScreenTheme DEFAULT = new ScreenTheme();

    public final int textPrimary = 0xFFE6E6EE;
    public final int textMuted = 0xFFA0A0B4;
    public final int textFaint = 0xFF686878;
    public final int accent = 0xFFFFB347;
    public final int bodyOuter = 0xFF0C0C10;
    public final int rowBg = 0xFF1C1C24;
    public final int rowBgHover = 0xFF2C2C3A;
    public final boolean textShadow = true;
}
