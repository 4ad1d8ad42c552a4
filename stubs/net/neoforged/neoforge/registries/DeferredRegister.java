// Stand-in for NeoForge's deferred register: suppliers run only when the host fires registration.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public final class DeferredRegister {

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public static final class Items {
        private final String namespace;
        private final List<DeferredItem<?>> entries = new ArrayList<>();

        private Items(String namespace) {
            this.namespace = namespace;
        }

        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
            DeferredItem<I> item = new DeferredItem<>(namespace + ":" + name, supplier);
            entries.add(item);
            return item;
        }

        public void register(IEventBus modBus) {
            // Each post reruns every supplier; NeoForge acts only on the event for its own
            // registry.
            modBus.addListener(RegisterEvent.class, event -> entries.forEach(entry -> entry.bind(event)));
        }
    }

    private DeferredRegister() {}
}
