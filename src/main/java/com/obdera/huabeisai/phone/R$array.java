package com.obdera.huabeisai.phone;

/**
 * Array IDs use type byte 0x05 and hold four entries, 0x00 to 0x03. The getter used must match the
 * kind of array declared under each name.
 */
public final class R$array {
    public static final int fonts=0x7f050000;
    public static final int brights=0x7f050001;
    public static final int mainMenu=0x7f050002;
    public static final int menu=0x7f050003;
}
