// Stand-in for Minecraft's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

public interface Component {
    /** The text with its § formatting codes, as the game stores it. */
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
}
