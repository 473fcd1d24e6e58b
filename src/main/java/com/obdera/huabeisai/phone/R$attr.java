package com.obdera.huabeisai.phone;

/**
 * No custom attributes are declared, so this class has no members and there is no attr value to
 * reference from code.
 */
public final class R$attr {
}
