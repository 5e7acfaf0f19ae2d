/*
 * Sends one-line system chat messages to a single player. Each public helper passes its text,
 * together with a fixed ChatFormatting colour, to send.
 */
package com.welnetra.opacchunkshop.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Chat feedback to one player, coloured by kind: success green, error red, info yellow and admin
 * gold.
 */
public final class ModNotifications {
    private ModNotifications() {
    }

    public static void success(ServerPlayer player, String message) {
        send(player, message, ChatFormatting.GREEN);
    }

    public static void error(ServerPlayer player, String message) {
        send(player, message, ChatFormatting.RED);
    }

    public static void info(ServerPlayer player, String message) {
        send(player, message, ChatFormatting.YELLOW);
    }

    public static void admin(ServerPlayer player, String message) {
        send(player, message, ChatFormatting.GOLD);
    }

    /**
     * Component.literal shows the message as given; it is not looked up as a translation key.
     */
    private static void send(ServerPlayer player, String message, ChatFormatting color) {
        player.sendSystemMessage(Component.literal(message).withStyle(color));
    }
}
