// Stand-in for Minecraft's SoundEvent: a sound by id. Nothing is played in the stand-in game.
package net.minecraft.sounds;

public record SoundEvent(String id) {
}
