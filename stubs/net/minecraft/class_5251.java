// Stand-in for Minecraft's TextColor.
package net.minecraft;

public class class_5251 {
    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb);
    }

    @Override
    public String toString() {
        // Always hex; Minecraft prints a named colour by its name.
        return String.format("#%06X", rgb);
    }
}
