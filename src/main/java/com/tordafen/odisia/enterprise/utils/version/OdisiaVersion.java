/*
 * Splits a dotted version into integer parts once, at construction. It then orders two versions by
 * comparing their parts from left to right, padding the shorter one with zeros. toString gives
 * back the original text.
 */
package com.tordafen.odisia.enterprise.utils.version;

/**
 * A dotted version number such as 2.1.11.3. Versions are compared part by part as numbers, and a
 * missing part counts as 0.
 */
public class OdisiaVersion {

    private final String version;
    private final int[] parts;

    public OdisiaVersion(String version) {
        this.version = version;
        // split takes a regular expression, so the dot has to be escaped. A part that is not a
        // number, as in "2.x", makes parseInt throw NumberFormatException.
        String[] texts = version.split("\\.");
        this.parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            parts[i] = Integer.parseInt(texts[i].trim());
        }
    }

    public boolean isLowerThan(OdisiaVersion other) {
        return compareTo(other) < 0;
    }

    public boolean isGreaterThan(OdisiaVersion other) {
        return compareTo(other) > 0;
    }

    private int compareTo(OdisiaVersion other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int difference = Integer.compare(part(i), other.part(i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private int part(int index) {
        return index < parts.length ? parts[index] : 0;
    }

    @Override
    public String toString() {
        return version;
    }
}
