// Stand-in for Minecraft's Player: a profile and an inventory; dropped stacks are kept in a list.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public class Player extends LivingEntity {
    public final List<ItemStack> dropped = new ArrayList<>();
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();

    public Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    /**
     * Keeps a copy in dropped and empties the given stack, instead of spawning an item entity in
     * the level.
     */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack.copy());
        stack.setCount(0);
    }
}
