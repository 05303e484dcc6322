// Stand-in for the hidden-string reader: it decodes nothing and gives back its argument as is.
package com.xiaomi;

public class aaaOaaaaaOo {
    public static String aaaaOaaaaaao(String s) {
        return s;
    }
}
