// Stand-in for NeoForge's handle to an item that is registered later.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> {

    private final String id;
    private final Supplier<? extends T> supplier;
    private T value;

    DeferredItem(String id, Supplier<? extends T> supplier) {
        this.id = id;
        this.supplier = supplier;
    }

    void bind(RegisterEvent event) {
        value = supplier.get();
        event.items.put(id, value);
    }

    public T get() {
        // NeoForge throws NullPointerException for an unbound value, not IllegalStateException.
        if (value == null) {
            throw new IllegalStateException("Registry object not present yet: " + id);
        }
        return value;
    }
}
