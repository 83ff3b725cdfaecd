// Plain stand-in for Minecraft's Player: a living entity with a shift key.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    public boolean shiftKeyDown;

    public Player(Level level, Vec3 position) {
        super(EntityType.PLAYER, level, position);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }
}
