// Plain stand-in for Minecraft's ItemEntity: a dropped item.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    public ItemEntity(Level level, Vec3 position) {
        super(EntityType.ITEM, level, position);
    }
}
