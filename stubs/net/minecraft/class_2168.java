// Stand-in for Minecraft's ServerCommandSource.
package net.minecraft;

public class class_2168 {
    final class_3218 world;
    private final class_3222 player;

    class_2168(class_3218 world, class_3222 player) {
        this.world = world;
        this.player = player;
    }

    public class_3222 method_44023() {
        return player;
    }

    public void method_45068(class_2561 message) {
        if (player != null) {
            player.method_64398(message);
        } else {
            // Prints to standard output here, while Minecraft sends through the source's command
            // output.
            System.out.println("to console: " + message);
        }
    }

    /** The console and operators have level 4, other players 0. */
    public boolean method_9259(int level) {
        return (player == null || player.operator ? 4 : 0) >= level;
    }
}
