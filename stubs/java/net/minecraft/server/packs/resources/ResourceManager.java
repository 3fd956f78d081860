// Stand-in for Minecraft (not the real thing): the files of all loaded packs, by id.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** Every file under {@code <namespace>/<directory>/} in every namespace whose id passes the filter. */
    Map<Identifier, Resource> listResources(String directory, Predicate<Identifier> filter);
}
