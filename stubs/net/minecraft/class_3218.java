// Stand-in for Minecraft's ServerWorld.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3218 {
    final Map<String, class_3222> players = new HashMap<>();

    public void method_60511(class_1657 source, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
        // Prints the sound instead of playing it to nearby players.
        System.out.println("sound " + sound + " " + category + " at " + x + " " + y + " " + z + " volume " + volume + " pitch " + pitch);
    }
}
