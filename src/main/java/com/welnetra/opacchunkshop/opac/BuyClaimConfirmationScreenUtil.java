/*
 * Opens the chunk purchase confirmation screen on the client, replacing any open screen, using the
 * cost, count and chunks from the server's packet.
 */
package com.welnetra.opacchunkshop.opac;

import com.welnetra.opacchunkshop.network.ClientBoundOpenBuyChunkScreenPacket;

import net.minecraft.client.Minecraft;

public final class BuyClaimConfirmationScreenUtil {
    private BuyClaimConfirmationScreenUtil() {
    }

    public static void handleOpenBuyChunkScreen(ClientBoundOpenBuyChunkScreenPacket payload) {
        Minecraft.getInstance().setScreen(new BuyChunkScreen(payload.cost(), payload.count(), payload.chunks()));
    }
}
