// Stand-in for Minecraft's Style.
package net.minecraft;

import java.util.EnumSet;

public class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, EnumSet.noneOf(class_124.class));

    private final class_5251 color;
    private final EnumSet<class_124> decorations;

    private class_2583(class_5251 color, EnumSet<class_124> decorations) {
        this.color = color;
        this.decorations = decorations;
    }

    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, decorations);
    }

    public class_2583 method_27706(class_124 formatting) {
        if (formatting == class_124.field_1070) {
            return field_24360;
        } else if (formatting.method_532() != null) {
            // Sets a bare RGB colour; Minecraft keeps the formatting's name with the colour.
            return method_36139(formatting.method_532());
        }
        EnumSet<class_124> more = EnumSet.copyOf(decorations);
        more.add(formatting);
        return new class_2583(color, more);
    }

    /** The colour and the decorations, such as "#FFAA00 bold"; empty for the empty style. */
    @Override
    public String toString() {
        return ((color == null ? "" : color + " ") + decorations).replaceAll("[\\[\\],]", "").trim();
    }
}
