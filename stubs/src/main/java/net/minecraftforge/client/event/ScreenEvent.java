// Stand-in for Forge's net.minecraftforge.client.event.ScreenEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Init.Post carries no screen here, unlike Forge's event, which gives it through getScreen.
 */
public class ScreenEvent extends Event {
    public static class Init extends ScreenEvent {
        public static class Post extends Init {}
    }
}
