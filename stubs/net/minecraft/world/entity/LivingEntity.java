// Plain stand-in for Minecraft's LivingEntity: a mob or a player.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type, Level level, Vec3 position) {
        super(type, level, position);
    }
}
