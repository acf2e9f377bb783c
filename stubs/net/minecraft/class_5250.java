// Stand-in for Minecraft's MutableText.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(text).method_10862(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** Each styled part reads "[style]text[/]"; unstyled parts are plain. */
    @Override
    public String toString() {
        // Minecraft's MutableText prints a debug form, not this markup.
        String style = this.style.toString();
        StringBuilder out = new StringBuilder(text.isEmpty() || style.isEmpty() ? text : "[" + style + "]" + text + "[/]");
        siblings.forEach(out::append);
        return out.toString();
    }
}
