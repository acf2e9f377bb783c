// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

public class class_3222 extends class_1657 {
    private final String name;
    private final class_3218 world;
    private final double x, y, z;
    final boolean operator;

    class_3222(String name, class_3218 world, double x, double y, double z, boolean operator) {
        this.name = name;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.operator = operator;
    }

    public class_2561 method_5476() {
        // Plain name; Minecraft's display name also carries team styling and a hover event.
        return class_2561.method_43470(name);
    }

    public void method_64398(class_2561 message) {
        System.out.println("to " + name + ": " + message);
    }

    public class_3218 method_51469() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }
}
