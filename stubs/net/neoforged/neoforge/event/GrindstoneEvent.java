// Stand-in for NeoForge's grindstone events: listeners set the output and the experience it pays.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class GrindstoneEvent extends Event {

    private final ItemStack top;
    private final ItemStack bottom;
    private int xp;

    protected GrindstoneEvent(ItemStack top, ItemStack bottom, int xp) {
        this.top = top;
        this.bottom = bottom;
        this.xp = xp;
    }

    public ItemStack getTopItem() {
        return top;
    }

    public ItemStack getBottomItem() {
        return bottom;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    /**
     * NeoForge's OnPlaceItem can be cancelled; this one cannot.
     */
    public static class OnPlaceItem extends GrindstoneEvent {
        private ItemStack output = ItemStack.EMPTY;

        public OnPlaceItem(ItemStack top, ItemStack bottom) {
            super(top, bottom, 0);
        }

        public ItemStack getOutput() {
            return output;
        }

        public void setOutput(ItemStack output) {
            this.output = output;
        }
    }

    public static class OnTakeItem extends GrindstoneEvent {
        private final Player player;
        private final ContainerLevelAccess access;

        public OnTakeItem(ItemStack top, ItemStack bottom, int xp, Player player, ContainerLevelAccess access) {
            super(top, bottom, xp);
            this.player = player;
            this.access = access;
        }

        public Player getPlayer() {
            return player;
        }

        public ContainerLevelAccess getContainerAccess() {
            return access;
        }
    }
}
