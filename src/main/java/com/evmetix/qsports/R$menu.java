/*
 * Holds the compiled resource ID of the menu resource named main.
 */
package com.evmetix.qsports;

public final class R$menu {
    public static final int main = 2131427328;
}
