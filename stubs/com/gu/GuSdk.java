// Stand-in for the Gu SDK's holder of its class loader.
package com.gu;

public class GuSdk {
    public static ClassLoader mClassLoader = GuSdk.class.getClassLoader();
}
