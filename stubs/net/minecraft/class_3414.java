// Stand-in for Minecraft's SoundEvent.
package net.minecraft;

public class class_3414 {
    private final String id;

    class_3414(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
