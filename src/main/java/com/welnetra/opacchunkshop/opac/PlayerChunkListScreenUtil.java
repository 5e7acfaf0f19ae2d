/*
 * Handles a player chunk list packet on the client: it opens a new list screen when openScreen is
 * set; otherwise it refreshes the list only if that screen is already showing.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.network.ClientBoundPlayerChunkListPacket;

import net.minecraft.client.Minecraft;

public final class PlayerChunkListScreenUtil {
    private PlayerChunkListScreenUtil() {
    }

    public static void handle(ClientBoundPlayerChunkListPacket payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (payload.openScreen()) {
            minecraft.setScreen(new PlayerChunkListScreen(payload.entries()));
            return;
        }

        if (minecraft.screen instanceof PlayerChunkListScreen screen) {
            screen.updateEntries(payload.entries());
        }
    }
}
