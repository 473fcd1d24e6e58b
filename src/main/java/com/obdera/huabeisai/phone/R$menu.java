package com.obdera.huabeisai.phone;

/**
 * Menu IDs use type byte 0x0a. The single entry, menu_main, is index 0 and is meant for
 * MenuInflater.inflate. Menu item IDs live in the view-ID type, not here.
 */
public final class R$menu {
    public static final int menu_main=0x7f0a0000;
}
