/*
 * Wires the plugin into the server and implements the /cloudpack command. On enable it registers
 * PackSpace serialization, the command, the interaction listener and the crafting recipes, then
 * loads stored packs and starts autosave; on disable it saves once more. Every pack subcommand
 * first resolves its text identifiers to PackSpace entries in the shared Storage.packs map,
 * creating missing ones through Utils.createMissingPack. It then moves items with transferTo and
 * writes each touched pack back with Utils.putPack. Tab completion suggests values for each
 * argument position of those same subcommands.
 */
package dev.huey.cloudPack;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public final class CloudPack extends JavaPlugin implements CommandExecutor, TabCompleter {

    /**
     * The one listener instance, created with the plugin and registered in onEnable.
     */
    Listener eventManager = new EventManager();

    public CloudPack() {
        // Publishes the instance as soon as the server constructs the plugin, so it is set before
        // onEnable runs; ItemManager.registerRecipes reads Storage.plugin to build its recipe
        // keys.
        Storage.plugin = this;
    }

    @Override
    public void onEnable() {
        // register pack space serialization
        ConfigurationSerialization.registerClass(PackSpace.class);
        // register command
        PluginCommand command = getCommand("cloudpack");
        // Bukkit returns null from getCommand when the plugin descriptor does not declare the
        // command, so wiring is skipped rather than failing.
        if (command != null) {
            command.setTabCompleter(this);
            command.setExecutor(this);
        }
        // register events
        getServer().getPluginManager().registerEvents(eventManager, this);
        // register recipes
        ItemManager.registerRecipes();
        // load storage
        Utils.load();
        // Autosave starts only after load, so it begins from the loaded packs rather than an empty
        // map.
        Utils.startAutoSave();
        // plugin startup logic
        getLogger().info("Enabled");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, final String alias, final String[] args) {
        // Non-player senders get no suggestions, just as onCommand ignores them.
        if (sender instanceof Player pl) {
            // filter for auto-completion
            Function<Stream<String>, List<String>> filter = s -> s
                    .filter(i -> i.contains(args[args.length - 1])).toList();
            // lister of packs
            Function<Boolean, List<String>> packLister = includeHeld -> {
                // A Set drops duplicates, such as the player's personal pack when it also appears
                // in Storage.packs.
                Set<String> list = new HashSet<>(List.of("universal", "personal." + pl.getName()));
                // Only query accepts the player's held pack, so only query asks for it here.
                if (includeHeld)
                    list.add("held." + pl.getName());
                // Held packs are left out of the stored-pack scan; the player's own held pack is
                // added by name above instead.
                for (PackSpace pack : Storage.packs.values())
                    if (!pack.isHeld() && pack.canSeeBy(pl))
                        list.add(pack.identifier().literal());
                return filter.apply(list.stream());
            };
            // list down all commands
            List<String> commands = filter.apply(Stream.of("help", "query", "pull", "push", "transfer", "save"));
            // compound suggestions by args.length
            return switch (args.length) {
                // args.length counts the word being typed, so length 1 means the subcommand itself
                // is being entered.
                case 1 -> commands;
                case 2 -> switch (args[0]) {
                    case "help"
                            -> commands;
                    case "query"
                            -> packLister.apply(true);
                    case "pull",
                            "push",
                            "transfer"
                            -> packLister.apply(false);
                    default -> List.of();
                };
                // For transfer, the third word is the destination pack; for query, push and pull
                // it is a material.
                case 3 -> switch (args[0]) {
                    case "query",
                            "push",
                            "pull"
                            -> filter.apply(Storage.allMaterialNames.stream());
                    case "transfer"
                            -> packLister.apply(false);
                    default -> List.of();
                };
                case 4 -> switch (args[0]) {
                    // Placeholder hints are returned unfiltered, so they show whatever has been
                    // typed.
                    case "push",
                            "pull"
                            -> List.of("<amount>");
                    case "transfer"
                            -> filter.apply(Storage.allMaterialNames.stream());
                    default -> List.of();
                };
                case 5 -> switch (args[0]) {
                    case "transfer"
                            -> List.of("<amount>");
                    default -> List.of();
                };
                default -> List.of();
            };
        } else return List.of();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Players only; other senders get true and no message.
        if (sender instanceof Player pl) {
            // exit if without enough arguments
            if (args.length < 1) return true;
            // reusable pack finder
            Function<String, PackSpace> packFinder = text -> {
                PackSpace.Identifier key = PackSpace.Identifier.from(text);
                // Identifier.from yields null for text it cannot parse.
                if (key == null) {
                    Utils.send(sender, "Invalid pack identifier");
                    return null;
                }
                if (!Storage.packs.containsKey(key)) {
                    // An unknown identifier is offered to createMissingPack; only a non-null
                    // result is stored in the shared map.
                    PackSpace created = Utils.createMissingPack(key, pl);
                    if (created == null)
                        Utils.send(sender, "Can't find the target pack");
                    else
                        Storage.packs.put(key, created);
                    return created;
                } else {
                    PackSpace found = Storage.packs.get(key);
                    // Held packs skip the visibility check; every other stored pack must be
                    // visible to the player.
                    if (!found.isHeld() && !found.canSeeBy(pl)) {
                        Utils.send(sender, "Can't find the target pack");
                        return null;
                    }
                    return found;
                }
            };
            switch (args[0]) {
                case "help" -> {
                    Utils.send(sender, "Just imagine!");
                }
                case "save" -> {
                    // Only operators may force a save; anyone else gets a refusal message.
                    if (pl.isOp()) {
                        Utils.save();
                        Utils.send(sender, "Packs data saved to file!");
                    } else
                        Utils.send(sender, "This command is admins only!");
                }
                // query pack contents
                case "query" -> {
                    if (args.length < 2) {
                        Utils.send(sender, Component.text("Usage: "), Component.text("/cloudpack query <pack> [material] [count]").color(NamedTextColor.GREEN));
                        return true;
                    }
                    PackSpace pack = packFinder.apply(args[1]);
                    if (pack == null) return true;
                    // Refreshed before reading, so the counts printed below come from the pack's
                    // current state.
                    pack.refresh();
                    Map<Material, Long> contents = pack.contents();
                    // reports one material line
                    BiConsumer<Material, Long> reporter = (m, count) ->
                            Utils.send(sender, Component.text("| "),
                                    Component.text(Utils.formatMaterial(m)).color(NamedTextColor.YELLOW),
                                    Component.text(" × "),
                                    Component.text(count).color(NamedTextColor.GOLD));
                    // query specified material
                    if (args.length >= 3) {
                        // matchMaterial is the Bukkit lookup that accepts names such as "diamond"
                        // or "minecraft:diamond"; unknown names give null.
                        Material material = Material.matchMaterial(args[2]);
                        if (material == null) {
                            Utils.send(sender, "Can't find the material");
                            return true;
                        }
                        Utils.send(sender, Component.text("In pack "), Component.text(args[1]).color(NamedTextColor.LIGHT_PURPLE), Component.text(":"));
                        // A material the pack lacks is still reported, with a count of 0.
                        reporter.accept(material, contents.getOrDefault(material, 0L));
                    }
                    // query pack info
                    else {
                        Utils.send(sender, Component.text("There's "),
                                Component.text(pack.totalCount()).color(NamedTextColor.GOLD),
                                Component.text(" items in pack "), Component.text(args[1]).color(NamedTextColor.LIGHT_PURPLE), Component.text(":"));
                        for (Material material : contents.keySet())
                            reporter.accept(material, contents.get(material));
                    }
                }
                // push items to pack
                case "push" -> {
                    // parse push pack
                    String packName = args.length < 2 ? "personal." + pl.getName() : args[1];
                    // With no pack argument, "personal.<player>" is used, so "/cloudpack push"
                    // alone targets the player's personal pack.
                    PackSpace pack = packFinder.apply(packName);
                    if (pack == null) return true;
                    // Push moves from the held pack into this pack, so the target cannot itself be
                    // a held pack.
                    if (pack.isHeld()) {
                        Utils.send(sender, "Held pack isn't a valid target!");
                        return true;
                    }
                    PackSpace held = Utils.findHeldPack(pl);
                    // parse max count
                    Long maxCount = null;
                    // The count is parsed before the material is checked, so "/cloudpack push
                    // universal junk x" reports the count error first; an omitted count leaves
                    // maxCount null.
                    if (args.length >= 4)
                        try {
                            maxCount = Long.parseLong(args[3]);
                        } catch (NumberFormatException e) {
                            Utils.send(sender, "Invalid count");
                            return true;
                        }
                    // No material argument leaves material null; a given but unknown name is
                    // rejected just below.
                    Material material = args.length < 3 ? null : Material.matchMaterial(args[2]);
                    if (args.length >= 3 && material == null) {
                        Utils.send(sender, "Can't find the material");
                        return true;
                    }
                    // perform transfer
                    long count = held.transferTo(pack, material, maxCount);
                    // reguard stored pack datas
                    Utils.putPack(held);
                    // Both sides changed, so both are written back through putPack.
                    Utils.putPack(pack);
                    // report result
                    Utils.send(sender, Component.text("Pushed "),
                            Component.text(count).color(NamedTextColor.GOLD),
                            Component.text(" items to "), Component.text(packName).color(NamedTextColor.LIGHT_PURPLE));
                }
                // pull items from pack
                case "pull" -> {
                    // parse pull pack
                    String packName = args.length < 2 ? "personal." + pl.getName() : args[1];
                    PackSpace pack = packFinder.apply(packName);
                    if (pack == null) return true;
                    if (pack.isHeld()) {
                        Utils.send(sender, "Held pack isn't a valid target!");
                        return true;
                    }
                    // The same argument layout as push, but items flow the other way: from the
                    // named pack into the player's held pack.
                    PackSpace held = Utils.findHeldPack(pl);
                    // parse max count
                    Long maxCount = null;
                    if (args.length >= 4)
                        try {
                            maxCount = Long.parseLong(args[3]);
                        } catch (NumberFormatException e) {
                            Utils.send(sender, "Invalid count");
                            return true;
                        }
                    Material material = args.length < 3 ? null : Material.matchMaterial(args[2]);
                    if (args.length >= 3 && material == null) {
                        Utils.send(sender, "Can't find the material");
                        return true;
                    }
                    // perform transfer
                    long count = pack.transferTo(held, material, maxCount);
                    // reguard stored pack datas
                    Utils.putPack(held);
                    Utils.putPack(pack);
                    // report result
                    Utils.send(sender, Component.text("Pulled "),
                            Component.text(count).color(NamedTextColor.GOLD),
                            Component.text(" items from "), Component.text(packName).color(NamedTextColor.LIGHT_PURPLE));
                }
                case "transfer" -> {
                    if (args.length < 3) {
                        Utils.send(sender, Component.text("Usage: "),
                                Component.text("/cloudpack transfer <origin> <destination> [material] [count]").color(NamedTextColor.GREEN));
                        return true;
                    }
                    // Both packs are resolved before either is checked, so two bad identifiers
                    // print two messages.
                    PackSpace origin = packFinder.apply(args[1]);
                    PackSpace destin = packFinder.apply(args[2]);
                    if (origin == null || destin == null) return true;
                    if (origin.isHeld() || destin.isHeld()) {
                        Utils.send(sender, "Held pack isn't a valid target!");
                        return true;
                    }
                    // parse max count
                    Long maxCount = null;
                    // Each optional argument sits one position later than in push and pull:
                    // material is the fourth word and count the fifth. For example, "/cloudpack
                    // transfer universal personal.alex stone 10" gives material STONE and maxCount
                    // 10.
                    if (args.length >= 5)
                        try {
                            maxCount = Long.parseLong(args[4]);
                        } catch (NumberFormatException e) {
                            Utils.send(sender, "Invalid count");
                            return true;
                        }
                    Material material = args.length < 4 ? null : Material.matchMaterial(args[3]);
                    if (args.length >= 4 && material == null) {
                        Utils.send(sender, "Can't find the material");
                        return true;
                    }
                    // perform transfer
                    long count = origin.transferTo(destin, material, maxCount);
                    // reguard stored pack datas
                    Utils.putPack(origin);
                    Utils.putPack(destin);
                    // report result
                    Utils.send(sender, Component.text("Transferred "),
                            Component.text(count).color(NamedTextColor.GOLD),
                            Component.text(" items from "), Component.text(args[1]).color(NamedTextColor.LIGHT_PURPLE),
                            Component.text(" to "), Component.text(args[2]).color(NamedTextColor.LIGHT_PURPLE));
                }
                // Operator-only and absent from tab completion and the usage text; non-operators
                // get no reply.
                case "spawndogs" -> {
                    if (!pl.isOp()) return true;
                    // Steps of π/4 from 0 up to just under 2π give 8 angles, so 8 wolves are
                    // placed on a circle of radius 4 around the player.
                    for (double angle = 0; angle < 2*Math.PI; angle += Math.PI/4) {
                        Location loc = pl.getLocation().add(Math.cos(angle) * 4, 0, Math.sin(angle) * 4);
                        while (!loc.getWorld().getBlockAt(loc).isEmpty()) loc.add(0, 1, 0);
                        Wolf dog = (Wolf) loc.getWorld().spawnEntity(loc, EntityType.WOLF);
                        // Utils.pick supplies one of the nine listed variants for each wolf.
                        dog.setVariant(Utils.pick(List.of(Wolf.Variant.PALE,
                                Wolf.Variant.SPOTTED,
                                Wolf.Variant.SNOWY,
                                Wolf.Variant.BLACK,
                                Wolf.Variant.ASHEN,
                                Wolf.Variant.RUSTY,
                                Wolf.Variant.WOODS,
                                Wolf.Variant.CHESTNUT,
                                Wolf.Variant.STRIPED
                        )));
                        // Each wolf gets the command sender as its owner.
                        dog.setOwner(pl);
                    }
                }

                // Unknown subcommands print the usage line; the command still returns true, so
                // Bukkit shows no descriptor usage text.
                default -> Utils.send(sender, Component.text("Usage: "),
                        Component.text("/cloudpack <help|query|push|pull|transfer|save>").color(NamedTextColor.GREEN));
            }
            return true;
        } else return true;
    }

    @Override
    public void onDisable() {
        // plugin shutdown logic
        Utils.save();
        // Packs are saved before the disabled message is logged.
        getLogger().info("Disabled");
    }
}
