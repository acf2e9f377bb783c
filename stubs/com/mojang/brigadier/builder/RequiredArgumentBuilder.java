// Stand-in for Brigadier's RequiredArgumentBuilder.
package com.mojang.brigadier.builder;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    /**
     * Keeps no argument type, unlike Brigadier's builder.
     */
    public RequiredArgumentBuilder(String name) {
        super(name);
    }
}
