// Stand-in of Paper's InventoryHolder for stubs/: a plain stand-in of the server, not the real API.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
