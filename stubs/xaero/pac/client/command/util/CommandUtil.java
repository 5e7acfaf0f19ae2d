// Stand-in for Open Parties and Claims' CommandUtil: sends a command line to the server.
package xaero.pac.client.command.util;

import net.minecraft.client.Minecraft;

public final class CommandUtil {
    private CommandUtil() {
    }

    public static void sendCommand(Minecraft minecraft, String command) {
        minecraft.player.connection.sendCommand(command);
    }
}
