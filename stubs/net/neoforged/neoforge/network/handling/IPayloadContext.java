// Stand-in for NeoForge's IPayloadContext: the player a payload came with and the queue of the
// thread that receives it.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
