// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent: fired once on each mod bus to fill the DeferredRegisters.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {}
