// Stand-in for Minecraft's SoundEvents.
package net.minecraft;

public class class_3417 {
    public static final class_6880.class_6883<class_3414> field_14793 = new class_6880.class_6883<>(new class_3414("block.note_block.bell"));
}
