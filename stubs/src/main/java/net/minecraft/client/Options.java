// Stand-in for Minecraft's net.minecraft.client.Options: the game's default field of view.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public OptionInstance<Integer> m_231837_() { return fov; }
}
