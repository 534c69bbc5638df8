package fr.mivadex.orbital;

import fr.mivadex.orbital.client.effects.OrbitalLaserEffect;

import net.minecraft.client.main.Main;

/** The one game the tests share, started as the README starts it; reset() puts back what a test changed. */
final class Game {
    private Game() {}

    static String run(String... actions) {
        try {
            Main.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Main.run(actions);
    }

    static void reset() {
        OrbitalLaserEffect.getActiveLasers().clear();
        Main.player().setHealth(20);
        run("give minecraft:air", "tp 0.5 64 0.5", "look 0 45", "op 4", "tick");
    }
}
