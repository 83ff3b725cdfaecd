// Plain stand-in for Minecraft's Entity: position, velocity, riding, and the water it stands in.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public boolean hurtMarked;
    public boolean removed;
    private final EntityType type;
    private final Level level;
    private Vec3 position;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    public Entity(EntityType type, Level level, Vec3 position) {
        this.type = type;
        this.level = level;
        this.position = position;
    }

    public EntityType getType() { return type; }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public void setPos(Vec3 position) { this.position = position; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public boolean isRemoved() { return removed; }

    /**
     * Mounting here always succeeds and returns nothing, while Minecraft's startRiding checks
     * whether riding is allowed and returns a boolean.
     */
    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }

    public Entity getVehicle() { return vehicle; }

    /** The first passenger steers. */
    public Entity getControllingPassenger() {
        // Any first passenger steers here, while Minecraft's base Entity returns null and leaves
        // steering to subclasses.
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean isInWater() {
        // Only the block at the feet is checked, at the moment of the call; Minecraft reads a flag
        // that is updated each tick from the fluids the bounding box touches.
        return level.getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    public boolean isEyeInFluid(TagKey tag) {
        return level.getFluidState(BlockPos.containing(position.add(0.0, type.eyeHeight(), 0.0))).is(tag);
    }
}
