// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (no screen is ever open).
package net.minecraft.client.gui.screens;

public class Screen {}
